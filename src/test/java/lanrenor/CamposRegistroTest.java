/*
 * Tests that drive the example's record dialog on the Swing event thread. Before each test a fresh
 * HospedeiroTeste is filled with two 0150 participants and one C100 document. Each test opens the
 * record's dialog without blocking, types into fields, fires their focus-lost listeners, and reads
 * the mark that the field's message button shows. naEdt runs every UI step through invokeAndWait
 * and rethrows its exception in the test thread, so assertions never race the event thread. Both
 * tests end by requiring that the host's erros list is empty, so anything reported to the
 * session's error handler fails them.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import exemplo.RegrasDocumento;
import serpro.ppgd.gui.ConstantesGlobaisGUI;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Validações e campos de opções na janela do registro do exemplo.
 */
public class CamposRegistroTest {

	/**
	 * A new host is built for every test in abrir and closed in fechar; its erros list collects
	 * whatever the session's error handler receives.
	 */
	private HospedeiroTeste h;
	/**
	 * This C100 record is saved after the two 0150 records, and its COD_PART value P1 matches the
	 * first of them.
	 */
	private Registro documento;

	/**
	 * Runs before each test, so every test starts on its own freshly created session named
	 * "campos".
	 */
	@Before
	public void abrir() throws Exception {
		h = new HospedeiroTeste("campos");
		h.gravar("0150", 0, "COD_PART", "P1", "NOME", "Fornecedor Um");
		h.gravar("0150", 0, "COD_PART", "P2", "NOME", "Cliente Dois");
		documento = h.gravar("C100", 0, "NUM_DOC", "1", "COD_SIT", "00", "COD_PART", "P1", "DT_DOC", "01022026", "VL_DOC", "150,00");
	}

	/**
	 * Disposes the host's main window, if one was opened, and closes the persistence; the dialogs
	 * a test opens are disposed by that test.
	 */
	@After
	public void fechar() throws Exception {
		h.fechar();
	}

	/** Abre a janela do registro como PainelRegistroFactory.exibirEmDialogo, mas sem bloquear. */
	private JDialog janela(Registro registro) throws Exception {
		// Built on the event thread; exibirEmJanela fills the given dialog with a navigation model
		// over the record's metadata, starting at 0 with no filters and an empty map, and the
		// dialog is returned without waiting for it to close.
		return naEdt(() -> {
			// The cast selects the constructor that takes a Dialog owner, so the dialog has no
			// owner.
			JDialog janela = new JDialog((JDialog) null);
			PainelRegistroFactory.exibirEmJanela(registro, true, h.sessao.getObjectFactory(), new ModeloNavegacaoRegistro(h.sessao.getPersistence(),
					registro.getMetadadosRegistro(), 0L, new ArrayList<FiltroCampoValorComparador>()), new HashMap<String, String>(), janela);
			return janela;
		});
	}

