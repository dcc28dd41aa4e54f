/*
 * Drives the record screens end to end through HospedeiroTeste. Each test writes sample records,
 * opens the window, and then uses the table keys, the table buttons and the record dialog. It
 * checks table rows, stored data, the messages shown and that no errors were collected. A daemon
 * thread answers every open option pane and records its message, so the blocking panes do not
 * stall the tests. Steps that open the record dialog are queued with invokeLater, and the test
 * thread then polls for the dialog.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Incluir, alterar, excluir e fechar registros pela tabela do registro e pela janela
 * do registro, como o usuário faz no exemplo. Os valores são digitados no editor com o foco, sem
 * sair dele, e confirmados pelo Salvar ou pelo Fechar.
 */
public class AcoesRegistroTest {

	private HospedeiroTeste h;
	private final List<String> mensagens = new ArrayList<String>();
	/**
	 * Volatile because the responder thread reads it while the test thread changes it between
	 * dialogs.
	 */
	private volatile String resposta = "Sim";
	private Thread respondedor;

	@Before
	public void abrir() throws Exception {
		h = new HospedeiroTeste("acoes");
		h.gravar("0150", 0, "COD_PART", "P1", "NOME", "Um");
		// This C100 is the parent of the C170 below, and its id is passed to abrirJanela.
		long id = h.gravar("C100", 0, "NUM_DOC", "1", "DT_DOC", "01022026", "VL_DOC", "150,00").getId();
		h.gravar("C170", id, "NUM_ITEM", "1", "DESCR", "Parafuso");
		h.abrirJanela(id);
		// Responde, fora do EDT, a cada mensagem ou pergunta que aparecer.
		respondedor = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							for (JOptionPane p : HospedeiroTeste.buscar(w, JOptionPane.class)) {
								// Only panes that are showing and still unanswered are handled, so
								// each message is recorded once.
								if (w.isShowing() && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
									mensagens.add(String.valueOf(p.getMessage()));
									// Panes with options get the answer in resposta, and plain
									// messages get OK.
									p.setValue(p.getOptions() != null ? resposta : JOptionPane.OK_OPTION);
								}
							}
						}
					});
				}
			} catch (Exception fim) {
			}
		});
		// A daemon thread does not keep the JVM running. The interrupt in fechar ends the loop
		// through the caught exception thrown by sleep or invokeAndWait.
		respondedor.setDaemon(true);
		respondedor.start();
	}

	@After
	public void fechar() throws Exception {
		respondedor.interrupt();
		h.fechar();
	}

	private RegistroTable abrirRegistro(String id) throws Exception {
		// Opens the tree at the node whose text contains the id, then returns the first
		// RegistroTable in the panel.
		SwingUtilities.invokeAndWait(() -> h.arvore.abrirArvoreNoRegistro(".*" + id + ".*", true));
		return HospedeiroTeste.buscar(h.painel, RegistroTable.class).get(0);
	}

	/** Botão da barra da tabela: 0 incluir, 1 excluir. */
	private JButtonVep botaoTabela(int indice) {
		return HospedeiroTeste.buscar(HospedeiroTeste.buscar(h.painel, RecordButtonPanel.class).get(0), JButtonVep.class)
				.get(indice);
	}

	/**
	 * Runs the action of the first component whose input map for the condition binds the key, and
	 * fails if none does. Every caller runs it on the event thread.
	 */
	private static void tecla(Container raiz, int condicao, int codigo) {
		KeyStroke ks = KeyStroke.getKeyStroke(codigo, 0);
		for (JComponent c : HospedeiroTeste.buscar(raiz, JComponent.class)) {
			Object nome = c.getInputMap(condicao).get(ks);
			if (nome != null) {
				c.getActionMap().get(nome).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
				return;
			}
		}
		fail("sem a tecla " + ks);
	}

	/** A janela do registro aberta e com o foco, como a que o usuário usa; null se ela não abrir. */
	private static JDialog janelaRegistro() throws Exception {
		// Polls up to 50 times, 100 ms apart (about five seconds). It looks for a showing, focused
		// dialog that has a focus owner and a PainelCabecalhoRegistro.
		for (int i = 0; i < 50; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && w.isFocused() && w.getFocusOwner() != null && !HospedeiroTeste.buscar(w, PainelCabecalhoRegistro.class).isEmpty()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static JTextComponent editor(JDialog janela, String campo) {
		for (JEditCampo c : HospedeiroTeste.buscar(janela, JEditCampo.class)) {
			if (campo.equals(c.getInformacao().getNomeCampo())) {
				return (JTextComponent) c.getComponenteEditor();
			}
		}
		return null;
	}

	/** Digita os valores (pares campo, valor): foca o editor, como o clique do usuário, e muda o texto. */
	private static void digitar(JDialog janela, String... valores) throws Exception {
		for (int i = 0; i < valores.length; i += 2) {
			JTextComponent editor = editor(janela, valores[i]);
			String valor = valores[i + 1];
			// Focus arrives asynchronously, so the text is set only after waiting up to 30 × 100
			// ms for the editor to own it.
			SwingUtilities.invokeAndWait(() -> editor.requestFocus());
			for (int espera = 0; espera < 30 && !editor.isFocusOwner(); espera++) {
				Thread.sleep(100);
			}
			SwingUtilities.invokeAndWait(() -> editor.setText(valor));
		}
	}

	private static void clicar(JDialog janela, String texto) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Clicks every button with that text, not only the first one.
			for (JButtonVep b : HospedeiroTeste.buscar(janela, JButtonVep.class)) {
				if (texto.equals(b.getText())) {
					b.doClick();
				}
			}
		});
	}

	/** Número, situação (vazia quando não informada) e valor da linha da tabela. */
	private String linha(RegistroTable tabela, int linha) throws Exception {
		StringBuilder texto = new StringBuilder();
		// Columns 0, 1 and 4 are read on the event thread and joined with |; a record without a
		// situation gives 1||150,00.
		SwingUtilities.invokeAndWait(() -> texto.append(tabela.getValueAt(linha, 0)).append('|')
				.append(tabela.getValueAt(linha, 1)).append('|').append(tabela.getValueAt(linha, 4)));
		return texto.toString();
	}

	private JDialog duploClique(RegistroTable tabela, int linha) throws Exception {
		// The click is queued, not waited on, so this thread stays free to poll for the dialog
		// with janelaRegistro.
		SwingUtilities.invokeLater(() -> {
			tabela.setRowSelectionInterval(linha, linha);
			// A two-click event at y = 5 + 16 × linha targets the row with 16-pixel rows, so row 1
			// is clicked at y 21.
			tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5 + 16 * linha, 2, false));
		});
		return janelaRegistro();
	}

	@Test(timeout = 60000)
	public void incluirGravaERecusaUnicoPorArquivoChaveRepetidaEObrigatorioImportacao() throws Exception {
		h.gravar("0000", 0, "CNPJ", "12345678000199");
		abrirRegistro("0000");
		SwingUtilities.invokeAndWait(() -> tecla(HospedeiroTeste.buscar(h.painel, RecordTablePanel.class).get(0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, KeyEvent.VK_INSERT));
		// With a 0000 already stored, Insert on the table panel is refused with a single message.
		assertEquals("[Só pode existir um registro deste tipo.]", mensagens.toString());

		RegistroTable tabela = abrirRegistro("C100");
		SwingUtilities.invokeLater(() -> botaoTabela(0).doClick());
		JDialog janela = janelaRegistro();
		// A new record opens with every field empty.
		for (JEditCampo campo : HospedeiroTeste.buscar(janela, JEditCampo.class)) {
			assertEquals("", campo.getInformacao().asString());
		}
		digitar(janela, "NUM_DOC", "1", "DT_DOC", "03022026", "VL_DOC", "20,00");
		// The first save uses number 1, which already exists, and the second leaves the number
		// empty. Both are refused, and the dialog stays open.
		clicar(janela, "Salvar");
		digitar(janela, "NUM_DOC", "");
		clicar(janela, "Salvar");
		assertTrue(janela.isShowing());
		// Cancelado (02): o observador limpa o valor, que não deve existir, e o documento é gravado.
		digitar(janela, "NUM_DOC", "2", "COD_SIT", "02");
		clicar(janela, "Salvar");
		assertEquals("[Só pode existir um registro deste tipo., O registro não poderá ser salvo, pois ele já existe., "
				+ "O registro não poderá ser salvo, pois o campo \"Número\" deve ser preenchido.]", mensagens.toString());
		assertFalse(janela.isShowing());
		assertEquals(2, tabela.getRowCount());
		// The new record is row 1, and its value column is empty because the value was cleared for
		// the cancelled document.
		assertEquals("2|02 - Cancelado|", linha(tabela, 1));
		assertEquals("[]", h.erros.toString());
	}

	@Test(timeout = 60000)
	public void duploCliqueAbreORegistroESalvarAltera() throws Exception {
		RegistroTable tabela = abrirRegistro("C100");
		JDialog janela = duploClique(tabela, 0);
		assertEquals("150,00", editor(janela, "VL_DOC").getText());
		assertEquals("1", editor(janela, "NUM_DOC").getText());
		digitar(janela, "VL_DOC", "175,00");
		clicar(janela, "Salvar");
		assertFalse(janela.isShowing());
		// Saving updates both the table row and the stored C100.
		assertEquals("1||175,00", linha(tabela, 0));
		assertEquals("175,00", h.sessao.getPersistence().getRegistroDAO().consultarRegistro(h.descritor.getMetadadosRegistro("C100"), null)
				.getCampo("VL_DOC").getValor());
		assertEquals("[][]", mensagens + "" + h.erros);
	}

	@Test(timeout = 60000)
	public void excluirPerguntaEApagaORegistroEOsFilhos() throws Exception {
		h.gravar("C100", 0, "NUM_DOC", "2");
		RegistroTable tabela = abrirRegistro("C100");
		SwingUtilities.invokeAndWait(() -> {
			// The Delete key removes row 1, the C100 written here. Then button 1 removes the
			// remaining C100 and its C170 child, and each deletion asks its own question.
			tabela.setRowSelectionInterval(1, 1);
			tecla(HospedeiroTeste.buscar(h.painel, RecordTablePanel.class).get(0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					KeyEvent.VK_DELETE);
		});
		assertEquals(1, tabela.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			tabela.setRowSelectionInterval(0, 0);
			botaoTabela(1).doClick();
		});
		assertEquals(0, tabela.getRowCount());
		assertEquals("[Deseja excluir o registro?, Será excluído o registro e todos os registros filhos. Deseja prosseguir?]",
				mensagens.toString());
		assertEquals(0, h.sessao.getPersistence().getRegistroDAO().contarRegistros(h.descritor.getMetadadosRegistro("C170")));
		assertEquals("[]", h.erros.toString());
	}

	/** Ouvintes do foco que os painéis das janelas de registro deixaram no gerenciador de foco. */
	private static long ouvintesDeFoco() {
		// Counts the focus-owner listeners whose class is nested in RegistroScrollPane.
		return Arrays.stream(KeyboardFocusManager.getCurrentKeyboardFocusManager().getPropertyChangeListeners("focusOwner"))
				.filter(l -> l.getClass().getEnclosingClass() == RegistroScrollPane.class).count();
	}

	@Test(timeout = 60000)
	public void recarregarELimparATabelaMantemColunasESemLinhaSelecionada() throws Exception {
		h.gravar("C100", 0, "NUM_DOC", "2");
		RegistroTable tabela = abrirRegistro("C100");
		List<Object> vistas = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				RecordTableModel modelo = (RecordTableModel) tabela.getModel();
				// Documentos apagados e depois gravados por outra tela: a cada recarga a tabela
				// mostra o que há, e o valor segue alinhado à direita.
				new ModeloNavegacaoRegistro(h.sessao.getPersistence(), h.descritor.getMetadadosRegistro("C100"), 0L, null).limparRegistros();
				modelo.recarregar();
				vistas.add(tabela.getRowCount());
				h.gravar("C100", 0, "NUM_DOC", "3", "VL_DOC", "1,00");
				h.gravar("C100", 0, "NUM_DOC", "4", "VL_DOC", "2,00");
				modelo.recarregar();
				vistas.add(tabela.getRowCount());
				vistas.add(((JLabel) tabela.prepareRenderer(tabela.getCellRenderer(0, 4), 0, 4)).getHorizontalAlignment() == SwingConstants.RIGHT);
				// Limpar a tabela com a segunda linha escolhida não deixa linha selecionada.
				tabela.setRowSelectionInterval(1, 1);
				modelo.limparRegistros();
				vistas.add(tabela.getRowCount());
				vistas.add(tabela.getSelectedRow());
			} catch (Exception e) {
				h.erros.add(e);
			}
		});
		// Reading in order: rows after emptying and reloading, rows after two new records, the
		// right alignment, then rows and selection after limparRegistros.
		assertEquals("[0, 2, true, 0, -1]", vistas.toString());
		assertEquals("[]", h.erros.toString());
	}

	@Test(timeout = 60000)
	public void fecharPerguntaSeHaAlteracaoESimSalva() throws Exception {
		// Taken before any dialog opens, to compare after the three dialogs below are closed.
		long ouvintes = ouvintesDeFoco();
		RegistroTable tabela = abrirRegistro("C100");
		JDialog janela = duploClique(tabela, 0);
		// Fechar with no change closes the dialog without asking.
		clicar(janela, "Fechar");
		assertFalse(janela.isShowing());

		// Escape with a change and the answer Não closes without saving, so the row keeps 150,00.
		resposta = "N\u00e3o";
		janela = duploClique(tabela, 0);
		digitar(janela, "VL_DOC", "180,00");
		JDialog esc = janela;
		SwingUtilities.invokeAndWait(() -> tecla(esc, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyEvent.VK_ESCAPE));
		assertFalse(janela.isShowing());
		assertEquals("1||150,00", linha(tabela, 0));

		// With Sim, Fechar saves the change and the row shows 180,00; the two Salvar? questions
		// come from the two closings with changes.
		resposta = "Sim";
		janela = duploClique(tabela, 0);
		digitar(janela, "VL_DOC", "180,00");
		clicar(janela, "Fechar");
		assertFalse(janela.isShowing());
		assertEquals("1||180,00", linha(tabela, 0));
		assertEquals("[Salvar?, Salvar?]", mensagens.toString());
		// As janelas fechadas não deixam o seu painel preso ao gerenciador de foco.
		assertEquals(ouvintes, ouvintesDeFoco());
		assertEquals("[]", h.erros.toString());
	}
}
