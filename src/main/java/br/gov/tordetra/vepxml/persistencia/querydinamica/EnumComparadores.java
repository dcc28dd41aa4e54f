package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Comparadores de um filtro; toString mostra o operador, pois a pesquisa lista os comparadores
 * num combo.
 */
public enum EnumComparadores {

	/** Igual. */
	a("="),

	/** Diferente. */
	b("<>"),

	/** Maior. */
	c(">"),

	/** Menor. */
	d("<"),

	/** Maior ou igual. */
	e(">="),

	/** Menor ou igual. */
	f("<="),

	/** Semelhante (LIKE); a pesquisa acrescenta o "%". */
	g("LIKE"),

	/** Entre: só marca a escolha na pesquisa, que o troca por um filtro e e um filtro f. */
	i("entre");

	/** O mesmo comparador que a. */
	public static final EnumComparadores IGUAL = a;

	private final String operador;

	/**
	 * Except for i, operador goes into the SQL text as is, so it must be valid SQL.
	 */
	private EnumComparadores(String operador) {
		this.operador = operador;
	}

	/**
	 * Operador SQL do comparador.
	 */
	public String getOperador() {
		return operador;
	}

	@Override
	public String toString() {
		// The search combo shows this text, so changing it changes the labels there.
		return operador;
	}
}
