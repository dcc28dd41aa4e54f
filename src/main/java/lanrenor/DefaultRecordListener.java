package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * 
 * Listener vazio utilizado para que sejam construídos somente 
 * aqueles métodos necessários do listener. 
 * 
 *
 */

public class DefaultRecordListener implements RecordListener{
	
	/** 
	 * Identifica se este listener deve ser executado ou não
	 */	

	private boolean active = true; 
    
	/**
	 * Both fields are filled by Guice injection; a listener built with new and not injected has a
	 * null factory.
	 */
	@Inject
	protected ErrorHandler tratadorExcecao; // Manipulador de erros associados a este listener
	@Inject
	protected FabricaObjetosVep factory;//factory
 	
   	/** 
   	 *  Verifica se este listener está ativo
   	 */ 
   	@Override
   	public boolean isAtivo() {
		return active;
	}	
	
    /** Identifica se este listener deve ser executado ou não
     */	
	@Override
	public void setAtivo(boolean ativo) {
		this.active = ativo;
	}	

	/** Não utilizado nesta classe */		
	public void parametrizar(Map<String, Object> parametros){
	} 
	
	/**
	 * Método que aplica o gravadorSessao caso exista para o registroAtual
	 * @param registroAtual
	 */
	@Override
	public void notificarNavegacaoRegistro(Registro registroAtual,Registro registroAntigo) {

		// Null current record, for example when navigating off the last row, is ignored.
		if (registroAtual != null) PainelRegistroFactory.aplicarGravadoresSessao(registroAtual,factory);
		
	}
	
	/**
	 * Notifica os Observadores de Leitura para o registroAtual
	 * @param registroAtual Registro selecionado
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo,String novoValorCampo,String antigoValorCampo,Registro registroAtual){
		
		// Only the field-change variant without a JEditCampo triggers read observers; the overload
		// taking a component does nothing.
		if (registroAtual != null)
			PainelRegistroFactory.notificarObservadoresLeitura(registroAtual,factory);
		
	}
	
	/**
	 * Métodos que não são utilizados nesta classe.
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registro) {}
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo,String nomeCampo,String novoValorCampo,String antigoValorCampo,Registro registroAtual){}
	
	/**
	 * Métodos que não são utilizados nesta classe.
	 */
	@Override
	public void notificarPreInclusaoRegistro(Registro registro) {}
	@Override
	public void notificarInclusaoRegistro(Registro registro) {}
	@Override
	public void notificarExclusaoRegistro(Registro registro) {}
	@Override
	public void notificarPreAlteracao(Registro registro) {}
	@Override
	public void notificarPreExclusaoRegistro(Registro registro) {}
	@Override
	public void notificarFechamentoDoRegistro(Registro registro) {}
}
