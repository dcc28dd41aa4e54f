package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Valores válidos de um campo: o identificador de um data source da fábrica de objetos, ou um
 * mapa em memória de código para descrição.
 */
public class MetadadosValorValido {

	private String dataSource;
	private final Map<String, String> valorDescricao = new LinkedHashMap<String, String>();

	/**
	 * With this constructor the options come from the map filled by adicionarValor.
	 */
	public MetadadosValorValido() {
	}

	public MetadadosValorValido(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Identificador do data source das opções; null quando as opções vêm do mapa.
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Código para descrição, na ordem de inclusão.
	 */
	public Map<String, String> getValorDescricao() {
		return valorDescricao;
	}

	/**
	 * A repeated code replaces its description but keeps its first position.
	 */
	public void adicionarValor(String codigo, String descricao) {
		valorDescricao.put(codigo, descricao);
	}
}
