/*
 * Rebuilds the tab area below a record table each time the selected record changes, giving the new
 * record one tab per child record type. afterRecordChange first saves the edits held by the old
 * tab panel and remembers its selected tab title. It then either clears the bottom of the split
 * panel or installs a new RecordTabbedPane, makes the outermost record panel taller to fit the
 * nesting depth, and reselects the remembered tab.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class ChildTabsBuilder implements RecordSelectionListener {
 
    /**
     * Passed both to every tab configuration and to the tabbed pane, so the child tabs open in
     * this builder's mode.
     */
    protected boolean editMode;
    protected DescritorEscrituracao descriptor;
    /**
     * A variável factory recebe uma instância da classe FabricaObjetosVep.
     */
    protected FabricaObjetosVep factory;

    public ChildTabsBuilder(boolean editMode, DescritorEscrituracao descriptor,FabricaObjetosVep factory) {
        this.editMode = editMode;
        this.descriptor = descriptor;
        this.factory = factory;
    }

    /**
     * Nothing is needed before the change, because afterRecordChange saves the old child tabs
     * before it replaces them.
     */
    @Override
    public void beforeRecordChange(RegistroTable tabela, Registro registro) {
     
    }

    @Override
    public void afterRecordChange(RegistroTable tabela, Registro registro) {

        // Pega o painel pai cuja RegistroTable foi alterada
        RecordTablePanel painelPai = RecordTablePanel.findAncestor(tabela);
        String tituloAbaSelecionada = null;

        // When child tabs already show, the selected title is kept so the same tab can be chosen
        // again after the rebuild. Their pending edits are persisted before the panel is
        // discarded.
        if (painelPai.getBottomComponent() != null) {
            RecordTabbedPane painelAbasFilho = (RecordTabbedPane) painelPai.getBottomComponent();
            int indiceSelecionado = painelAbasFilho.getSelectedIndex();
            tituloAbaSelecionada = painelAbasFilho.getTitleAt(indiceSelecionado);
            painelAbasFilho.persistChanges();
        }

        if (registro != null) {
            List<MetadadosRegistro> metadadosRegistrosFilhos = registro.getMetadadosRegistro().getMetadadosRegistros();

            if (metadadosRegistrosFilhos == null || metadadosRegistrosFilhos.size() <= 0) {
                painelPai.setBottomComponent(null);
            } else {

                boolean existePeloMenosUmRegistroFilhoExibivel = false;

                for (MetadadosRegistro metadadosRegistro : metadadosRegistrosFilhos) {
                    if (metadadosRegistro.getMetadadosEdicaoRegistro().isExibir()) {
                        existePeloMenosUmRegistroFilhoExibivel = true;
                        break;
                    }
                }

                // If every child type is hidden, the method returns here and leaves any existing
                // bottom component in place.
                if (!existePeloMenosUmRegistroFilhoExibivel) {
                    return;
                }

                List<ConfiguracaoAba> configuracoesAbas = new ArrayList<ConfiguracaoAba>();
                for (MetadadosRegistro metadadosRegistro : metadadosRegistrosFilhos) {
                    configuracoesAbas.add(new ConfiguracaoAba(metadadosRegistro, painelPai.getPropriedades(), editMode));
                }

                RecordTabbedPane painelEditarDadosRegistrosFilhos = new RecordTabbedPane(registro, configuracoesAbas, editMode, descriptor,factory, true);
               
                // The new pane may still hold no tabs, in which case the else branch clears the
                // bottom area.
                if (painelEditarDadosRegistrosFilhos.getTabCount() > 0) {
                    RecordTablePanel painelRaiz = painelPai;
                    // Depth starts at 2 and grows by one for each enclosing RecordTablePanel found
                    // two parents up. The outermost panel's height becomes depth times 230: no
                    // enclosing panel gives 460, and one enclosing panel gives 3 times 230, which
                    // is 690.
                    int qtdeNiveis = 2;
                    while (painelRaiz.getParent().getParent() instanceof RecordTablePanel) {
                        painelRaiz = (RecordTablePanel) (painelRaiz.getParent().getParent());
                        qtdeNiveis++;
                    }

                    painelRaiz.setPreferredSize(new Dimension((int) (painelRaiz.getPreferredSize().getWidth()), (qtdeNiveis) * 230));

                    // Zeroing the preferred height keeps only the pane's own width, so the divider
                    // placed at 200 below decides where the tabs start.
                    Dimension preferredSize = painelEditarDadosRegistrosFilhos.getPreferredSize();
                    preferredSize.setSize(preferredSize.getWidth(), 0.0);
                    painelEditarDadosRegistrosFilhos.setPreferredSize(preferredSize);

                    painelPai.setDividerLocation(200);
                    painelPai.setBottomComponent(painelEditarDadosRegistrosFilhos);

                    ((JTabbedPane) painelRaiz.getParent()).revalidate();
                    painelRaiz.getParent().repaint();

                    // Força o redimensionamento da divisória para forçar o redesenho das abas filhos novas
                    JSplitPane pane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, painelRaiz);
                    if (pane != null) {
                        pane.setDividerLocation(pane.getDividerLocation());
                    }

                    // If no tab has the remembered title, the pane keeps its default selection.
                    int qtdeAbas = painelEditarDadosRegistrosFilhos.getTabCount();
                    if (tituloAbaSelecionada != null) {
                        for (int i = 0; i < qtdeAbas; i++) {
                            String titulo = painelEditarDadosRegistrosFilhos.getTitleAt(i);
                            if (titulo.equals(tituloAbaSelecionada)) {
                                painelEditarDadosRegistrosFilhos.setSelectedIndex(i);
                                break;
                            }
                        }
                    }

                    // Atualiza o layout da janela
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // Runs later on the event thread, after this handler returns and the
                            // new tab area is part of the hierarchy.
                            ComponentUtils.atualizarLayout(painelPai.getTable());
                        }
                    });
                } else {
                    painelPai.setBottomComponent(null);
                }
            }

        } else {
            painelPai.setBottomComponent(null);
        }

    }
}
