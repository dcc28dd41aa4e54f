package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Tipo com que o valor de um filtro é comparado; sem tipo (null) a comparação é de texto.
 */
public enum EnumTipoPersistencia {

	/** Numérico: coluna e valor comparados como números, com vírgula decimal. */
	o;
}
