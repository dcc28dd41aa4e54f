package lanrenor;

import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import serpro.ppgd.gui.PainelDicas;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.gui.xbeans.JEditColecao;

/**
 * Listens to focus and mouse-press events in order to validate the record
 * being edited before the focus leaves its panel.
 */
public class FocusValidationListener implements AWTEventListener, FocusListener {

    /** Handler for errors raised during validation. */
    @Inject
    protected ErrorHandler errorHandler;

    /**
     * Constant for a validation result which determines that the changes are
     * valid.
     */
    public final static int RESULT_VALID = 0;

    /**
     * Constant for a validation result which determines that the changes are
     * invalid.
     */
    public final static int RESULT_INVALID = 1;

    /**
     * Constant for a validation result which determines that nothing changed.
     */
    public final static int RESULT_UNCHANGED = 2;

    /**
     * Constant for a validation result which determines that the transition
     * was not checked.
     */
    public final static int RESULT_IGNORED = 3;

    /** Is the listener enabled ? */
    private boolean enabled = true;

    /**
     * Tells whether the listener is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables it.
     */
    public void setEnabled(boolean ativo) {
        this.enabled = ativo;
    }

    /**
     * Set after a mouse press has been validated, so that the following focus
     * lost is not validated again.
     */
    private boolean focusPending = true;

    /**
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
        // Removing first keeps the toolkit from holding this listener twice, since every focus
        // gain registers it again and one mouse press would otherwise be validated once per
        // registration.
        removeListener();
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {
        // Skipped while a mouse press has just been validated; the flag starts true, so the first
        // focus lost is never validated.
        if (enabled && !focusPending) {
            // Moves into a dialog are not validated, so the question dialog opened by the
            // validation cannot itself trigger another validation.
            if (e.getComponent() != null && e.getOppositeComponent() != null
                    && !(SwingUtilities.getRoot(e.getOppositeComponent()) instanceof JDialog)) {
                try {
                    validateFocusChange(e.getComponent(), e.getOppositeComponent(), null, true);
                } catch (ExcecaoRegistro e1) {
                    errorHandler.handleError(e1);
                } catch (ExcecaoAcessoPersistencia e1) {
                    errorHandler.handleError(e1);
                }
            }
        }
        // The flag is cleared only after the events already queued have been dispatched, so a
        // focus lost that comes straight after a validated mouse press is still skipped.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                focusPending = false;

            }
        });
    }

    /**
     * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
     */
    @Override
    public void eventDispatched(AWTEvent event) {
        // The listener is registered only with MOUSE_EVENT_MASK, so this cast holds for every
        // event it receives.
        MouseEvent eventoMouse = (MouseEvent) event;
        if (event.getID() == MouseEvent.MOUSE_PRESSED && enabled) {
            // A press on the component that already owns the focus is not a transition and is left
            // alone.
            if (FocusManager.getCurrentManager().getFocusOwner() != eventoMouse.getComponent()) {
                try {
                    validateFocusChange(FocusManager.getCurrentManager().getFocusOwner(),
                            eventoMouse.getComponent(), eventoMouse, true);
                } catch (ExcecaoRegistro e) {
                    errorHandler.handleError(e);
                } catch (ExcecaoAcessoPersistencia e) {
                    errorHandler.handleError(e);
                }
                // Marks the press as validated so the focus lost it causes is not validated a
                // second time.
                this.focusPending = true;
            }
        }
    }

