// Stand-in for the outside tordetra common utilities (br.gov.tordetra.comum), which cannot be had here: only the members this project calls.
package br.gov.tordetra.comum.util;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Acesso a recursos do classpath.
 */
public final class e {

	private e() {
	}

	/**
	 * Abre o recurso do classpath (caminho absoluto, como "/pasta/arquivo.xml").
	 */
	public static InputStream a(String caminhoRecurso) throws FileNotFoundException {
		InputStream entrada = e.class.getResourceAsStream(caminhoRecurso);
		if (entrada == null) {
			throw new FileNotFoundException("Recurso não encontrado no classpath: " + caminhoRecurso);
		}
		return entrada;
	}
}
