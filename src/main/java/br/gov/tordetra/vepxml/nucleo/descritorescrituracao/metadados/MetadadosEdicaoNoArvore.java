package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um nó de uma árvore de edição: os registros que ele abre, além dos valores comuns
 * que, quando null, vêm da árvore.
 */
public class MetadadosEdicaoNoArvore extends MetadadosEdicaoElementoArvore {

	/**
	 * Raw text, not split here; in "id=C100;C170" the node opens two record types, C100 and C170.
	 */
	private String registro;

	public MetadadosEdicaoNoArvore(String label, String registro) {
		super(label);
		this.registro = registro;
	}

	/**
	 * Registros do nó no formato "id=C100;C170".
	 */
	public String getRegistro() {
		return registro;
	}
}
