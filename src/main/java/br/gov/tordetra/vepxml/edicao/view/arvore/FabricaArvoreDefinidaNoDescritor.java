package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicaoCriadoresNosArvores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import lanrenor.ConstantesEdicao;
import lanrenor.ErroEdicaoArvore;
import lanrenor.ValidadorXml;

/**
 * Classe responsável pela criação da árvore para navegação de registros
 * definida no arquivo de descrição.
 * O arquivo deve ter as definições da árvore para montagem.
 *
 */
public class FabricaArvoreDefinidaNoDescritor
{
	/**
	 * Builds one validated DOM document per tree declared in the descriptor, in declaration order.
	 */
	public static List<Document> criarArvores(DescritorEscrituracao descritorEscrituracao, FabricaObjetosVep fabricaObjetos)
	{
		List<Document> arvores = new ArrayList<Document>();

		Document domArvoreRegistros = null;
		CriadorNos criadorNosDefault = null;
		ConfiguracoesEdicaoCriadoresNosArvores configEdicaoCriadorNos = descritorEscrituracao.getConfigurador().getConfiguracoesEdicao().getConfiguracoesCriadoresNosArvores();

		// Caso tenha definido um criador de nós default no descritor, instancia-o.
		if(configEdicaoCriadorNos != null) {
			// The creator from the configurator is the default for every tree.
			criadorNosDefault = (CriadorNos) fabricaObjetos.criarObjeto(configEdicaoCriadorNos.getCriadorNoDefault());
		}
		
		MetadadosEdicaoDescritor metadadosEdicaoDescritor = descritorEscrituracao.getMetadadosEdicaoDescritor();
		List<MetadadosEdicaoArvore> metadadosArvores = metadadosEdicaoDescritor.getMetadadosEdicaoArvore();
		for (MetadadosEdicaoArvore metadadosArvore : metadadosArvores) {
			
			try {
				// Each tree gets a fresh document.
				domArvoreRegistros = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				throw new ErroEdicaoArvore(e);
			}
			
			// Caso tenha definido um criador de nós na tag raiz da árvore, instancia-o e usa como padrão.
			CriadorNos criadorNosArvore = criadorNosDefault;
			if(metadadosArvore.getIdCriadorNos() != null) {
				// A creator set on a tree's root tag replaces the default for this tree only.
				criadorNosArvore = (CriadorNos) fabricaObjetos.obterObjeto(metadadosArvore.getIdCriadorNos());
			}
			
			if(criadorNosArvore == null) {
				// With no creator from either source, building stops with an error.
				throw new ErroEdicaoArvore("Não foi definido um criador de nós, nem no configurador, nem na tag raiz da árvore.");
			}

			Element elementoNo = criadorNosArvore.criarArvore(domArvoreRegistros, metadadosArvore);
			adicionarNos(domArvoreRegistros, elementoNo, metadadosArvore, criadorNosArvore, fabricaObjetos);
			// Validation against the tree schema happens after all nodes are added, so a bad tree
			// fails here before it is added to the list.
			ValidadorXml.obterInstancia().validar(domArvoreRegistros, ConstantesEdicao.ESQUEMA_ARVORE);
			arvores.add(domArvoreRegistros);
		}
		return arvores;
	}
	
	private static void adicionarNos(Document domArvoreRegistros, Element elementoPai, MetadadosEdicaoArvore metadadosArvore, CriadorNos criadorNosDefault, FabricaObjetosVep fabricaObjetos)
	{
		List<MetadadosEdicaoNoArvore> metadadosNosArvores = metadadosArvore.getNosEdicaoArvore();
		for (MetadadosEdicaoNoArvore metadadosNoArvore : metadadosNosArvores) {
			// A creator set on a node overrides the inherited one for that node and its
			// descendants.
			CriadorNos criadorNoUtilizar = metadadosNoArvore.getIdCriadorNos() != null ? (CriadorNos) fabricaObjetos.obterObjeto(metadadosNoArvore.getIdCriadorNos()) : criadorNosDefault;

			Element elementoFilho = criarNoRecursivo(domArvoreRegistros, elementoPai, metadadosNoArvore, metadadosArvore, criadorNoUtilizar, fabricaObjetos);
			elementoPai.appendChild(elementoFilho);
		}
	}
	
	/**
	 * @param criadorNosDefault O criador de nós default, pode ser vazio caso contenha um criador definido no nó da árvore.
	 */
	private static Element criarNoRecursivo(Document domArvoreRegistros, Element elementoPai, MetadadosEdicaoNoArvore metadadosNoArvore, MetadadosEdicaoArvore metadadosArvore, CriadorNos criadorNosDefault, FabricaObjetosVep fabricaObjetos)
	{
		CriadorNos criadorNoUtilizar = metadadosNoArvore.getIdCriadorNos() != null ? (CriadorNos) fabricaObjetos.obterObjeto(metadadosNoArvore.getIdCriadorNos()) : criadorNosDefault;
		
		// criarNo already appends the element to elementoPai, so appending it again later only
		// moves it to the end of the same parent.
		Element elementoInserido = criadorNoUtilizar.criarNo(domArvoreRegistros, elementoPai, metadadosNoArvore, metadadosArvore);
		
		if (metadadosNoArvore.getNosEdicaoArvore() != null) {

			List<MetadadosEdicaoNoArvore> nosArvore = metadadosNoArvore.getNosEdicaoArvore();
			for (MetadadosEdicaoNoArvore noArvore : nosArvore) {
				Element noFilho = criarNoRecursivo(domArvoreRegistros, elementoInserido, noArvore, metadadosArvore, criadorNoUtilizar, fabricaObjetos);
				if (noFilho != null){
					elementoInserido.appendChild(noFilho);
				}
			}
			return elementoInserido;
		}
		return elementoInserido;
	}
}
