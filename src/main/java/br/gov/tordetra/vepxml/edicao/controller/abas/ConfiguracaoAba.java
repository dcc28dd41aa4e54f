/*
 * Bundles what a tab creator needs for one record type: its metadata, a map of string properties
 * and whether the tab works in edit mode, all set once in the constructor and only read
 * afterwards.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

public class ConfiguracaoAba {

	protected MetadadosRegistro metadadosRegistro;
	/**
	 * CriadorAbaPorRegistro passes this map on to both the table panel and the title generator.
	 */
	protected Map<String, String> propriedades;
	protected boolean modoEdicao;
	
	public ConfiguracaoAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro, boolean modoEdicao) {
		this.metadadosRegistro = metadadosRegistro;
		this.propriedades = propriedadesRegistro;
		this.modoEdicao = modoEdicao;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public Map<String, String> getPropriedades() {
		return propriedades;
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}
	
}
