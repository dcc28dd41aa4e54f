package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados do cabeçalho da janela de um registro: exibição dos botões salvar e cancelar e os
 * botões adicionais.
 */
public class MetadadosEdicaoPainelRegistro {

	/**
	 * Both start true, so save and cancel appear unless the descriptor hides them.
	 */
	private boolean exibirBotaoSalvar = true;
	private boolean exibirBotaoCancelar = true;
	/**
	 * Final and never null; buttons keep insertion order, and repeated ids or grid positions are
	 * not checked.
	 */
	private final List<MetadadosEdicaoBotaoPainelRegistro> botoes = new ArrayList<MetadadosEdicaoBotaoPainelRegistro>();

	public boolean isExibirBotaoSalvar() {
		return exibirBotaoSalvar;
	}

	public void setExibirBotaoSalvar(boolean exibirBotaoSalvar) {
		this.exibirBotaoSalvar = exibirBotaoSalvar;
	}

	public boolean isExibirBotaoCancelar() {
		return exibirBotaoCancelar;
	}

	public void setExibirBotaoCancelar(boolean exibirBotaoCancelar) {
		this.exibirBotaoCancelar = exibirBotaoCancelar;
	}

	/**
	 * Botões adicionais; nunca null.
	 */
	public List<MetadadosEdicaoBotaoPainelRegistro> getBotoes() {
		return botoes;
	}

	public void adicionarBotao(MetadadosEdicaoBotaoPainelRegistro botao) {
		botoes.add(botao);
	}
}
