/*
 * Selection listener that applies the session writers to the newly selected record through
 * PainelRegistroFactory after the table's selection changes. Nothing happens before the change, or
 * when the new selection is null.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

public class RecordSaveListener implements RecordSelectionListener {

    protected FabricaObjetosVep fabricaObjetos;

    public RecordSaveListener(final FabricaObjetosVep fabricaObjetos) {
        super();
        this.fabricaObjetos = fabricaObjetos;
    }

    @Override
    public void beforeRecordChange(final RegistroTable tabela, final Registro registroNovo) {
        // Vazio
    }

    @Override
    public void afterRecordChange(final RegistroTable tabela, final Registro registro) {
        if (registro != null) {
            PainelRegistroFactory.aplicarGravadoresSessao(registro, this.fabricaObjetos);
        }
    }

}
