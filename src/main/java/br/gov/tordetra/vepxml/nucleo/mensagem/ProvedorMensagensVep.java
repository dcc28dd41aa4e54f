package br.gov.tordetra.vepxml.nucleo.mensagem;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Provedor de mensagens em memória: guarda os textos por identificador e os formata com
 * MessageFormat.
 */
public class ProvedorMensagensVep implements IProvedorMensagensVep {

	private final Map<String, String> mensagens = new HashMap<String, String>();

	public void adicionarMensagem(String identificador, String texto) {
		mensagens.put(identificador, texto);
	}

	@Override
	public String getMensagem(String identificador, Object[] parametros) {
		String texto = mensagens.get(identificador);
		if (texto == null) {
			return null;
		}
		// A null parameter array becomes empty, so placeholders stay as written. A single quote in
		// a text must be doubled to appear.
		return MessageFormat.format(texto, parametros == null ? new Object[0] : parametros);
	}
}
