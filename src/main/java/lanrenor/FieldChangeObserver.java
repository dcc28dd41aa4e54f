/*
 * Forwards value changes of a business field shown in an edit panel to the panel's record
 * listeners, passing the field name, the new and old values as strings and the panel's current
 * record. Changes to the "habilitado", "ReadOnly" and "ComboReiniciado" properties are not
 * forwarded.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import com.google.inject.Inject;

import java.util.List;
import java.util.Objects;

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
        // A null property name counts as a value change and is forwarded; only the three named
        // properties are skipped.
        if (nomePropriedade == null
                || (!nomePropriedade.equals("habilitado") && !nomePropriedade.equals("ReadOnly") && !nomePropriedade.equals("ComboReiniciado"))) {
            // The observed object is cast to Informacao, so any other type throws
            // ClassCastException here.
            final Informacao objetoNegocio = (Informacao) observado;
            final String nomeCampo = objetoNegocio.getNomeCampo();
            final List<RecordListener> observadoresRegistros = this.painel.getObservadoresRegistros();
            final Registro registroAtual = this.painel.getSelectedRecord();
            if (observadoresRegistros != null) {
                for (final RecordListener observador : observadoresRegistros) {
                    // The active check guards only the name-based notification; the overload that
                    // also takes the panel's field component is sent to every listener, active or
                    // not.
                    if (observador.isAtivo()) {
                        // A null value (a field cleared or set for the first time) is passed on as null.
                        observador.notificarAlteracaoCampoRegistro(nomeCampo, Objects.toString(novo, null), Objects.toString(antigo, null), registroAtual);
                    }
                    observador.notificarAlteracaoCampoRegistro(this.painel.obterCampo(nomeCampo), nomeCampo, Objects.toString(novo, null), Objects.toString(antigo, null), registroAtual);
                }
            }
        }
    }
}
