package lanrenor;

import java.awt.Component;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Chama persistChanges do painel de registro (libera os seus recursos e avisa o fechamento)
 * quando ele deixa de ser exibido, como faz o EditPanelCloseListener para o painel de edição.
 */
public class AncestorListenerPanel implements AncestorListener {

	protected RecordPanel painel;

	public AncestorListenerPanel(RecordPanel painel) {
		this.painel = painel;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// ancestorRemoved also fires when an ancestor leaves the hierarchy, so the check is
		// whether the panel still shows. painel must be a Component, otherwise the cast fails.
		if (!((Component) painel).isShowing()) {
			painel.persistChanges();
		}
	}
}
