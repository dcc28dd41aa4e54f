/*
 * Contract for building a navigation tree as DOM. criarArvore makes the root element of a document
 * from the tree metadata, and criarNo makes one node element under a given parent from the node
 * and tree metadata. Implementations can take parameters through Parametrizavel.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface para a criação dos nós e da raiz da árvore de edição.
 */


public interface CriadorNos extends Parametrizavel
{
	Element criarNo(Document domArvoreDeclaracoes, Element raizArvore, MetadadosEdicaoNoArvore metadadosNoArvore, MetadadosEdicaoArvore metadadosArvore);
	Element criarArvore(Document domArvoreDeclaracoes, MetadadosEdicaoArvore metadadosArvore);
}
