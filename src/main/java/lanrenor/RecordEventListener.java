package lanrenor;

import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.EventListener;

/**
 * Observador de eventos de registro
 */
public interface RecordEventListener extends EventListener {
    /**
     * @param e evento do registro
     * @exception  ExcecaoAcessoPersistencia  quando der erro de acesso a persistencia.
     */
    void onRecordEvent(RegistroEvent e) throws ExcecaoAcessoPersistencia, ExcecaoRegistro;
}
