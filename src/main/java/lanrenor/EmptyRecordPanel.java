/*
 * Placeholder record panel that displays nothing and answers every query with null or false: no
 * metadata, model, record, records, properties or factory, not in edit mode and not available.
 * Record events, showRecord and persistChanges do nothing, so it can stand wherever a RecordPanel
 * or RecordEventListener is expected without touching any data.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class EmptyRecordPanel extends JPanel implements RecordPanel, RecordEventListener {

    public EmptyRecordPanel(final String mensagemErro) {
        super();
    }

    @Override
    public void onRecordEvent(final RegistroEvent e) throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
    }

    @Override
    public MetadadosRegistro getMetadados() {
        return null;
    }

    @Override
    public ModeloNavegacaoRegistro getModelo() {
        return null;
    }

    @Override
    public Registro getSelectedRecord() {
        return null;
    }

    @Override
    public boolean isModoEdicao() {
        return false;
    }

    @Override
    public void showRecord(final Registro registro, final boolean modoEdicao) {
    }

    @Override
    public List<Registro> getSelectedRecords() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
        // Callers get null here rather than an empty list, so they must check before iterating.
        return null;
    }

    @Override
    public Map<String, String> getPropriedades() {
        return null;
    }

    @Override
    public FabricaObjetosVep getFabrica() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void persistChanges() {

    }

}
