package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Tipo do conteúdo de um campo.
 */
public enum EnumTipoCampo {

	/**
	 * Only NUMERICO has a fallback size here; CARACTER and DATA fields have none.
	 */
	CARACTER, DATA, NUMERICO;

	/** Tamanho usado por um campo numérico sem tamanho definido. */
	public static final int TAMANHO_DEFAULT_CAMPO_NUMERICO = 18;
}
