/*
 * Selection listener that ArvoreEdicao notifies whenever its edit mode changes.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import javax.swing.event.TreeSelectionListener;

public interface ModoEdicaoListener extends TreeSelectionListener{
	public void setModoEdicao(boolean modoEdicao);
}
