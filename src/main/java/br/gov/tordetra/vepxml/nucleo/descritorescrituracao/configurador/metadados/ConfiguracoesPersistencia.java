package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

/**
 * Configurações de persistência do descritor.
 */
public class ConfiguracoesPersistencia {

	/**
	 * The setter accepts null, which is why ConfiguradorDescritor.getMetadadosObjeto still checks
	 * this value before use.
	 */
	private ConfiguracoesPersistenciaDataSources configuracoesDataSources = new ConfiguracoesPersistenciaDataSources();

	/**
	 * Data sources configurados; uma lista vazia por omissão.
	 */
	public ConfiguracoesPersistenciaDataSources getConfiguracoesDataSources() {
		return configuracoesDataSources;
	}

	public void setConfiguracoesDataSources(ConfiguracoesPersistenciaDataSources configuracoesDataSources) {
		this.configuracoesDataSources = configuracoesDataSources;
	}
}
