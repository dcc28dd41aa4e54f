/*
 * Shared base for tab creators. It injects persistence, session, object factory and descriptor,
 * and its empty parametrizar lets subclasses ignore parameters. It also provides a helper that
 * attaches a ChildTabsBuilder listener to a record table's row selection.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import lanrenor.ChildTabsBuilder;
import lanrenor.RecordTablePanel;
import lanrenor.Sessao;

public abstract class CriadorAbaBase implements ICriadorAba{
	
	@Inject
	protected IPersistencia persistencia;
	
	@Inject
	protected Sessao sessao;
	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	@Inject
	protected DescritorEscrituracao descritor;
	
	public void parametrizar(Map<String, Object> parametros) {
	}
	
	/**
	 * The listener is built with the panel's own edit mode, together with this class's descriptor
	 * and factory.
	 */
	protected void adicionarListenersSelecaoRegistro(RecordTablePanel painelExibirRegistroTabular){
		painelExibirRegistroTabular.getTable().addSelecaoListener( new ChildTabsBuilder( painelExibirRegistroTabular.isModoEdicao(),descritor, fabricaObjetos ) );
	}
}
