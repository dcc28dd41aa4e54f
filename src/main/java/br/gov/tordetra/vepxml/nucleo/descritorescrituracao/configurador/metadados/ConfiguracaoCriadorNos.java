package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;

/**
 * Criador de nós de árvore (edicao.view.arvore.CriadorNos) configurado: identificador (null no
 * criador padrão), classe e parâmetros.
 */
public class ConfiguracaoCriadorNos extends MetadadosObjeto {

	/**
	 * Null for the default criador, which therefore can never be found by id among the named ones.
	 */
	private final String id;

	public ConfiguracaoCriadorNos(String id, String classe) {
		super(classe);
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
