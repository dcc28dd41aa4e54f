package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Obrigatoriedade do preenchimento de um campo.
 */
public enum EnumTipoObrigatoriedadeCampo {

	/**
	 * MetadadosCampo starts with FACULTATIVO when the descriptor sets no obligation.
	 */
	OBRIGATORIO, FACULTATIVO, NAO_DEVE_EXISTIR
}