    /**
     * Validates the transition between components when the focus owner is a
     * text field of a JEditCampo. The text typed is first copied to the field's
     * information. If the record is invalid, the user is asked whether to stay
     * on the record; if so, the mouse event is consumed (or the focus goes back
     * to the source component), otherwise the mouse event is posted again and
     * this listener is removed.
     * 
     * @param componenteOrigem
     *            Source component.
     * @param componenteDestino
     *            Target component.
     * @param eventoMouse
     *            Mouse event that caused the transition, or null.
     * @param atualizarModel
     *            Passed on to the transition check.
     */
    protected void validateFocusChange(Component componenteOrigem, Component componenteDestino,
            MouseEvent eventoMouse, boolean atualizarModel) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
        // The current focus owner is read here to find the field whose typed text must be
        // committed; on a focus lost it is already cleared, so the source component is taken.
        Component componenteFocusLost = FocusManager.getCurrentManager().getFocusOwner();
        if (componenteFocusLost == null) {
            componenteFocusLost = componenteOrigem;
        }
        if (componenteFocusLost != null) {
            if (ComponentUtils.findEditorComponent(componenteFocusLost) instanceof JEditCampo) {

                JEditCampo campo = (JEditCampo) ComponentUtils.findEditorComponent(componenteFocusLost);
                if (campo.getComponenteEditor() instanceof JTextField) {
                    // The text is copied only when it differs from the formatted content, so an
                    // unchanged field is not rewritten.
                    if (!campo.getInformacao().getConteudoFormatado()
                            .equals(((JTextField) campo.getComponenteEditor()).getText())) {
                        campo.getInformacao().setConteudo(((JTextField) campo.getComponenteEditor()).getText());
                    }
                    int resultadoProcessamento = checkFocusTransition(componenteOrigem, componenteDestino, false,
                            atualizarModel);
                    if (resultadoProcessamento == RESULT_INVALID) {
                        int opcao = GerenciadorMensagens
                                .getInstancia()
                                .perguntar("<html>Alguns campos não foram preenchidos corretamente e não serão salvos. <br>Deseja permanecer neste registro para corrigí-los?.</html>");
                        if (opcao == JOptionPane.YES_OPTION) {
                            if (eventoMouse != null) {
                                // Consuming the press keeps the click from reaching its target, so
                                // the user stays on the record.
                                eventoMouse.consume();
                            } else {
                                componenteOrigem.requestFocus();
                            }
                            componenteFocusLost = null;
                        } else {
                            if (eventoMouse != null) {
                                // The press is posted again for its target; removing the listener
                                // next keeps that repost from being validated in a loop.
                                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(eventoMouse);
                            }
                            removeListener();
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks a transition of the focus from a component of a fields panel to a
     * component outside of it. Returns RESULT_INVALID if the record was changed
     * and its fields are invalid, RESULT_VALID if it was changed and its fields
     * are valid, RESULT_UNCHANGED if it was not changed, and RESULT_IGNORED if
     * the transition is not checked.
     * 
     * @param origem
     *            Source component.
     * @param destino
     *            Target component.
     * @param exibirMensagemInvalido
     *            Not used.
     * @param atualizarModel
     *            Not used.
     * @return One of the RESULT_ constants.
     */
    public static int checkFocusTransition(final Component origem, final Component destino,
            boolean exibirMensagemInvalido, boolean atualizarModel) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {

        // Moves into another window that is a dialog, Box children, combo popups and hint panels
        // are never checked and yield RESULT_IGNORED.
        if (origem != null && destino != null && (SwingUtilities.getRoot(destino) == SwingUtilities.getRoot(origem) || !(SwingUtilities.getRoot(destino) instanceof JDialog))
                && !(destino.getParent() instanceof Box)
                && SwingUtilities.getAncestorOfClass(ComboPopup.class, destino) == null
                && SwingUtilities.getAncestorOfClass(PainelDicas.class, destino) == null) {
            Container container = null;
            // Container of the source component, skipping the JEditCampo or
            // JEditColecao that wraps it
            if (origem.getParent() instanceof JEditCampo) {
                container = origem.getParent().getParent();
            } else {
                container = origem.getParent();
            }
            // This check follows the JEditCampo check and overrides it, so a JEditColecao two
            // levels up wins.
            if (origem.getParent().getParent() instanceof JEditColecao) {
                container = origem.getParent().getParent().getParent();
            }

            // Moves that stay inside the source container, or land on a button, are not checked.
            if (!SwingUtilities.isDescendingFrom(destino, container)) {
                if (!(destino instanceof JButton)) {
                    // Only a container whose parent is an EditPanel (its fields panel) is
                    // validated; other layouts yield RESULT_IGNORED.
                    if (container.getParent() instanceof EditPanel) {
                        EditPanel painel = (EditPanel) container.getParent();

                        if (painel.getSelectedRecord().isAlterado()) {
                            boolean camposValidos = painel.isAvailable();
                            if (!camposValidos) {
                                return RESULT_INVALID;
                            } else {
                                return RESULT_VALID;
                            }
                        } else {
                            return RESULT_UNCHANGED;
                        }
                    }
                }
            }
        }
        return RESULT_IGNORED;
    }

    /**
     * Removes this listener from the toolkit.
     */
    private void removeListener() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }
}
