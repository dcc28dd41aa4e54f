package br.gov.tordetra.vepxml.persistencia;

/**
 * Colunas estruturais de toda tabela de registro: o id do registro e o id do registro pai.
 */
public enum EnumVepCamposEstruturais {

	/**
	 * The column name comes from valor, not from the constant name, so renaming a constant keeps
	 * the column.
	 */
	ID("ID"),

	ID_PAI("ID_PAI");

	private final String valor;

	private EnumVepCamposEstruturais(String valor) {
		this.valor = valor;
	}

	/**
	 * Nome da coluna, usado também como nome de campo nos filtros.
	 */
	public String getValor() {
		return valor;
	}
}
