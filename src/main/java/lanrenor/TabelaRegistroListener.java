/*
 * Table selection listener that, after the selected record changes, applies mandatory-field
 * modifiers to the new record through PainelRegistroFactory; a null selection and the
 * before-change call do nothing.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

public class TabelaRegistroListener implements RecordSelectionListener {
	protected FabricaObjetosVep fabrica;
		
	public TabelaRegistroListener(
			FabricaObjetosVep fabrica) {
		super();
		this.fabrica = fabrica;
	}

	public void beforeRecordChange(RegistroTable tabela, Registro registro) {
		
	}

	public void afterRecordChange(RegistroTable tabela, Registro registro) {
		if ( registro  != null  ) {
			PainelRegistroFactory.aplicarModificadoresObrigatoriedade( registro, fabrica );			
		}
	}
}
