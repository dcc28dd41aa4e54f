package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Botão adicional da barra de botões da tabela, com ícone.
 */
public class MetadadosEdicaoBotaoPainelBotoes extends MetadadosEdicaoBotao {

	/**
	 * Unlike the tree icons, this path keeps its leading slash.
	 */
	private String icone;

	public MetadadosEdicaoBotaoPainelBotoes(String id, String action, String icone, int x, int y) {
		super(id, action, x, y);
		this.icone = icone;
	}

	/**
	 * Caminho do ícone no classpath, com "/" inicial.
	 */
	public String getIcone() {
		return icone;
	}
}
