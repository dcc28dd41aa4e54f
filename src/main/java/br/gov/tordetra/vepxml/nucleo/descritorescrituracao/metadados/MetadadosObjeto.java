package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Metadado de um objeto que a fábrica de objetos instancia: o nome da classe e os parâmetros
 * passados ao objeto criado, quando ele é Parametrizavel.
 */
public abstract class MetadadosObjeto {

	private String classe;
	private final Map<String, Object> parametros = new LinkedHashMap<String, Object>();

	protected MetadadosObjeto(String classe) {
		this.classe = classe;
	}

	/**
	 * Nome completo da classe a instanciar.
	 */
	public String getClasse() {
		return classe;
	}

	/**
	 * Parâmetros do objeto, nunca null.
	 */
	public Map<String, Object> getParametros() {
		// The live map is returned, so changes made through it reach later parametrizar calls.
		return parametros;
	}

	/**
	 * A repeated name replaces the earlier value but keeps its first position in the
	 * insertion-ordered map.
	 */
	public void adicionarParametro(String nome, Object valor) {
		parametros.put(nome, valor);
	}
}
