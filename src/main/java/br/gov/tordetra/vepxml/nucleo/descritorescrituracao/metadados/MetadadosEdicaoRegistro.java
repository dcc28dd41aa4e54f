package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados de edição de um tipo de registro: exibição, posição da aba, criador de abas, regras
 * de gravação, observadores, painéis de botões e pesquisa.
 */
public class MetadadosEdicaoRegistro {

	/**
	 * The defaults give a shown record whose child tabs follow the selection. Both gravar flags
	 * start false, which is the stricter choice.
	 */
	private boolean exibir = true;
	/**
	 * Zero unless set; records left at zero tie, and their order among themselves is not decided
	 * here.
	 */
	private int posicao;
	private MetadadosCriadorAbas metadadosCriadorAbas;
	private boolean exibirRegistrosFilhos = true;
	/**
	 * False unless set, so by default a record with invalid fields is not saved.
	 */
	private boolean gravarCampoInvalido;
	private boolean gravarRegistroExistente;
	/**
	 * Both observer lists are final and returned live, in the order observers were added; the same
	 * observer can be added twice.
	 */
	private final List<MetadadosObservadorRegistroEdicaoVep> metadadosObservadoresRegistroEdicao = new ArrayList<MetadadosObservadorRegistroEdicaoVep>();
	private final List<MetadadosObservadorCampoEdicaoVep> metadadosObservadoresCampoEdicao = new ArrayList<MetadadosObservadorCampoEdicaoVep>();
	/**
	 * Both panels start with default objects, so the table bar and window header exist even when
	 * the descriptor says nothing about them.
	 */
	private MetadadosEdicaoPainelBotoes metadadosEdicaoPainelBotoes = new MetadadosEdicaoPainelBotoes();
	private MetadadosEdicaoPainelRegistro metadadosEdicaoPainelRegistro = new MetadadosEdicaoPainelRegistro();
	/**
	 * Unlike the two panels, this has no default object.
	 */
	private MetadadosPesquisa metadadosPesquisa;

	public boolean isExibir() {
		return exibir;
	}

	public void setExibir(boolean exibir) {
		this.exibir = exibir;
	}

	/**
	 * Ordem da aba do registro; a menor vem primeiro.
	 */
	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	/**
	 * Criador das abas do registro; null se não houver.
	 */
	public MetadadosCriadorAbas getMetadadosCriadorAbas() {
		return metadadosCriadorAbas;
	}

	public void setMetadadosCriadorAbas(MetadadosCriadorAbas metadadosCriadorAbas) {
		this.metadadosCriadorAbas = metadadosCriadorAbas;
	}

	/**
	 * Indica se as abas dos registros filhos acompanham a seleção na tabela.
	 */
	public boolean isExibirRegistrosFilhos() {
		return exibirRegistrosFilhos;
	}

	public void setExibirRegistrosFilhos(boolean exibirRegistrosFilhos) {
		this.exibirRegistrosFilhos = exibirRegistrosFilhos;
	}

	/**
	 * Indica se um registro com campos inválidos pode ser gravado.
	 */
	public boolean isGravarCampoInvalido() {
		return gravarCampoInvalido;
	}

	public void setGravarCampoInvalido(boolean gravarCampoInvalido) {
		this.gravarCampoInvalido = gravarCampoInvalido;
	}

	/**
	 * Indica se um registro com a chave de outro já gravado pode ser gravado; falso por omissão,
	 * o que liga a verificação de chave duplicada.
	 */
	public boolean isGravarRegistroExistente() {
		return gravarRegistroExistente;
	}

	public void setGravarRegistroExistente(boolean gravarRegistroExistente) {
		this.gravarRegistroExistente = gravarRegistroExistente;
	}

	public List<MetadadosObservadorRegistroEdicaoVep> getMetadadosObservadoresRegistroEdicao() {
		return metadadosObservadoresRegistroEdicao;
	}

	public void adicionarObservadorRegistroEdicao(MetadadosObservadorRegistroEdicaoVep observador) {
		metadadosObservadoresRegistroEdicao.add(observador);
	}

	public List<MetadadosObservadorCampoEdicaoVep> getMetadadosObservadoresCampoEdicao() {
		return metadadosObservadoresCampoEdicao;
	}

	public void adicionarObservadorCampoEdicao(MetadadosObservadorCampoEdicaoVep observador) {
		metadadosObservadoresCampoEdicao.add(observador);
	}

	/**
	 * Barra de botões da tabela de registros.
	 */
	public MetadadosEdicaoPainelBotoes getMetadadosEdicaoPainelBotoes() {
		return metadadosEdicaoPainelBotoes;
	}

	public void setMetadadosEdicaoPainelBotoes(MetadadosEdicaoPainelBotoes metadadosEdicaoPainelBotoes) {
		this.metadadosEdicaoPainelBotoes = metadadosEdicaoPainelBotoes;
	}

	/**
	 * Botões do cabeçalho da janela do registro.
	 */
	public MetadadosEdicaoPainelRegistro getMetadadosEdicaoPainelRegistro() {
		return metadadosEdicaoPainelRegistro;
	}

	public void setMetadadosEdicaoPainelRegistro(MetadadosEdicaoPainelRegistro metadadosEdicaoPainelRegistro) {
		this.metadadosEdicaoPainelRegistro = metadadosEdicaoPainelRegistro;
	}

	/**
	 * Metadados de pesquisa; null se não definidos.
	 */
	public MetadadosPesquisa getMetadadosPesquisa() {
		return metadadosPesquisa;
	}

	public void setMetadadosPesquisa(MetadadosPesquisa metadadosPesquisa) {
		this.metadadosPesquisa = metadadosPesquisa;
	}
}
