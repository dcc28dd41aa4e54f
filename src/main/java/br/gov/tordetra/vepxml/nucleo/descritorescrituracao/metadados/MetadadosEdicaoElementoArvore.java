package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados comuns à raiz de uma árvore de edição e aos seus nós: criador de nós, nós filhos,
 * ação, ícones, rótulo, habilitação e atributos adicionais.
 */
public abstract class MetadadosEdicaoElementoArvore {

	private String idCriadorNos;
	/**
	 * Not final but has no setter, so only adicionarNo or changes to the live list returned by the
	 * getter alter it.
	 */
	private List<MetadadosEdicaoNoArvore> nosEdicaoArvore = new ArrayList<MetadadosEdicaoNoArvore>();
	private String action;
	private String iconeContraido;
	private String iconeExpandido;
	private String label;
	/**
	 * True by default; MetadadosEdicaoArvore turns it off for the root.
	 */
	private boolean habilitado = true;
	/**
	 * Kept as raw text and not split here. For example, "cor=azul;peso=2" holds two pairs.
	 */
	private String outros;

	protected MetadadosEdicaoElementoArvore(String label) {
		this.label = label;
	}

	/**
	 * Identificador do criador de nós na fábrica de objetos; null para herdar o criador em uso.
	 */
	public String getIdCriadorNos() {
		return idCriadorNos;
	}

	public void setIdCriadorNos(String idCriadorNos) {
		this.idCriadorNos = idCriadorNos;
	}

	/**
	 * Nós filhos, na ordem do descritor.
	 */
	public List<MetadadosEdicaoNoArvore> getNosEdicaoArvore() {
		return nosEdicaoArvore;
	}

	public void adicionarNo(MetadadosEdicaoNoArvore no) {
		nosEdicaoArvore.add(no);
	}

	/**
	 * Nome completo da classe da ação de seleção, cujo construtor recebe a JTree; null para usar
	 * a da árvore.
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Caminho do ícone no classpath, sem "/" inicial.
	 */
	public String getIconeContraido() {
		return iconeContraido;
	}

	public void setIconeContraido(String iconeContraido) {
		this.iconeContraido = iconeContraido;
	}

	public String getIconeExpandido() {
		return iconeExpandido;
	}

	public void setIconeExpandido(String iconeExpandido) {
		this.iconeExpandido = iconeExpandido;
	}

	public String getLabel() {
		return label;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	/**
	 * Atributos adicionais no formato "chave=valor;chave2=valor2"; pode ser null.
	 */
	public String getOutros() {
		return outros;
	}

	public void setOutros(String outros) {
		this.outros = outros;
	}
}
