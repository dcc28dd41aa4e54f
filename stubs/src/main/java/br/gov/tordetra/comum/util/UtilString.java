// Stand-in for the outside tordetra common utilities (br.gov.tordetra.comum), which cannot be had here: only the members this project calls.
package br.gov.tordetra.comum.util;

import java.util.StringTokenizer;

/**
 * Utilitários de texto.
 */
public final class UtilString {

	private UtilString() {
	}

	/**
	 * Os tokens restantes, na ordem.
	 */
	public static String[] paraArray(StringTokenizer tokens) {
		String[] array = new String[tokens.countTokens()];
		for (int i = 0; i < array.length; i++) {
			array[i] = tokens.nextToken();
		}
		return array;
	}

	/**
	 * O texto sem espaços nas pontas e com cada sequência de espaços reduzida a um; null dá "".
	 */
	public static String formatar(String texto) {
		return texto == null ? "" : texto.trim().replaceAll("\\s+", " ");
	}
}
