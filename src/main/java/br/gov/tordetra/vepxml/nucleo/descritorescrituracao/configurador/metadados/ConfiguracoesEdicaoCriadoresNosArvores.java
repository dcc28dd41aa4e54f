package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Criadores de nós das árvores de edição: o padrão e os nomeados, que as árvores e os nós
 * referenciam pelo identificador.
 */
public class ConfiguracoesEdicaoCriadoresNosArvores {

	/**
	 * Kept apart from criadoresNos, so lookups by id in that list never see the default criador.
	 */
	private ConfiguracaoCriadorNos criadorNoDefault;
	/**
	 * Live list in insertion order; repeated ids are kept, and a lookup by id returns the first
	 * one added.
	 */
	private final List<ConfiguracaoCriadorNos> criadoresNos = new ArrayList<ConfiguracaoCriadorNos>();

	public ConfiguracoesEdicaoCriadoresNosArvores(ConfiguracaoCriadorNos criadorNoDefault) {
		this.criadorNoDefault = criadorNoDefault;
	}

	public ConfiguracaoCriadorNos getCriadorNoDefault() {
		return criadorNoDefault;
	}

	/**
	 * Criadores nomeados; nunca null.
	 */
	public List<ConfiguracaoCriadorNos> getCriadoresNos() {
		return criadoresNos;
	}

	public void adicionarCriadorNos(ConfiguracaoCriadorNos criador) {
		criadoresNos.add(criador);
	}
}
