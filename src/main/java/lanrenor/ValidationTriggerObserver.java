/*
 * Observer that, on any notification from the observed object, asks the given edit field to run
 * its validation again; with a null field it does nothing.
 */
package lanrenor;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Observador;

public class ValidationTriggerObserver extends Observador {

    protected JEditCampo campo;

    public ValidationTriggerObserver(final JEditCampo campoChamarValidacao) {
        this.campo = campoChamarValidacao;
    }

    @Override
    public void notifica(final Object observado, final String nomePropriedade, final Object antigo, final Object novo) {
        if (this.campo != null) {
            this.campo.chamaValidacao();
        }

    }
}
