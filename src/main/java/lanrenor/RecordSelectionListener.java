package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Interface para uma classe que atue como ouvinte de alterações na seleção de
 * registros de uma tabela de registros.
 */
public interface RecordSelectionListener {

    /**
     * Called once the new record has been selected.
     */
    void afterRecordChange(RegistroTable table, Registro newRecord);

    /**
     * Called before the selection moves to the new record.
     */
    void beforeRecordChange(RegistroTable table, Registro newRecord);

}
