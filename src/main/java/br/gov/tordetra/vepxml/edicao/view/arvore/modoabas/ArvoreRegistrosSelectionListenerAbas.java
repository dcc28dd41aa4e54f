/*
 * Opens a tabbed register panel when a node in the editing tree is selected. It acts only when the
 * node has its action enabled and the tree has a name. Each entry of the node's
 * register-properties map becomes a ConfiguracaoAba, and the list builds a RecordTabbedPane that
 * is wrapped in a PainelExibicao and handed to the tree's navigation listener. The descriptor and
 * object factory are injected fields, so they must be set before any selection arrives. The
 * edit-mode flag, true by default, is passed to every tab and to the pane.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore.modoabas;

import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.arvore.ModoEdicaoListener;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

import lanrenor.PainelExibicao;
import lanrenor.RecordTabbedPane;

public class ArvoreRegistrosSelectionListenerAbas implements ModoEdicaoListener {
	
	protected ArvoreEdicao arvore;
	
	/**
	 * Replaced on every navigation, so it always holds the most recently opened pane.
	 */
	protected RecordTabbedPane painelAberto;  // painel de abas aberto

	@Inject
	protected DescritorEscrituracao descritor;
	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	protected boolean modoEdicao = true;

	
	public ArvoreRegistrosSelectionListenerAbas(JTree arvore) {
		this.arvore = (ArvoreEdicao)arvore;
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The cast requires every selectable node of the tree to be a NodoRegistro.
		NodoRegistro noRegistro = (NodoRegistro)arvore.getLastSelectedPathComponent();
		String idArvore = arvore.getName();
		
		if (noRegistro != null && 
			noRegistro.isActionHabilitado() && 
			idArvore != null) {
			
		
			Map<String,  Map<String, String>> propriedadesRegistros = noRegistro.getPropriedadesRegistros();

			List<ConfiguracaoAba> configuracoesAbas = montarListaConfiguracaoAbas(propriedadesRegistros);
			
			PainelExibicao painel = navegarParaRegistro(configuracoesAbas);
			arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);

			return;

		}
	}

	/**
	 * Monta uma configuração de aba para cada registro do nó selecionado.
	 */
	private List<ConfiguracaoAba> montarListaConfiguracaoAbas(Map<String,  Map<String, String>> propriedadesRegistros) {
		// Tabs are created in the key iteration order of the node's map.
		Set<String> registros = propriedadesRegistros.keySet();
		// lista de abas a ser exibida
		List<ConfiguracaoAba> configuracoesAbas = new ArrayList<ConfiguracaoAba>(); 
		
		for (String idRegistro : registros) {
			Map<String, String> props = propriedadesRegistros.get(idRegistro);
			
			MetadadosRegistro metadados = descritor.getMetadadosRegistro(idRegistro);
			configuracoesAbas.add(new ConfiguracaoAba(metadados, props, modoEdicao));
		}
		return configuracoesAbas;
	}

	
	/**
	 * Abre o painel de abas com as configurações recebidas; a primeira aba define o registro exibido.
	 */
	public PainelExibicao navegarParaRegistro(List<ConfiguracaoAba> configuracoesAbas) {
		// The first configuration picks the register shown, so the list must not be empty or
		// get(0) throws IndexOutOfBoundsException.
		painelAberto = new RecordTabbedPane(null, configuracoesAbas, modoEdicao, descritor, fabricaObjetos, false);			
		return new PainelExibicao(configuracoesAbas.get(0).getMetadadosRegistro(), painelAberto, fabricaObjetos);
	}

	@Override
	public void setModoEdicao(boolean modoEdicao) {
		this.modoEdicao = modoEdicao;
	}

}
