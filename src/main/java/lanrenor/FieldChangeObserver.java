package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import com.google.inject.Inject;

import java.util.List;

import serpro.ppgd.negocio.Informacao;

public class FieldChangeObserver extends ObservadorCampoAbstrato {

    protected EditPanel painel;

    @Inject
    protected ErrorHandler tratadorErros;

    public FieldChangeObserver(final EditPanel painel) {
        super();
        this.painel = painel;

    }

    @Override
    public void notificar(final Object observado, final String nomePropriedade, final Object antigo, final Object novo) {
        // Changes to habilitado, ReadOnly and ComboReiniciado are only state changes and are not
        // passed on; a null property name is passed on.
        if (nomePropriedade == null
                || (!nomePropriedade.equals("habilitado") && !nomePropriedade.equals("ReadOnly") && !nomePropriedade.equals("ComboReiniciado"))) {
            final Informacao objetoNegocio = (Informacao) observado;
            final String nomeCampo = objetoNegocio.getNomeCampo();
            final List<RecordListener> observadoresRegistros = this.painel.getObservadoresRegistros();
            final Registro registroAtual = this.painel.getSelectedRecord();
            if (observadoresRegistros != null) {
                for (final RecordListener observador : observadoresRegistros) {
                    if (observador.isAtivo()) {
                        // novo and antigo must be non-null, because toString is called on both.
                        observador.notificarAlteracaoCampoRegistro(nomeCampo, novo.toString(), antigo.toString(), registroAtual);
                    }
                    // This overload is called for every observer, whether active or not.
                    observador.notificarAlteracaoCampoRegistro(this.painel.obterCampo(nomeCampo), nomeCampo, novo.toString(), antigo.toString(), registroAtual);
                }
            }
        }
    }
}
