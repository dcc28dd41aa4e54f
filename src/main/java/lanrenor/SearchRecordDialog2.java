/*
 * Modal search dialog wrapping a RecordSearchPanel built from the given metadata, parent id,
 * filters and services. Cancel closes it without choosing a record; Confirm copies the search
 * panel's selected record and closes. Because the dialog blocks while shown, a caller can read
 * getRegistro after setVisible(true) returns.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Tela de pesquisa de registros
 */
public class SearchRecordDialog2 extends JDialog {

    public SearchRecordDialog2(final Window window,
                               final MetadadosRegistro metadados,
                               final Long idRegistroPai,
                               final List<FiltroCampoValorComparador> filtro,
                               final FabricaObjetosVep fabricaObjetos,
                               final IPersistencia persistenciaEscrituracao,
                               final boolean modoEdicao,
                               final Map<String, String> propriedades) {

        // Toolkit modality blocks input to every other window of the same toolkit while the dialog
        // is open, not only to its owner.
        super(window, Dialog.ModalityType.TOOLKIT_MODAL);
        this.painelPesquisa = new RecordSearchPanel(metadados, idRegistroPai, filtro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades);
        this.montarTela();
    }

    /**
     * Declared after the constructor but assigned there before montarTela, which needs it.
     */
    protected RecordSearchPanel painelPesquisa;

    /**
     * Registro escolhido pelo Confirmar; null quando nenhum foi escolhido.
     */
    protected Registro registro;

    protected void montarTela() {
        this.painelPesquisa.getPainelBotoes().addCancelarListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                SearchRecordDialog2.this.dispose();
            }
        });
        this.painelPesquisa.getPainelBotoes().addConfirmarListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Read from the panel's inner record panel at confirm time, so it may still be
                // null if nothing is selected there.
                registro = painelPesquisa.recordPanel.getSelectedRecord();
                SearchRecordDialog2.this.dispose();
            }
        });
        this.setTitle("Pesquisar Registros");
        this.setContentPane(this.painelPesquisa);
        this.setSize(800, 600);
        // The size is set before centering, so the 800 by 600 size is used to position the dialog
        // over its owner.
        this.setLocationRelativeTo(this.getParent());
    }

    public Registro getRegistro() {
        return this.registro;
    }

}
