/*
 * Keeps configured data sources in insertion order, with duplicates allowed. The getter returns
 * the live list, so adding through it has the same effect as calling adicionarDataSource.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista dos data sources configurados.
 */
public class ConfiguracoesPersistenciaDataSources {

	private final List<ConfiguracoesPersistenciaDataSource> configuracoesDataSource = new ArrayList<ConfiguracoesPersistenciaDataSource>();

	public List<ConfiguracoesPersistenciaDataSource> getConfiguracoesDataSource() {
		return configuracoesDataSource;
	}

	public void adicionarDataSource(ConfiguracoesPersistenciaDataSource dataSource) {
		configuracoesDataSource.add(dataSource);
	}
}
