package br.gov.tordetra.vepxml.nucleo.mensagem;

/**
 * Provedor das mensagens do descritor, por identificador.
 */
public interface IProvedorMensagensVep {

	/**
	 * Mensagem do identificador com os parâmetros {0}, {1}... substituídos; null se o
	 * identificador não tiver mensagem. Os parâmetros podem ser null.
	 */
	String getMensagem(String identificador, Object[] parametros);
}
