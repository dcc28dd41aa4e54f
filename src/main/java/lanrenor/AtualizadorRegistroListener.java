/*
 * Record listener that writes a changed record back through the navigation model when the user
 * leaves it, either by navigating to another record or when the record is closed. Only those two
 * notifications act; the others are empty. The ativo flag, true by default, lets callers switch
 * saving off. Save errors go to the error handler injected by Guice, so an instance needs its
 * members injected before it saves.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import javax.swing.SwingUtilities;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class AtualizadorRegistroListener implements RecordListener {

	private RecordPanel painel;
	
	private boolean ativo = true;
	
	@Inject
	protected ErrorHandler tratadorExcecao;
	
	public AtualizadorRegistroListener( RecordPanel painel ) {
		this.painel = painel;
	}
	
	public void notificarAlteracaoCampoRegistro( String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro ) {
		
	}
	
	public void notificarExclusaoRegistro( Registro registroExcluido ) {
	}

	public void notificarFechamentoDoRegistro( Registro ultimoRegistroExibido ) {
		
		if ( ativo) {
			
		   final Registro ultimoRegistroExibidoFinal = ultimoRegistroExibido;

		   final ModeloNavegacaoRegistro model = painel.getModelo();
		   
		   // The save on closing is queued on the Swing event thread, so it runs after the current
		   // event finishes, using the model captured now.
		   SwingUtilities.invokeLater(new Runnable() {
			   
			   public void run() {
				   salvarAlteracao(model,ultimoRegistroExibidoFinal);
			   }
		   });
		}
	}

	public void notificarInclusaoRegistro( Registro registroNovo ) {
		
	}

	public void notificarNavegacaoRegistro( Registro registroNovo, Registro registroAntigo ) {
		// A null new record means navigation led nowhere, and the old record is then left unsaved.
		if ( ativo && registroNovo != null) {
			salvarAlteracao(painel.getModelo(),registroAntigo);
		}
	}
	
	public void notificarPreAlteracao(Registro registroAlterado) {
		
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isAtivo() {
		return ativo;
	}
	
	protected void salvarAlteracao( ModeloNavegacaoRegistro model, Registro registro ) {
				
			try {
				
				if ( registro == null || ! registro.isAlterado() )
				{
					return;
				}
					
				// An invalid record is still stored when its edit metadata allows saving invalid
				// fields; a record never persisted is inserted, otherwise it is updated.
				if ( registro.isRegistroValido() || 
						registro.getMetadadosRegistro().getMetadadosEdicaoRegistro().isGravarCampoInvalido()){
					if ( ! registro.isPersistido() ) {
						model.incluirRegistro( registro );
					}
					else {
						model.atualizarRegistro( registro );
					}
				}
			} catch (ExcecaoRegistro e) {
				tratadorExcecao.handleError(e);
			} catch (ExcecaoAcessoPersistencia e) {
				tratadorExcecao.handleError(e);
			}
	}
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
		
	}
	
	public void notificarAlteracaoCampoRegistro(JEditCampo campo,
			String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		
	}
	
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		
	}
	
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
		
		
	}
}
