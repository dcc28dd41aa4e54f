package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

/**
 * Configurações de edição do descritor.
 */
public class ConfiguracoesEdicao {

	/**
	 * No default value, unlike the data sources of ConfiguracoesPersistencia, so every caller must
	 * check for null before use.
	 */
	private ConfiguracoesEdicaoCriadoresNosArvores configuracoesCriadoresNosArvores;

	/**
	 * Criadores de nós das árvores; null se não configurados.
	 */
	public ConfiguracoesEdicaoCriadoresNosArvores getConfiguracoesCriadoresNosArvores() {
		return configuracoesCriadoresNosArvores;
	}

	public void setConfiguracoesCriadoresNosArvores(ConfiguracoesEdicaoCriadoresNosArvores configuracoesCriadoresNosArvores) {
		this.configuracoesCriadoresNosArvores = configuracoesCriadoresNosArvores;
	}
}
