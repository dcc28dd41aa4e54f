package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados comuns a um botão definido no descritor: a classe do botão (JButtonVep por omissão),
 * o identificador, a classe da ação, a dica, as margens e a posição na grade.
 */
public abstract class MetadadosEdicaoBotao extends MetadadosObjeto {

	/** Classe de botão usada quando o descritor não define outra. */
	public static final String CLASSE_BOTAO_PADRAO = "br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep";

	private final String id;
	private String action;
	/**
	 * Empty rather than null, so callers can prepend the HTML mark without a null check.
	 */
	private String tooltip = "";
	/**
	 * Four values: top, left, bottom, right, all zero by default. setInsets does not check the
	 * count, so fewer or more than four can be stored.
	 */
	private String[] insets = { "0", "0", "0", "0" };
	private int x;
	private int y;

	protected MetadadosEdicaoBotao(String id, String action, int x, int y) {
		// Always starts with CLASSE_BOTAO_PADRAO; the constructor gives no way to pass another
		// class.
		super(CLASSE_BOTAO_PADRAO);
		this.id = id;
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public String getId() {
		return id;
	}

	/**
	 * Nome completo da classe da ação (lanrenor.AcaoPainelRegistro) ligada ao botão.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Dica do botão, em HTML sem a marca inicial.
	 */
	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * Margens do botão: topo, esquerda, base e direita.
	 */
	public String[] getInsets() {
		return insets;
	}

	public void setInsets(String... insets) {
		this.insets = insets;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
