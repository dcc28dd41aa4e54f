package lanrenor;

import javax.swing.JTable;

/**
 * Tabela base da edição. O construtor chama configurarListeners(), onde as subclasses registram
 * os seus listeners; ele roda antes do corpo do construtor da subclasse, então os listeners só
 * podem ler os campos da subclasse quando forem acionados.
 */
@SuppressWarnings("serial")
public class TabelaBase extends JTable {

	public TabelaBase() {
		super();
		// Any override runs here, before the subclass's field initializers, so those fields are
		// still null or zero.
		configurarListeners();
	}

	/**
	 * Ponto de registro dos listeners da tabela; nada registra aqui.
	 */
	protected void configurarListeners() {
	}
}
