package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Botão adicional do cabeçalho da janela do registro, com texto.
 */
public class MetadadosEdicaoBotaoPainelRegistro extends MetadadosEdicaoBotao {

	/**
	 * Shown as the button label, where a bar button uses an icon instead.
	 */
	private String texto;

	public MetadadosEdicaoBotaoPainelRegistro(String id, String action, String texto, int x, int y) {
		super(id, action, x, y);
		this.texto = texto;
	}

	public String getTexto() {
		return texto;
	}
}
