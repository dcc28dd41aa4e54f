package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Condição de uma consulta: campo, valor e comparador. Os filtros de uma lista valem juntos (E).
 */
public class FiltroCampoValorComparador {

	/** Id do campo ou nome de uma coluna estrutural (EnumVepCamposEstruturais). */
	private final String campo;

	private final String valor;

	private final EnumComparadores comparador;

	/** Null compara como texto. */
	private final EnumTipoPersistencia tipoPersistencia;

	/**
	 * Without a type, RegistroDAOJdbc still compares NUMERICO and DATA fields by their metadata
	 * type, except with LIKE.
	 */
	public FiltroCampoValorComparador(String campo, String valor, EnumComparadores comparador) {
		this(campo, valor, comparador, null);
	}

	/**
	 * valor is kept as given. A blank value is treated as null when the query is built.
	 */
	public FiltroCampoValorComparador(String campo, String valor, EnumComparadores comparador, EnumTipoPersistencia tipoPersistencia) {
		this.campo = campo;
		this.valor = valor;
		this.comparador = comparador;
		this.tipoPersistencia = tipoPersistencia;
	}

	public String getCampo() {
		return campo;
	}

	public String getValor() {
		return valor;
	}

	public EnumComparadores getComparador() {
		return comparador;
	}

	public EnumTipoPersistencia getTipoPersistencia() {
		return tipoPersistencia;
	}
}
