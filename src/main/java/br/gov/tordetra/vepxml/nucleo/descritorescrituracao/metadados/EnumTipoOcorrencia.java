package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Quantos registros de um tipo podem existir: um por arquivo, um por registro pai, ou vários.
 */
public enum EnumTipoOcorrencia {

	/**
	 * Only one of these applies to each record type.
	 */
	UM_POR_ARQUIVO, UM_POR_PAI, VARIOS
}
