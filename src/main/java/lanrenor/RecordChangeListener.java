package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Listener que atualiza os campos do painel de edição (EditPanel). Internamente este objeto faz referência
 * ao método atualizarPainel() do painel para realizar a atualização dos campos.
 * 
 * A atualização é realizada a cada alteração de campo e a cada mudança de registro.
 * 
 *
 */
public class RecordChangeListener 
	implements RecordListener {
	
	/**
	 * Referência para o painel que será atualizado
	 */
	private EditPanel panel;
	
	/**
	 * Indica se o listener encontra-se ativo ou não.
	 */
	private boolean ativo = true;
	
	/**
	 * Tratador de exceções do componente. Todas as exceções ocorridas 
	 * devem ser tratdas através deste objeto.
	 */
	@Inject
	protected ErrorHandler errorHandler;
	
	/**
	 * Fabrica de objetos do sistema.
	 */
	@Inject
	protected FabricaObjetosVep fabrica;	
	
	/**
	 * Construtor do objeto
	 * 
	 * @param painel
	 *            Referência para o painel que será atualizado quando acionado o
	 *            listener.
	 */
	public RecordChangeListener(EditPanel painel){
		// errorHandler and fabrica come from injection only; the constructor does not set them, so
		// fabrica is null unless the object is built through the injector.
		panel = painel;
	}
	
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo,String novoValorCampo, String antigoValorCampo, Registro registro) {
		// A null record is ignored. Otherwise, the mandatory-field modifiers are applied again
		// before the panel is redrawn, so field requirements follow the new value.
		if (registro != null){
			PainelRegistroFactory.aplicarModificadoresObrigatoriedade(registro, fabrica);
			
			panel.atualizarObrigatoriedade();
		}
	}

	/**
	 * Field changes coming through this overload are ignored; only the name-based overload updates
	 * the panel.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo,String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {}
	
	@Override
	public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
		// The same refresh is done on navigation, so a newly focused record shows its own
		// mandatory fields. Leaving for no record does nothing.
		if (registroNovo != null){
			PainelRegistroFactory.aplicarModificadoresObrigatoriedade(registroNovo, fabrica);
	
			panel.atualizarObrigatoriedade();
		}
	}
	
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	@Override
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public void parametrizar(Map<String, Object> parametros) {}

	@Override
	public boolean isAtivo() {
		return ativo;
	}	
}
