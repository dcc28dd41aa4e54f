/*
 * Tells the edit panel's record listeners that the record is closing once the panel drops out of
 * view. Before notifying each listener, it marks the selected record as valid or invalid from the
 * panel's availability.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.List;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Detecta o fechamento do painel de edição.
 * 
 *
 */
public class EditPanelCloseListener implements AncestorListener {

    protected EditPanel editPanel;

    public EditPanelCloseListener(EditPanel editPanel) {
        this.editPanel = editPanel;
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // Removing an ancestor counts as closing only when the panel is no longer showing.
        if (!editPanel.isShowing()) {
            List<RecordListener> observadoresRegistro = editPanel.getObservadoresRegistros();
            for (RecordListener observador : observadoresRegistro) {
                Registro registroAtual = editPanel.getSelectedRecord();
                registroAtual.setRegistroValido(editPanel.isAvailable());
                observador.notificarFechamentoDoRegistro(editPanel.getSelectedRecord());
            }
        } else {
            return;
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
    }
}
