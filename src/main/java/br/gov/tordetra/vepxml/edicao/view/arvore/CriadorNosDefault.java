/*
 * Default node creator that turns tree and node metadata into DOM elements through
 * FabricaElementoArvore, resolving class names with Class.forName. criarArvore appends the root
 * element to the document, and criarNo appends each node to the given parent, so callers receive
 * elements that are already attached. Class lookup failures, and DOM failures in criarNo, are
 * wrapped in ErroEdicaoArvore.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;

import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import lanrenor.ErroEdicaoArvore;
import lanrenor.FabricaElementoArvore;

/**
 * Classe default para criação de nós para montagem da arvore.
 *
 */


public class CriadorNosDefault implements CriadorNos
{
	@Override
	public Element criarNo(Document domArvore, Element elementoPai, MetadadosEdicaoNoArvore metadadosNoArvore, MetadadosEdicaoArvore metadadosArvore)
	{
		try {
			// Values set on the node win; when they are null, the tree-wide values are used. With
			// no action on either, a null class is passed on to the factory, as in criarArvore; an
			// unknown action class becomes ErroEdicaoArvore.
			String action = metadadosNoArvore.getAction() == null ? metadadosArvore.getAction() : metadadosNoArvore.getAction();
			Class classeAction = action == null ? null : Class.forName(action);
			String iconeContraido = metadadosNoArvore.getIconeContraido() == null ? metadadosArvore.getIconeContraido() : metadadosNoArvore.getIconeContraido();
			String iconeExpandido = metadadosNoArvore.getIconeExpandido() == null ? metadadosArvore.getIconeExpandido() : metadadosNoArvore.getIconeExpandido();

			// Only the action and the icons fall back to the tree values. The record, label,
			// enabled flag, outros and creator id come from the node alone.
			Element elemento = FabricaElementoArvore.criarElemento(domArvore, metadadosNoArvore.getRegistro(), metadadosNoArvore.getLabel(), metadadosNoArvore.isHabilitado(), classeAction, iconeExpandido, iconeContraido, metadadosNoArvore.getOutros(), metadadosNoArvore.getIdCriadorNos());
			// The element is already a child of elementoPai here. Appending it again to the same
			// parent moves it to the last position and does not duplicate it.
			elementoPai.appendChild(elemento);

			return elemento;
		} catch (DOMException e) {
			throw new ErroEdicaoArvore(e);
		} catch (ClassNotFoundException e) {
			throw new ErroEdicaoArvore(e);
		}
	}

	@Override
	public Element criarArvore(Document domArvore, MetadadosEdicaoArvore metadadosArvore) {
		try {
			// The root receives a renderer class and the action class, the latter as the tree's
			// selection listener. Either stays null when the metadata leaves it out.
			Class classeRenderizador=null;
			Class classeSelectionListener=null;
			if(metadadosArvore.getRenderizador()!=null) {
				classeRenderizador=Class.forName(metadadosArvore.getRenderizador());
			}
			if(metadadosArvore.getAction()!=null) {
				classeSelectionListener=Class.forName(metadadosArvore.getAction());
			}
			Element elemento = FabricaElementoArvore.criarElemento(domArvore, metadadosArvore.getId(), metadadosArvore.getLabel(), metadadosArvore.isHabilitado(), classeRenderizador, classeSelectionListener, metadadosArvore.getIconeExpandidoRaiz(), metadadosArvore.getIconeContraidoRaiz(), metadadosArvore.getIconeExpandido(), metadadosArvore.getIconeContraido(),metadadosArvore.getOutros());
			// The document must not have a root element yet, since DOM allows only one.
			domArvore.appendChild(elemento);
			return elemento;
		} catch (ClassNotFoundException e) {
			throw new ErroEdicaoArvore(e);
		}
	}

	
	/**
	 * No parameters are read; the method only satisfies Parametrizavel.
	 */
	public void parametrizar(Map<String, Object> parametros)	{
	}
}
