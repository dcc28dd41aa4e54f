/*
 * Reacts to clicks on error links in a JasperReports report by opening the referenced record and
 * highlighting the faulty field. gotoHyperlink reads the record type from the link reference, and
 * the field, persisted id, error id, message, parent id and inconsistency type from the link
 * parameters. It then either builds an unsaved record or loads the stored one by id, and hands it
 * to the inconsistency listener with the edit tree. The highlight details are also stored in the
 * injected session. Record and persistence failures, and a non-numeric id, are rethrown as
 * JRException.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class HyperlinkErroListener implements JRHyperlinkListener {
	private static String mensagemRegistroNaoEncontrado = "O registro não foi encontrado.\n"
		+ " Possivelmente foi excluido."; 

	private InconsistencyListener listenerSelecaoErro;

	protected ArvoreEdicao arvoreEdicao;
	
	@Inject
	protected DescritorEscrituracao descritorEscrituracao;
	
	@Inject
	protected IPersistencia persistencia;
	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	@Inject
	protected Sessao parametrosDestaque;
	
	protected boolean inicializado = false;
	
	public HyperlinkErroListener(ArvoreEdicao arvoreEdicao, InconsistencyListener listenerSelecaoErro) {
		this.listenerSelecaoErro = listenerSelecaoErro;
		this.arvoreEdicao = arvoreEdicao;
	}
	
	/**
	 * Runs on each click: the inconsistency listener's members are injected only once, guarded by
	 * inicializado, but mostrarInconsistencia is called with the session every time.
	 */
	protected void inicializar() {
		
		if(inicializado == false){
			fabricaObjetos.injetarMembros(listenerSelecaoErro);
			inicializado = true;
		}
		listenerSelecaoErro.mostrarInconsistencia(parametrosDestaque);
		
	}
	
	public void gotoHyperlink(JRPrintHyperlink link) throws JRException {		
	   try {

		   inicializar();
		   
	       String idRegistro = link.getHyperlinkReference();
	       Long idRegistroNaPersistencia = null;
	       Long idRegistroPaiEsperado = null;
	       String idCampo = null;
	       String idErro = null;
	       String msgErro = null;
	       String tipoInconsistencia = null;
	    
	       List<JRPrintHyperlinkParameter> parametros = link.getHyperlinkParameters().getParameters();
	       for (JRPrintHyperlinkParameter parametro : parametros) {
	           if(parametro.getName().equals("ID_CAMPO")){
	        	   idCampo = (String) parametro.getValue();
	        	   // descarta o prefixo de posicao que antecede " - "
	        	   int indiceDeTerminoDaPosicaoDoCampo = idCampo.indexOf(" - ");
	        	   if(indiceDeTerminoDaPosicaoDoCampo != -1){
	        		   // Adding 3 skips the separator itself; for "12 - NOME" the index is 2 and
	        		   // the result is "NOME", while a value without the separator is kept whole.
	        		   idCampo = idCampo.substring(indiceDeTerminoDaPosicaoDoCampo + 3);
	        	   }
	           }
	           else if(parametro.getName().equals("ID_REGISTRO_PERSISTENCIA")){
	        	   // The persisted id arrives as text and is parsed here; a non-numeric value
	        	   // raises NumberFormatException, rethrown as JRException, while the parent id is
	        	   // expected to arrive already as a Long.
	        	   idRegistroNaPersistencia = Long.parseLong((String) parametro.getValue());   
	           }else if(parametro.getName().equals("ID_ERRO")){
	        	   idErro = (String) parametro.getValue();
	           }else if(parametro.getName().equals("MENSAGEM")){
	        	   msgErro = (String) parametro.getValue();
	           }else if(parametro.getName().equals("ID_PAI")){
		           	idRegistroPaiEsperado = (Long) parametro.getValue();
	           } else if(parametro.getName().equals("TIPO")){
	        	   tipoInconsistencia = (String) parametro.getValue();
	           }
	        }
	    	   

	       MetadadosRegistro metadadosRegistro = descritorEscrituracao.getMetadadosRegistro(idRegistro);
	       

	       // An id of zero marks a record that was never stored, so a new record under the
	       // expected parent is built for highlighting, with no lookup and no session update.
	       if(idRegistroNaPersistencia == 0L){
	    	   Registro registro = new Registro(idRegistroPaiEsperado,metadadosRegistro);
	    	   listenerSelecaoErro.destacarCampo(arvoreEdicao, idErro, msgErro, metadadosRegistro, idCampo,registro);
	    	   return;
	       }
	       
	       Registro registro = buscarRegistro(persistencia.getRegistroDAO(),
					                          metadadosRegistro,
					                          idRegistroNaPersistencia);
	       
	       // The field, message and inconsistency type are kept in the session before
	       // highlighting; when the lookup returns null, a message says the record was not found.
	       if (registro != null) {
	    	   parametrosDestaque.adicionarAtributo( InconsistencyListener.HIGHLIGHT_FIELD_ID, idCampo );
	    	   parametrosDestaque.adicionarAtributo( InconsistencyListener.HIGHLIGHT_MSG, msgErro );
	    	   parametrosDestaque.adicionarAtributo( InconsistencyListener.MSG_TIPO_INCONSISTENCIA, tipoInconsistencia );
	    	   listenerSelecaoErro.destacarCampo(arvoreEdicao, idErro, msgErro, metadadosRegistro, idCampo,registro);
	       } else {
	    	   GerenciadorMensagens.getInstancia().exibirMensagem(mensagemRegistroNaoEncontrado);
	       }

	   } catch (NumberFormatException e) {
		   throw new JRException(e);
       } catch (ExcecaoRegistro e) {
    	   throw new JRException(e);
       } catch (ExcecaoAcessoPersistencia e) {
    	   throw new JRException(e);
       }
    }

	protected Registro buscarRegistro(IRegistroDAO dao, 
			                          MetadadosRegistro metadadosRegistro, 
			                          Long idRegistroNaPersistencia) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// Builds a single equality filter on the structural ID field, comparing it with the id as
		// text, and lets the DAO return the matching record of this type.
		FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(
		           EnumVepCamposEstruturais.ID.getValor(), 
		           String.valueOf(idRegistroNaPersistencia), 
		           EnumComparadores.IGUAL);
		return dao.consultarRegistro(metadadosRegistro,Collections.singletonList(filtro));
	}
}