	private static <T> T naEdt(Callable<T> acao) throws Exception {
		// One-element arrays carry the result and the exception out of the lambda, because
		// captured locals must be effectively final.
		Object[] resultado = new Object[1];
		Exception[] erro = new Exception[1];
		// An AssertionError is not an Exception, so it escapes this catch, and invokeAndWait then
		// reports it as an InvocationTargetException instead of rethrowing it as is.
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado[0] = acao.call();
			} catch (Exception e) {
				erro[0] = e;
			}
		});
		if (erro[0] != null) {
			throw erro[0];
		}
		// Unchecked cast: the caller's type argument decides the type, and a mismatch only
		// surfaces as a ClassCastException at the caller.
		return (T) resultado[0];
	}

	/**
	 * Depth-first search by the Informacao's field name; the first match wins, and null means the
	 * window has no editor for that field, as in the hidden VL_DOC case.
	 */
	private static JEditCampo campo(Container janela, String id) {
		for (JEditCampo c : HospedeiroTeste.buscar(janela, JEditCampo.class)) {
			if (id.equals(c.getInformacao().getNomeCampo())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Matches the exact button text, for example "..." for the search button or the arrow
	 * character for the options popup; returns null when no button has that text.
	 */
	private static JButton botao(Container c, String texto) {
		for (JButton b : HospedeiroTeste.buscar(c, JButton.class)) {
			if (texto.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** Digita no campo e sai dele; devolve a marca do campo ("Erro: ..." ou "Aviso: ...") ou null. */
	private static String digitar(Container janela, String id, String texto) throws Exception {
		// The text is set, then every focus listener's focusLost is called directly, so the
		// field's commit and validation run without really moving keyboard focus. The mark is read
		// in the same event-thread turn.
		return naEdt(() -> {
			JEditCampo c = campo(janela, id);
			((JTextComponent) c.getComponenteEditor()).setText(texto);
			for (FocusListener l : c.getComponenteEditor().getFocusListeners()) {
				l.focusLost(new FocusEvent(c.getComponenteEditor(), FocusEvent.FOCUS_LOST));
			}
			return marca(janela, id);
		});
	}

	private static String marca(Container janela, String id) {
		JButton b = campo(janela, id).getButtonMensagem();
		// A hidden message button means no mark. Only the error icon gives "Erro: "; any other
		// visible icon is reported as "Aviso: ". The tooltip text follows the prefix, so VL_DOC
		// "0" yields "Aviso: Documento com valor zero.".
		return !b.isVisible() ? null : (b.getIcon() == ConstantesGlobaisGUI.ICO_ERRO ? "Erro: " : "Aviso: ") + b.getToolTipText();
	}

	private static String opcoes() {
		// Must run on the event thread while a popup is open: it takes the first element of the
		// current menu selection path as the popup and uses its first JTable. Each row becomes
		// "column0 column1;", so two rows give "00 Regular;02 Cancelado;".
		JTable t = HospedeiroTeste.buscar((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], JTable.class).get(0);
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < t.getRowCount(); i++) {
			texto.append(t.getValueAt(i, 0)).append(' ').append(t.getValueAt(i, 1)).append(';');
		}
		return texto.toString();
	}

	@Test(timeout = 60000)
	public void janelaDoRegistroValidaOsCampos() throws Exception {
		// The 0000 record is saved with a 14-character CNPJ, and typing "123" (3 characters)
		// produces the exact-length error.
		JDialog abertura = janela(h.gravar("0000", 0, "CNPJ", "12345678000199"));
		assertEquals("Erro: O tamanho do campo está incorreto. O campo deve conter exatamente 14 caracteres.", digitar(abertura, "CNPJ", "123"));
		// A dica mostra a mensagem inteira: o fim do texto fica dentro da caixa.
		assertTrue("dica cortada", naEdt(() -> {
			// Clicking the message button opens a tip window owned by the dialog; the last owned
			// window is taken as that tip.
			campo(abertura, "CNPJ").getButtonMensagem().doClick();
			Window[] dicas = abertura.getOwnedWindows();
			JTextArea texto = HospedeiroTeste.buscar(dicas[dicas.length - 1], JTextArea.class).get(0);
			// The bottom of the caret rectangle at the end of the text must not pass the area's
			// height, which means the wrapped message's last line is visible.
			return texto.modelToView2D(texto.getDocument().getLength()).getMaxY() <= texto.getHeight();
		}));
		// A 14-digit value clears the mark.
		assertNull(digitar(abertura, "CNPJ", "98765432000100"));
		SwingUtilities.invokeAndWait(abertura::dispose);

		JDialog j = janela(documento);
		// O botão de opções tem a largura da sua seta, em vez de mostrar "...".
		JButton seta = botao(campo(j, "COD_PART"), "\u25BE");
		// The actual width must be at least the width the button's UI prefers, so the arrow is not
		// replaced by an ellipsis.
		assertTrue("seta cortada", seta.getWidth() >= seta.getUI().getPreferredSize(seta).width);
		// Zero only warns, while a negative value is an error whose message shows the formatted
		// amount -5,00.
		assertEquals("Aviso: Documento com valor zero.", digitar(j, "VL_DOC", "0"));
		assertEquals("Erro: O valor -5,00 não pode ser negativo.", digitar(j, "VL_DOC", "-5"));
		// A positive value is restored so that the empty-date check below has a value to depend
		// on.
		digitar(j, "VL_DOC", "150");
		assertEquals("Erro: Documento com valor deve ter data.", digitar(j, "DT_DOC", ""));
		// DT_DOC is not retyped, yet its mark disappears once VL_DOC is cleared, so the date's
		// mark follows edits to VL_DOC.
		digitar(j, "VL_DOC", "");
		assertNull(marca(j, "DT_DOC"));
		// Situação regular exige o participante; cancelado limpa e desabilita o valor.
		assertEquals("Erro: O preenchimento deste campo é obrigatório.", digitar(j, "COD_PART", ""));
		// VL_DOC gets a value before cancelling, so the check below shows that COD_SIT "02"
		// emptied it.
		digitar(j, "VL_DOC", "10");
		assertNull(digitar(j, "COD_SIT", "02"));
		assertNull(marca(j, "COD_PART"));
		assertEquals("", campo(j, "VL_DOC").getInformacao().asString());
		assertTrue(!campo(j, "VL_DOC").getComponenteEditor().isEnabled());

		// Registro alterado e inválido: sair dos campos pergunta se fica; "Sim" fica.
		digitar(j, "COD_SIT", "00");
		JTextComponent editor = (JTextComponent) campo(j, "COD_PART").getComponenteEditor();
		// requestFocusInWindow is asynchronous, so the loop polls up to 50 times at 100 ms
		// intervals until the editor owns focus.
		SwingUtilities.invokeAndWait(editor::requestFocusInWindow);
		for (int i = 0; i < 50 && !editor.isFocusOwner(); i++) {
			Thread.sleep(100);
		}
		ArrayList<Object> perguntas = new ArrayList<Object>();
		// On each tick on the event thread, every showing, unanswered JOptionPane has its message
		// recorded and is answered with its first option.
		Timer respondedor = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				for (JOptionPane p : HospedeiroTeste.buscar(w, JOptionPane.class)) {
					if (w.isShowing() && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
						perguntas.add(p.getMessage());
						p.setValue(p.getOptions()[0]);
					}
				}
			}
		});
		respondedor.start();
		Container titulo = ((PainelCabecalhoRegistro) j.getContentPane()).getPainelTitulo();
		// A single left-button press at (5,5) on the title panel, which would leave the current
		// fields.
		MouseEvent clique = new MouseEvent(titulo, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
		// The press is dispatched synchronously. The question dialog is modal, so it runs its own
		// event loop, in which the timer keeps firing and can answer it.
		SwingUtilities.invokeAndWait(() -> titulo.dispatchEvent(clique));
		assertTrue(perguntas.toString().contains("Deseja permanecer neste registro"));
		respondedor.stop();
		// A consumed press means the dialog kept the user in the record after the first option was
		// chosen.
		assertTrue(clique.isConsumed());
		SwingUtilities.invokeAndWait(j::dispose);

		// Um campo com validador que a tela não exibe fica sem editor, e a janela abre assim mesmo.
		h.descritor.getMetadadosRegistro("C100").getMetadadosCampo("VL_DOC").getMetadadosEdicao().setExibir(false);
		// VL_DOC was marked as not shown just before this, so its editor is absent while the
		// dialog still opens.
		JDialog semValor = janela(documento);
		assertNull(campo(semValor, "VL_DOC"));
		SwingUtilities.invokeAndWait(semValor::dispose);

		// O validador com mensagens externalizadas usa o provedor do descritor.
		Informacao valor = new Informacao();
		// Outside any window, the value validator is wrapped with the descriptor's message
		// provider to check the externalized texts.
		valor.addValidador(new ValidadorCampoMensagem(new RegrasDocumento.ValidadorValor(),
				(IProvedorMensagensVep) h.descritor.getConfigurador().getProvedorDeMensagens()));
		valor.setConteudo("0");
		RetornoValidacao retorno = valor.validar().getPrimeiroRetornoValidacaoMaisSevero();
		// A warning is reported with severity 2 and an error with severity 3; here the message
		// quotes the raw content -1, not a formatted amount.
		assertEquals("2 Documento com valor zero.", retorno.getSeveridade() + " " + retorno.getMensagemRetorno());
		valor.setConteudo("-1");
		retorno = valor.validar().getPrimeiroRetornoValidacaoMaisSevero();
		assertEquals("3 O valor -1 não pode ser negativo.", retorno.getSeveridade() + " " + retorno.getMensagemRetorno());
		// Nothing may have reached the session's error handler during the test.
		assertEquals("[]", h.erros.toString());
	}

	@Test(timeout = 60000)
	public void camposDeOpcoesOferecemFiltramEPesquisam() throws Exception {
		JDialog j = janela(documento);
		JEditCampo situacao = campo(j, "COD_SIT");
		JEditCampo participante = campo(j, "COD_PART");
		// COD_PART uses the tabular editor with a search button; only this field shows "..." and
		// COD_SIT hides it.
		assertTrue(participante instanceof JEditColecaoTabularComBotaoPesquisar);
		assertTrue(!botao(situacao, "...").isVisible() && botao(participante, "...").isVisible());

		// Clicking the arrow opens the popup with every option of COD_SIT.
		assertEquals("00 Regular;02 Cancelado;", naEdt(() -> {
			botao(situacao, "\u25BE").doClick();
			return opcoes();
		}));
		JTextComponent codigo = (JTextComponent) participante.getComponenteEditor();
		assertEquals("P1 Fornecedor Um;P2 Cliente Dois;", naEdt(() -> {
			// Setting the text alone opens the popup, since opcoes reads the selection path right
			// afterwards; "P" keeps both participants.
			codigo.setText("P");
			return opcoes();
		}));
		assertEquals("P2 Cliente Dois;", naEdt(() -> {
			codigo.setText("P2");
			String filtradas = opcoes();
			JTable t = HospedeiroTeste.buscar((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], JTable.class).get(0);
			// The click at (5,5) falls in the first row, which after filtering is the only row,
			// P2. Choosing it writes P2 into the record and shows its name in a label.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			return filtradas;
		}));
		assertEquals("P2", documento.getCampo("COD_PART").getValor());
		assertTrue(HospedeiroTeste.buscar(participante, javax.swing.JLabel.class).stream().anyMatch(l -> "Cliente Dois".equals(l.getText())));

		// "...": a pesquisa no cadastro de participantes; o escolhido preenche o código.
		h.aoAbrir(SearchRecordDialog.class, w -> {
			// This runs later from the host's timer, once the SearchRecordDialog is showing: it
			// selects the first row (P1) and confirms. It is registered before the click below
			// because that click blocks until the search dialog is handled.
			HospedeiroTeste.buscar(w, RegistroTable.class).get(0).setRowSelectionInterval(0, 0);
			botao(w, "Confirmar").doClick();
		});
		// invokeAndWait returns only after the search dialog has been answered and closed.
		SwingUtilities.invokeAndWait(() -> botao(participante, "...").doClick());
		assertEquals("P1", participante.getInformacao().asString());
		assertEquals("P1", documento.getCampo("COD_PART").getValor());
		SwingUtilities.invokeAndWait(j::dispose);

		// Buscar nas opções de registros um código que não existe dá o elemento de código inválido.
		DataSourceTableModel2 opcoes = new DataSourceTableModel2((IDataSource) h.sessao.getObjectFactory().obterObjeto("dsParticipantes"));
		// The members are injected before the model is used, as the factory would do.
		h.sessao.getObjectFactory().injetarMembros(opcoes);
		// An unknown code such as P9 still returns an element rather than null.
		assertNotNull(opcoes.buscarElemento("P9", 0));
		assertEquals("[]", h.erros.toString());
	}
}
