/*
 * Keyboard-bound action that opens a new, blank record of the current panel's type in a dialog.
 * Before creating the record, it enforces the occurrence rule from the record metadata: one record
 * per file, or one child per parent. The record is then shown through PainelRegistroFactory with
 * the panel's edit mode, model and properties, after the triggering key event is consumed.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Implementação da ação de incluir registro
 */
public class InsertRecordAction extends AcaoTeclaBase {

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            // For one-per-file types, any stored record of this type blocks the insert with a
            // warning; e.g. a count of 1 stops here.
            if (this.painelExibirRegistro.getMetadados().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_ARQUIVO) {
                if (this.persistencia.getRegistroDAO().contarRegistros(this.painelExibirRegistro.getMetadados()) > 0) {
                    GerenciadorMensagens.getInstancia().exibirAviso("Só pode existir um registro deste tipo.");
                    return;
                }
            }

            if (this.painelExibirRegistro.getMetadados().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_PAI) {
                // For one-per-parent types, only an existing child under the model's current
                // parent id blocks the insert.
                if (this.painelExibirRegistro.getModelo().existeRegistroFilho(this.painelExibirRegistro.getMetadados(), this.painelExibirRegistro.getModelo().getIdPai())) {
                    GerenciadorMensagens.getInstancia().exibirAviso("Só pode existir um registro deste tipo.");
                    return;
                }
            }

            // Created in memory with id 0 and the panel's metadata; nothing is written to
            // persistence here.
            final Registro registro = new Registro(0L, this.painelExibirRegistro.getMetadados(), true);

            this.exibirRegistro(this.painelExibirRegistro.getPropriedades(), registro);

        } catch (final ExcecaoRegistro e1) {
            this.tratadorExcecao.handleError(e1);
        } catch (final ExcecaoAcessoPersistencia e1) {
            this.tratadorExcecao.handleError(e1);
        }
    }

    public void exibirRegistro(final Map<String, String> propriedades, final Registro registro) {
        this.corrigirErroDeEventoAWT();

        PainelRegistroFactory.exibirEmDialogo(registro, this.painelExibirRegistro.isModoEdicao(), this.fabricaObjetos, this.painelExibirRegistro.getModelo(), propriedades);
    }

    /**
     * When the action came from a key, the current key event is consumed, and the next event is
     * taken off the system queue and dropped so it is never dispatched. Other event kinds leave
     * the queue alone. getNextEvent waits if the queue is empty.
     */
    protected void corrigirErroDeEventoAWT() {
        final EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        final AWTEvent evento = EventQueue.getCurrentEvent();

        // Consome o evento de teclado atual e descarta o próximo da fila
        if (evento instanceof KeyEvent) {
            ((KeyEvent) evento).consume();
            try {
                queue.getNextEvent();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ConfiguracaoAcao getConfiguracaoTeclaAtalho() {
        final ConfiguracaoAcao configTeclaAtalho = new ConfiguracaoAcao();
        configTeclaAtalho.setAcao(this);
        configTeclaAtalho.setCondicao(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // INSERT with no modifiers, active while focus is anywhere inside the component the action
        // is registered on.
        configTeclaAtalho.setTeclaAtalho(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        configTeclaAtalho.setDicaTeclaAtalho("INSERT");
        configTeclaAtalho.setNomeAcao("INCLUIR_REGISTRO");
        return configTeclaAtalho;
    }
}
