/*
 * Opens a register panel when an action-enabled node of a named editing tree is selected. It
 * builds a PainelExibicao for a single register of the node and passes it to the tree's navigation
 * listener. Only the first key of the node's properties map is used, so any further registers of
 * the node are not shown. The descriptor and object factory are injected fields.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.arvore.ModoEdicaoListener;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

public class ArvoreRegistrosSelectionListener implements ModoEdicaoListener {
	
	private ArvoreEdicao arvore;
	/**
	 * Passed unchanged into every PainelExibicao this listener creates.
	 */
	private RecordPanel painelExibirRegistro;

	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	/**
	 * Defaults to false, unlike the tab-based listener, which starts in edit mode.
	 */
	protected boolean modoEdicao;
	
	public ArvoreRegistrosSelectionListener(JTree arvore) {
		this.arvore = (ArvoreEdicao)arvore;
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		NodoRegistro noRegistro = (NodoRegistro)arvore.getLastSelectedPathComponent();
		String idArvore = arvore.getName();
		
		if (noRegistro != null && 
			noRegistro.isActionHabilitado() &&
			idArvore != null) {
			
			// The panel is built for the first of the node's registers, in the order of its
			// properties map.
			PainelExibicao painel = criarPainelRegistro(noRegistro.getPropriedadesRegistros().keySet().iterator().next());
			
			arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);

			return;
		}
	}

	/**
	 * The metadata is looked up by register name in the injected descriptor.
	 */
	public PainelExibicao criarPainelRegistro(String nomeRegistro) {
		MetadadosRegistro metadados = descritor.getMetadadosRegistro(nomeRegistro);
		
   		return new PainelExibicao(metadados, painelExibirRegistro, fabricaObjetos);
	}


	public boolean isModoEdicao() {
		return modoEdicao;
	}


	@Override
	public void setModoEdicao(boolean modoEdicao) {
		this.modoEdicao = modoEdicao;
	}
}
