package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados de edição do descritor: as árvores de edição, na ordem de declaração.
 */
public class MetadadosEdicaoDescritor {

	/**
	 * Final and returned live, in insertion order; repeated tree ids are not checked.
	 */
	private final List<MetadadosEdicaoArvore> metadadosEdicaoArvore = new ArrayList<MetadadosEdicaoArvore>();

	public List<MetadadosEdicaoArvore> getMetadadosEdicaoArvore() {
		return metadadosEdicaoArvore;
	}

	public void adicionarArvore(MetadadosEdicaoArvore arvore) {
		metadadosEdicaoArvore.add(arvore);
	}
}
