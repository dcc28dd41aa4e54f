/*
 * Puts an EditPanel inside a scroll pane, forwards its RecordPanel calls to that panel, and keeps
 * the focused field in view. The constructor builds the panel, places it in the viewport and
 * registers a focus-owner listener on the global keyboard focus manager. persistChanges
 * unregisters that listener before saving, so the pane stops following focus once changes are
 * persisted.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class RegistroScrollPane extends JScrollPane implements RecordPanel {

    /**
     * The wrapped panel that holds the record's fields; every getter and action in this class
     * delegates to it.
     */
    protected EditPanel painel;

    /**
     * Kept in a field so persistChanges can remove the same instance it registered with the global
     * focus manager.
     */
    protected PropertyChangeListener focusListener;

    public RegistroScrollPane(MetadadosRegistro metadadosRegistro,
        Boolean modoEdicao, DescritorEscrituracao descritor,
        FabricaObjetosVep fabricaObjetos, ModeloNavegacaoRegistro model,
        Map<String, String> propriedades) {
        super();
        this.painel = new EditPanel(metadadosRegistro, modoEdicao, descritor,
            fabricaObjetos, model, propriedades);
        this.getViewport().add(this.painel);
        // Rola a área visível até o componente do painel que recebeu o foco
        this.focusListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                final Component component =
                    (Component) evt.getNewValue();
                // The new owner is null when focus leaves. The nearest EditPanel ancestor must be
                // this pane's own panel, so fields of other panes, or of an EditPanel nested
                // inside this one, do not scroll it.
                if (component != null &&
                    SwingUtilities.getAncestorOfClass(EditPanel.class,
                        component) == RegistroScrollPane.this.painel) {
                    // Scrolls to the bounds of the field's parent, so its enclosing container is
                    // brought into view, then repaints.
                    RegistroScrollPane.this.getViewport().scrollRectToVisible(
                        component.getParent().getBounds());
                    RegistroScrollPane.this.repaint();
                }
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .addPropertyChangeListener("focusOwner", this.focusListener);
    }

    @Override
    public void showRecord(final Registro registro, final boolean modoEdicao) {
        this.painel.showRecord(registro, modoEdicao);
    }

    @Override
    public MetadadosRegistro getMetadados() {
        return this.painel.getMetadados();
    }

    @Override
    public ModeloNavegacaoRegistro getModelo() {
        return this.painel.getModelo();
    }

    @Override
    public Map<String, String> getPropriedades() {
        return this.painel.getPropriedades();
    }

    @Override
    public Registro getSelectedRecord() {
        return this.painel.getSelectedRecord();
    }

    @Override
    public List<Registro> getSelectedRecords() throws ExcecaoRegistro,
        ExcecaoAcessoPersistencia {
        return this.painel.getSelectedRecords();
    }

    @Override
    public boolean isModoEdicao() {
        return this.painel.isModoEdicao();
    }

    public EditPanel getPainel() {
        return this.painel;
    }

    @Override
    public FabricaObjetosVep getFabrica() {
        return this.painel.getFabrica();
    }

    @Override
    public boolean isAvailable() {
        return this.painel.isAvailable();
    }

    @Override
    public void persistChanges() {
        // Removal comes first so the global listener no longer refers to this pane once its
        // changes are saved.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .removePropertyChangeListener("focusOwner", this.focusListener);
        this.painel.persistChanges();
    }

}
