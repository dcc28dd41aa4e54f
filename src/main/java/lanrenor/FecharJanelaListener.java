package lanrenor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ligado a uma janela de registro: quando o usuário fecha a janela, chama persistChanges do
 * painel (libera os seus recursos e avisa o fechamento) e descarta a janela.
 */
public class FecharJanelaListener extends WindowAdapter {

	protected RecordPanel painelExibirRegistro;

	public void setPainelExibirRegistro(RecordPanel painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	/**
	 * Só o fechamento pelo usuário passa aqui; as ações que fecham a janela por dispose() já
	 * chamaram persistChanges antes.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// If setPainelExibirRegistro was never called, the field is null and closing throws
		// NullPointerException before dispose.
		painelExibirRegistro.persistChanges();
		e.getWindow().dispose();
	}
}
