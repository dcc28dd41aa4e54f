/*
 * Holds the display switches for a record table's button bar and the bar's extra buttons. Every
 * switch starts true, so the bar and its include, delete and search buttons are shown until a
 * setter turns them off.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados da barra de botões da tabela de registros: exibição da barra, dos botões padrão e
 * os botões adicionais.
 */
public class MetadadosEdicaoPainelBotoes {

	private boolean exibir = true;
	private boolean exibirBotaoIncluir = true;
	private boolean exibirBotaoExcluir = true;
	private boolean exibirBotaoPesquisar = true;
	/**
	 * Extra buttons are kept in the order they were added, with duplicates allowed. The getter
	 * returns this same list, so changes made through it are seen here.
	 */
	private final List<MetadadosEdicaoBotaoPainelBotoes> botoes = new ArrayList<MetadadosEdicaoBotaoPainelBotoes>();

	public boolean isExibir() {
		return exibir;
	}

	public void setExibir(boolean exibir) {
		this.exibir = exibir;
	}

	public boolean isExibirBotaoIncluir() {
		return exibirBotaoIncluir;
	}

	public void setExibirBotaoIncluir(boolean exibirBotaoIncluir) {
		this.exibirBotaoIncluir = exibirBotaoIncluir;
	}

	public boolean isExibirBotaoExcluir() {
		return exibirBotaoExcluir;
	}

	public void setExibirBotaoExcluir(boolean exibirBotaoExcluir) {
		this.exibirBotaoExcluir = exibirBotaoExcluir;
	}

	public boolean isExibirBotaoPesquisar() {
		return exibirBotaoPesquisar;
	}

	public void setExibirBotaoPesquisar(boolean exibirBotaoPesquisar) {
		this.exibirBotaoPesquisar = exibirBotaoPesquisar;
	}

	/**
	 * Botões adicionais; nunca null.
	 */
	public List<MetadadosEdicaoBotaoPainelBotoes> getBotoes() {
		return botoes;
	}

	public void adicionarBotao(MetadadosEdicaoBotaoPainelBotoes botao) {
		botoes.add(botao);
	}
}
