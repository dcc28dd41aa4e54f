package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Obrigatoriedade da existência de um registro.
 */
public enum EnumTipoObrigatoriedadeRegistro {

	/**
	 * Separate from the field enum though the constants match; the two types are not
	 * interchangeable.
	 */
	OBRIGATORIO, FACULTATIVO, NAO_DEVE_EXISTIR
}
