package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Momento em que um validador atua: no conteúdo de um campo ou no registro, após a leitura.
 */
public enum EnumTipoValidador {

	/**
	 * The constant decides when a validator runs, not which rule it checks.
	 */
	VALIDADOR_CAMPO, VALIDADOR_APOS_LEITURA_REGISTRO
}
