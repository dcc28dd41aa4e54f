/*
 * Calls PainelRegistroFactory.aplicarGravadoresSessao, with the injected object factory, on the
 * affected record for two events: a field change and navigation to another record. All other
 * callbacks do nothing. Both dependencies are injected into fields by Guice, so an instance built
 * with plain new has them null.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegistroNavegacaoListener implements RecordListener {
    
    /**
     * Listeners start active; setAtivo and isAtivo only store and report this value.
     */
    private boolean ativo = true;

    @Inject
    protected ErrorHandler tratadorExcecao;

    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    @Override
    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        // A null record is skipped, so a field change with no record does nothing.
        if (registro != null) {
            PainelRegistroFactory.aplicarGravadoresSessao(registro, fabricaObjetos);
        }
    }

    @Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

    @Override
    public void notificarAlteracaoRegistro(Registro registroAlterado) {
    }

    @Override
    public void notificarExclusaoRegistro(Registro registroExcluido) {
    }

    @Override
    public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
    }

    @Override
    public void notificarInclusaoRegistro(Registro registroNovo) {
    }

    @Override
    public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
        // Only the record being shown is handled; the previous record gets no call, and a null
        // target is ignored.
        if (registroNovo != null) {
            PainelRegistroFactory.aplicarGravadoresSessao(registroNovo, fabricaObjetos);
        }
    }

    @Override
    public void notificarPreAlteracao(Registro registroAlterado) {
    }

    @Override
    public void notificarPreExclusaoRegistro(Registro registroExcluir) {
    }

    @Override
    public void notificarPreInclusaoRegistro(Registro registroNovo) {
    }

    @Override
    public void setAtivo(boolean ativo) {
        this.ativo=ativo;
    }
    
    public void parametrizar(Map<String, Object> nomeVariavelValor) {
    }

    @Override
    public boolean isAtivo() {
        return ativo;
    }

}
