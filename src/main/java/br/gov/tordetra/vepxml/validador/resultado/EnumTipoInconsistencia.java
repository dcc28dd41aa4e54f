package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Gravidade de uma inconsistência.
 */
public enum EnumTipoInconsistencia {
	/**
	 * Milder severity; the example uses it for a zero document value.
	 */
	ADVERTENCIA,
	/**
	 * Stronger severity; the example uses it for a negative value or a missing date.
	 */
	ERRO
}
