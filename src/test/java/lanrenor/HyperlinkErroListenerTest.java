/*
 * Checks on the event thread that the error report's hyperlinks are served by a
 * HyperlinkErroListener holding the session's own objects, and that clicking each link in page
 * order opens the expected dialog. One stored C100 record feeds the report. The links are found as
 * hand-cursor panels and sorted top to bottom. Before each click, a handler for the next JDialog
 * is registered, and it appends what it sees to a shared list that is compared once at the end.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.junit.Test;

/**
 * Um clique num link do relatório de erros abre a árvore no registro, exibe-o e destaca o
 * campo com a mensagem (amarelo para advertência, vermelho para erro); um link para registro
 * excluído avisa que ele não foi encontrado.
 */
public class HyperlinkErroListenerTest {

	@Test(timeout = 60000)
	public void linksAbremORegistroEDestacamOCampo() throws Exception {
		final HospedeiroTeste h = new HospedeiroTeste("um-documento");
		// The id is kept so that each record dialog can be checked to show this very record.
		long id = h.gravar("C100", 0, "NUM_DOC", "1", "COD_SIT", "00", "VL_DOC", "150,00").getId();
		h.abrirJanela(id);
		final List<String> vistos = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			JRViewerPanel paginas = EditPanel2.obterPainelPaginas(h.painel);
			// Os membros do listener vêm da fábrica montada pelo PanelFactory com os objetos da sessão.
			for (JRHyperlinkListener l : paginas.getHyperlinkListeners()) {
				if (l instanceof HyperlinkErroListener) {
					HyperlinkErroListener listener = (HyperlinkErroListener) l;
					// assertSame, not equals: the listener must hold the session's own instances.
					assertSame(h.sessao.getPersistence(), listener.persistencia);
					assertSame(h.sessao.getContextStore(), listener.parametrosDestaque);
					assertSame(h.descritor, listener.descritorEscrituracao);
					assertSame(h.sessao.getPersistence(), listener.fabricaObjetos.obterInstancia(IPersistencia.class));
					vistos.add("listener");
				}
			}
			List<JPanel> links = new ArrayList<JPanel>();
			for (JPanel p : HospedeiroTeste.buscar(paginas, JPanel.class)) {
				// Hyperlink areas are recognised only by their hand cursor, so other panels on the
				// page are skipped.
				if (p.getCursor().getType() == Cursor.HAND_CURSOR) {
					links.add(p);
				}
			}
			// Sorting by vertical position makes the click order follow the report's line order,
			// which the expectations below assume.
			links.sort((a, b) -> a.getY() - b.getY());
			Object[][] esperados = {{"VL_DOC", Color.YELLOW}, {"NUM_DOC", Color.RED}};
			for (int i = 0; i < 3; i++) {
				// The third link has no expectation because it points to a record that is not
				// found, so its dialog is an option pane warning instead of the record editor.
				// get(i) throws if fewer than three links exist.
				final Object[] esperado = i < 2 ? esperados[i] : null;
				// The handler is registered before the click so that it is in place when the
				// dialog opens.
				h.aoAbrir(JDialog.class, w -> {
					if (esperado == null) {
						JOptionPane aviso = HospedeiroTeste.buscar(w, JOptionPane.class).get(0);
						// Only the first line of the message is kept.
						vistos.add(String.valueOf(aviso.getMessage()).split("\n")[0]);
						return;
					}
					assertEquals("Documentos", h.arvore.getLastSelectedPathComponent().toString());
					EditPanel registro = HospedeiroTeste.buscar(w, EditPanel.class).get(0);
					assertEquals(id, registro.getSelectedRecord().getId());
					// The highlight colour of the editor's etched border tells a warning (yellow)
					// from an error (red).
					EtchedBorder borda = (EtchedBorder) registro.obterCampo((String) esperado[0]).getComponenteEditor().getBorder();
					assertEquals(esperado[1], borda.getHighlightColor());
					// Windows owned by the dialog carry the message's label and text, collected in
					// order, for example Advertência and then Valor acima do esperado.
					for (Window dica : w.getOwnedWindows()) {
						for (JLabel rotulo : HospedeiroTeste.buscar(dica, JLabel.class)) {
							vistos.add(rotulo.getText());
						}
						for (JTextArea texto : HospedeiroTeste.buscar(dica, JTextArea.class)) {
							vistos.add(texto.getText());
						}
					}
				});
				links.get(i).dispatchEvent(new MouseEvent(links.get(i), MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals("[]", h.erros.toString());
		// Expected: the listener marker, then label and text for each of the two fields, then the
		// first line of the not-found warning.
		assertEquals("[listener, Advertência, Valor acima do esperado, Erro, Número inválido, O registro não foi encontrado.]",
				vistos.toString());
		h.fechar();
	}
}
