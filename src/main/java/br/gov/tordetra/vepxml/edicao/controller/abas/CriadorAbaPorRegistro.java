/*
 * Builds at most one tab per configuration, a table panel listing the records of the configured
 * type under a parent. The shared getAbas routine loads a table model for the parent id and asks
 * the obligation manager how the type is required. It returns null when the type must not exist
 * and has no records, or when it has no records outside edit mode. Called with String.class, the
 * same routine returns only the record type id instead of Swing components. getIndiceAba and
 * getQtdeAbas use that form after loading the given record's parent through the persistence DAO.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import com.google.inject.Inject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;

import lanrenor.RecordTablePanel;
import lanrenor.GerenciadorMensagens;
import lanrenor.ExcecaoRegistro;
import lanrenor.RecordTableModel;

public class CriadorAbaPorRegistro extends CriadorAbaBase{
	
	/**
	 * Supplies both the tab title and its formatted tooltip.
	 */
	@Inject
	protected IGeradorTitulo geradorTituloCabecalho;
	
	/**
	 * This field hides the base class's fabricaObjetos. Code in this class uses this field, while
	 * adicionarListenersSelecaoRegistro in the base uses the base's own.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistro, ExcecaoAcessoPersistencia{
		return getAbas(configuracaoAbas, registroPai, Aba.class);
	}
	
	// Com tipoRetorno == Aba.class monta as abas; caso contrário devolve apenas o id do registro
	protected List getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai, Class tipoRetorno) throws ExcecaoRegistro, ExcecaoAcessoPersistencia{
		
		// Always empty here, so the model is limited only by the parent id.
		List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
		
		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
		boolean      modoEdicao             = configuracaoAbas.isModoEdicao();
		
		// A missing parent is passed as parent id 0.
		RecordTableModel modelRegistro = RecordTableModel.criar(persistencia, metadadosRegistro, registroPai == null ? 0l : registroPai.getId() , parametrosConsulta, fabricaObjetos);
		
		IGerenteObrigatoriedade gerenteObrigatoriedade = fabricaObjetos.obterInstancia( IGerenteObrigatoriedade.class );
		// The obligation is evaluated with an empty property map rather than the configuration's
		// properties.
		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade.getTipoObrigatoriedade(metadadosRegistro, new HashMap<String, String>() );
		
		// Example: NAO_DEVE_EXISTIR with 0 records returns null and shows no tab, while with 2
		// records it falls through to build a flagged tab. Outside edit mode, 0 records also gives
		// null. In edit mode, an empty table still gets a tab.
		if ( tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR && modelRegistro.getTotalRegistros() <=0 )
			return null;
		else if ( modoEdicao == false && modelRegistro.getTotalRegistros() < 1 )
			return null;
		else{
			if ( tipoRetorno == Aba.class){
				RecordTablePanel painelExibirRegistroTabular = new RecordTablePanel(metadadosRegistro, modelRegistro, fabricaObjetos, modoEdicao, true, configuracaoAbas.getPropriedades());
				// The child-tab selection listener is attached only when the metadata asks for
				// child records to be shown.
				if ( metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistrosFilhos() )
					adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);

				// This branch is reached only when records exist, because the empty case already
				// returned null. The panel gets a red border and a warning is queued with the
				// record label.
				if ( tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR ){
					painelExibirRegistroTabular.setBorder( BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.RED, 4), "REGISTRO NÃO DEVE EXISTIR.") );
					GerenciadorMensagens.getInstancia().adicionarMensagem("Os registros do tipo '" + metadadosRegistro.getRotulo() + "' não devem existir para o registro selecionado." );
				}

				Aba aba = new Aba(painelExibirRegistroTabular, geradorTituloCabecalho.getTitulo(metadadosRegistro, configuracaoAbas.getPropriedades()), geradorTituloCabecalho.getTituloFormatado(metadadosRegistro, configuracaoAbas.getPropriedades()));
				
				List<Aba> abas = new ArrayList<Aba>();
				abas.add(aba);
				
				return abas;
			}
			else{
				// String mode returns a single-element list holding the record type id, so callers
				// can locate or count the tab without building any UI.
				List<String> abas = new ArrayList<String>();
				abas.add(metadadosRegistro.getId());
				
				return abas;
			}
		}
	}
	
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistro, ExcecaoAcessoPersistencia{
		// The parent is loaded only when the metadata declares a parent type; otherwise it stays
		// null and the model uses id 0.
		Registro registroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai() == null ? null : persistencia.getRegistroDAO().obterRegistro ( registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai() );
		
		List<String> abas = getAbas(configuracaoAbas, registroPai, String.class);
		
		// Returns 0 when the single entry equals this record's type id. Otherwise it returns -1,
		// including when getAbas returned null.
		if ( abas != null && abas.size() > 0 && abas.get(0).equals(registro.getMetadadosRegistro().getId()) )
			return 0;
		else
			return -1;
	}

	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		Registro registroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai() == null ? null : persistencia.getRegistroDAO().obterRegistro ( registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai() );
		
		List<String> abas = getAbas(configuracaoAbas, registroPai, String.class);
		
		// A null result counts as no tabs; otherwise the count is 1.
		if ( abas != null )
			return abas.size();
		else
			return 0;
	}
}
