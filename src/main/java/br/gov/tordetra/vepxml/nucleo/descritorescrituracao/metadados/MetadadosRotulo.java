package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Rótulo livre da tela de um registro: identificador, texto, fonte e posição na grade.
 */
public class MetadadosRotulo {

	private final String id;
	private String conteudo;
	private String fonte;
	private int x;
	private int y;
	private int largura = 1;

	/**
	 * Font and width are left to the setters, so a label built here uses the default font and
	 * width 1.
	 */
	public MetadadosRotulo(String id, String conteudo, int x, int y) {
		this.id = id;
		this.conteudo = conteudo;
		this.x = x;
		this.y = y;
	}

	public String getId() {
		return id;
	}

	public String getConteudo() {
		return conteudo;
	}

	/**
	 * Fonte do rótulo (ex.: "Arial-BOLD-12"); null para a fonte padrão.
	 */
	public String getFonte() {
		return fonte;
	}

	public void setFonte(String fonte) {
		this.fonte = fonte;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getLargura() {
		return largura;
	}

	public void setLargura(int largura) {
		this.largura = largura;
	}
}
