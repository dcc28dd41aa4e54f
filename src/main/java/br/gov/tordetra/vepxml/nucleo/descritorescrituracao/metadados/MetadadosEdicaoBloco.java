package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de edição de um bloco: se aparece na árvore de registros.
 */
public class MetadadosEdicaoBloco {

	/**
	 * True by default, so blocks are shown unless the descriptor hides them.
	 */
	private boolean exibir = true;

	public boolean isExibir() {
		return exibir;
	}

	public void setExibir(boolean exibir) {
		this.exibir = exibir;
	}
}
