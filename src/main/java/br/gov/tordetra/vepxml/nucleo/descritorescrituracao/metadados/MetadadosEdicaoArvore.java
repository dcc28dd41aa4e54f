package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de uma árvore de edição (a raiz): identificador, renderizador e ícones da raiz, além
 * dos valores que valem para os nós que não definem os seus.
 */
public class MetadadosEdicaoArvore extends MetadadosEdicaoElementoArvore {

	private final String id;
	private String renderizador;
	/**
	 * Root icons are separate from the inherited iconeExpandido and iconeContraido, which the
	 * nodes fall back to.
	 */
	private String iconeExpandidoRaiz;
	private String iconeContraidoRaiz;

	/**
	 * The super call must come first; a later setHabilitado(true) would make the root selectable
	 * like a node.
	 */
	public MetadadosEdicaoArvore(String id, String label) {
		super(label);
		this.id = id;
		// A raiz não tem registro: selecioná-la só a expande, como a raiz da árvore de registros.
		setHabilitado(false);
	}

	public String getId() {
		return id;
	}

	/**
	 * Nome completo da classe do TreeCellRenderer, cujo construtor recebe a JTree; pode ser null.
	 */
	public String getRenderizador() {
		return renderizador;
	}

	public void setRenderizador(String renderizador) {
		this.renderizador = renderizador;
	}

	public String getIconeExpandidoRaiz() {
		return iconeExpandidoRaiz;
	}

	public void setIconeExpandidoRaiz(String iconeExpandidoRaiz) {
		this.iconeExpandidoRaiz = iconeExpandidoRaiz;
	}

	public String getIconeContraidoRaiz() {
		return iconeContraidoRaiz;
	}

	public void setIconeContraidoRaiz(String iconeContraidoRaiz) {
		this.iconeContraidoRaiz = iconeContraidoRaiz;
	}
}
