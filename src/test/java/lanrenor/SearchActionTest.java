/*
 * Checks that the table panel's search button and its F3 binding both open SearchRecordDialog2,
 * using two stored C100 records. Each opened dialog gets the same check: two result rows, then a
 * double click on the second row opens a record window that a timer closes, then the button named
 * in fechar[0] ends the dialog. The first pass cancels and the F3 pass confirms. The list abertas
 * records owners, titles and the table selection in the order asserted at the end.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * O botão de pesquisa da barra da tabela (e o F3) abre a pesquisa do registro; o duplo clique num
 * resultado abre o registro sobre ela, o Cancelar a fecha e o Confirmar passa o registro escolhido
 * à tabela do painel.
 */
public class SearchActionTest {

	@Test(timeout = 60000)
	public void botaoPesquisarEF3AbremAPesquisaQueCancelarFechaEConfirmarEscolhe() throws Exception {
		final HospedeiroTeste h = new HospedeiroTeste("dois-documentos");
		h.gravar("C100", 0, "NUM_DOC", "1", "COD_SIT", "00");
		h.gravar("C100", 0, "NUM_DOC", "2", "COD_SIT", "02");
		h.abrirJanela(1);
		final List<String> abertas = new ArrayList<String>();
		// A one-element array lets the lambda read a button text that changes between the two
		// passes.
		final String[] fechar = {"Cancelar"};
		final Consumer<Window> verificar = w -> {
			SearchRecordDialog2 dialogo = (SearchRecordDialog2) w;
			RegistroTable tabela = HospedeiroTeste.buscar(dialogo, RegistroTable.class).get(0);
			assertEquals(2, tabela.getRowCount());
			assertEquals("2", tabela.getValueAt(1, 0));
			assertEquals(1, HospedeiroTeste.buscar(dialogo, PainelPesquisa.class).size());
			tabela.setRowSelectionInterval(1, 1);
			// The closer is armed before the double click because the record window it targets
			// opens during dispararDuploClique.
			fecharJanelaRegistro(abertas);
			tabela.dispararDuploClique();
			for (JButton botao : HospedeiroTeste.buscar(dialogo, JButton.class)) {
				if (fechar[0].equals(botao.getText())) {
					botao.doClick();
				}
			}
			// The chosen button must have disposed the dialog, whether it was Cancelar or
			// Confirmar.
			assertFalse(dialogo.isDisplayable());
			abertas.add(dialogo.getTitle());
			// Confirming also opens the chosen record, this time owned by the main frame, and a
			// second closer handles that window.
			if (fechar[0].equals("Confirmar")) {
				fecharJanelaRegistro(abertas);
			}
		};
		SwingUtilities.invokeAndWait(() -> {
			h.arvore.abrirArvoreNoRegistro(".*C100.*", true);
			h.aoAbrir(SearchRecordDialog2.class, verificar);
			HospedeiroTeste.buscar(h.painel, RecordButtonPanel.class).get(0).getSearchButton().doClick();
			// After Cancelar the panel's table has no selection, so this adds linha -1.
			abertas.add("linha " + HospedeiroTeste.buscar(h.painel, RegistroTable.class).get(0).getSelectedRow());

			// F3: a ação ligada à tecla no painel da tabela.
			KeyStroke f3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
			// The action is found through the F3 binding and invoked directly, so no focus or key
			// event is needed.
			for (JComponent c : HospedeiroTeste.buscar(h.painel, JComponent.class)) {
				Object nome = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(f3);
				if (nome != null) {
					fechar[0] = "Confirmar";
					h.aoAbrir(SearchRecordDialog2.class, verificar);
					c.getActionMap().get(nome).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
				}
			}
		});
		// Each pass adds the record window's owner and then the dialog title. The F3 pass ends
		// with the frame that owned the confirmed record's window.
		assertEquals("[SearchRecordDialog2, Pesquisar Registros, linha -1, SearchRecordDialog2, Pesquisar Registros, JFrame]",
				abertas.toString());
		// Confirmar moved the panel table's selection to the chosen second row.
		assertEquals(1, HospedeiroTeste.buscar(h.painel, RegistroTable.class).get(0).getSelectedRow());
		assertEquals("[]", h.erros.toString());
		h.fechar();
	}

	/** Fecha a próxima janela de registro que abrir, anotando a classe da janela dona. */
	private static void fecharJanelaRegistro(List<String> donos) {
		// The timer repeats every 150 ms until it finds a showing dialog that holds a
		// PainelCabecalhoRegistro. It fires on the event thread, so it runs only while that thread
		// keeps handling events.
		Timer temporizador = new Timer(150, null);
		temporizador.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !HospedeiroTeste.buscar((JDialog) w, PainelCabecalhoRegistro.class).isEmpty()) {
					// Stopping first keeps a later tick from closing a different window.
					temporizador.stop();
					donos.add(w.getOwner().getClass().getSimpleName());
					w.dispose();
				}
			}
		});
		temporizador.start();
	}
}
