package lanrenor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ligado a uma janela de registro: quando o usuário fecha a janela, grava as pendências do
 * painel e descarta a janela, como faz a AcaoCancelar.
 */
public class FecharJanelaListener extends WindowAdapter {

	protected RecordPanel painelExibirRegistro;

	public void setPainelExibirRegistro(RecordPanel painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	/**
	 * Só o fechamento pelo usuário passa aqui; as ações que fecham a janela por dispose() já
	 * gravaram o painel antes.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		painelExibirRegistro.persistChanges();
		e.getWindow().dispose();
	}
}
