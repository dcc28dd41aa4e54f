/*
 * Builds the DOM document behind the register editing tree from the bookkeeping descriptor. It
 * loads a base XML document from the classpath. For each block marked to be shown, it appends an
 * element under the document element, then elements for each shown level-1 register under the
 * block and for each shown level-2 register under its parent. When a level-1 register is hidden,
 * its shown level-2 registers hang directly from the block, so the tree never goes below three
 * levels. Every node comes from FabricaElementoArvore with the same icon and the tab-based
 * selection listener class.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import br.gov.tordetra.vepxml.edicao.view.arvore.modoabas.ArvoreRegistrosSelectionListenerAbas;
import lanrenor.ExcecaoLeituraXml;
import lanrenor.ExcecaoParseXml;
import lanrenor.FabricaElementoArvore;
import lanrenor.GerenciadorXml;

public class ArvoreRegistrosBuilder {

	public final static String CAMINHO_ARVORE_BASE = "/arvore/arvore-base.xml";
	
	public static Document criarArvoreRegistros(DescritorEscrituracao descritorEscrituracao) {
		List<MetadadosRegistro> listaRegistros = null;
		List<MetadadosRegistro> listaRegistrosN2 = null;
		
		Document domArvoreRegistros;
		try {
			// The base document is parsed again on every call, so each caller gets its own
			// Document to fill; parse and read failures are rethrown as unchecked
			// RuntimeExceptions that wrap the original exception.
			domArvoreRegistros = GerenciadorXml.getInstancia().carregarDocumento(ArvoreRegistrosBuilder.class.getResourceAsStream(CAMINHO_ARVORE_BASE), false);
		} catch (ExcecaoParseXml e) {
			throw new RuntimeException(e);
		} catch (ExcecaoLeituraXml e) {
			throw new RuntimeException(e);
		}
		
		List<MetadadosBloco> listaBlocos = descritorEscrituracao.getListaMetadadosBloco();
		for (MetadadosBloco bloco : listaBlocos) {
			boolean exibirBloco = bloco.getMetadadosEdicao().isExibir();
			
			if (exibirBloco) {
				Element elementoBloco = criarNoRaiz(domArvoreRegistros, bloco.getId(), bloco.getRotulo());
				
				// The loop walks a copy of the block's register list rather than the list the
				// metadata returns.
				listaRegistros = new ArrayList<MetadadosRegistro>(bloco.getMetadadosRegistros());
				for (MetadadosRegistro registro : listaRegistros) {		
					// Left null when the level-1 register is hidden; the level-2 loop below only
					// uses it when that register was shown.
					Element elementoInseridoN1 = null;
					boolean exibirRegistroN1 = registro.getMetadadosEdicaoRegistro().isExibir();
					
					if ( exibirRegistroN1 ) { 
						elementoInseridoN1 = criarNoFilho( domArvoreRegistros, elementoBloco, registro.getId(), registro.getRotulo(), true );
					}
					
					listaRegistrosN2 = registro.getMetadadosRegistros();
					for (MetadadosRegistro registroN2: listaRegistrosN2) {
						
						// Se o registro de nível 1 não é exibido, o de nível 2 fica direto sob o bloco.
						if (registroN2.getMetadadosEdicaoRegistro().isExibir()) {
							if ( exibirRegistroN1 ) { 
								criarNoFilho(domArvoreRegistros, elementoInseridoN1, registroN2.getId(), registroN2.getRotulo(), true);
							}
							else {
								criarNoFilho(domArvoreRegistros, elementoBloco, registroN2.getId(), registroN2.getRotulo(), true);
							}
						}						
					} /* for registros L2 */
				}		
			} 
		}
		
		return domArvoreRegistros;
	}

	/**
	 * Block nodes are created with the action flag off, while every register node built in this
	 * class passes true, so only register nodes are meant to react to selection.
	 */
	private static Element criarNoRaiz(Document domArvoreRegistros, String nomeRegistro, String label) {
		Element elemento = FabricaElementoArvore.criarElemento(	domArvoreRegistros, 
																nomeRegistro, 
																label, 
																false,
																ArvoreRegistrosSelectionListenerAbas.class, 
																"icones/registro.gif", 
																"icones/registro.gif");
		
		domArvoreRegistros.getDocumentElement().appendChild(elemento);
		
		return elemento;
	}
	
	/**
	 * Appends the new element to the given parent element and returns it, so a level-1 node can
	 * later receive its level-2 children.
	 */
	private static Element criarNoFilho(Document domArvoreRegistros, Element element, String nomeRegistro, String label, boolean actionHabilitado) {
		Element elemento = FabricaElementoArvore.criarElemento(	domArvoreRegistros, 
																nomeRegistro, 
																label, 
																actionHabilitado,
																ArvoreRegistrosSelectionListenerAbas.class, 
																"icones/registro.gif", 
																"icones/registro.gif");
		
		element.appendChild(elemento);
		
		return elemento;
	}	
	
}
