package lanrenor;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A barra de navegação conduz um painel de registro sobre um ModeloNavegacaoRegistro, e o
 * AtualizadorRegistroListener grava o registro deixado quando alterado e válido (ou quando o
 * registro grava campos inválidos).
 */
public class NavegacaoRegistroTest {

	private RecordNavigationBar barra;

	/**
	 * Enabled flags of the first four buttons (first, previous, next, last) plus the index text.
	 * For example, "0011 1" means only next and last are enabled, on record 1.
	 */
	private String estado(List<JButton> botoes) {
		String s = "";
		for (JButton b : botoes.subList(0, 4)) {
			s += b.isEnabled() ? "1" : "0";
		}
		return s + " " + barra.getIndexField().getText();
	}

	@Test(timeout = 60000)
	public void barraNavegaEAtualizadorGravaORegistroDeixado() throws Exception {
		final HospedeiroTeste h = new HospedeiroTeste("tres-documentos");
		final MetadadosRegistro c100 = h.descritor.getMetadadosRegistro("C100");
		final Registro d1 = h.gravar("C100", 0, "NUM_DOC", "1", "DT_DOC", "01022026", "VL_DOC", "10,00");
		final Registro d2 = h.gravar("C100", 0, "NUM_DOC", "2", "DT_DOC", "01022026", "VL_DOC", "20,00");
		h.gravar("C100", 0, "NUM_DOC", "3", "DT_DOC", "01022026", "VL_DOC", "30,00");
		final List<String> visto = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				final ModeloNavegacaoRegistro modelo = new ModeloNavegacaoRegistro(h.sessao.getPersistence(), c100, 0L, null);
				final RegistroScrollPane painel = PainelRegistroFactory.criarPainelRegistro(modelo.irParaPrimeiro(), true,
						h.sessao.getObjectFactory(), modelo, new HashMap<String, String>());
				// The updater is injected with the session objects and registered as an observer
				// before any move. That way, leaving a changed record triggers its save.
				AtualizadorRegistroListener atualizador = new AtualizadorRegistroListener(painel);
				h.sessao.getObjectFactory().injetarMembros(atualizador);
				painel.getPainel().getObservadoresRegistros().add(atualizador);
				// O papel de quem usa a barra: cada comando move o modelo e exibe o registro.
				barra = new RecordNavigationBar(true, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							String c = e.getActionCommand();
							visto.add(c);
							// Any other command, here the index field, goes to the index typed in
							// the bar.
							painel.showRecord(c.equals(RecordNavigationBar.ACTION_NEXT) ? modelo.irParaProximo()
									: c.equals(RecordNavigationBar.ACTION_LAST) ? modelo.irParaUltimo()
									: c.equals(RecordNavigationBar.ACTION_FIRST) ? modelo.irParaPrimeiro()
									: c.equals(RecordNavigationBar.ACTION_PREVIOUS) ? modelo.irParaAnteriorNavegacao()
									: modelo.irParaIndice(barra.getCurrentIndex()), true);
							// The bar is set back from the model so it shows the position the
							// model actually reached.
							barra.setCurrentIndex(modelo.getPosicao());
						} catch (Exception x) {
							h.erros.add(x);
						}
					}
				});
				List<JButton> botoes = HospedeiroTeste.buscar(barra, JButton.class);
				// Three C100 records under parent 0, so the start state is "0011 1".
				barra.setTotalCount(modelo.getTotalRegistros());
				barra.setCurrentIndex(modelo.getPosicao());
				visto.add(estado(botoes));

				// Document 1 is edited before leaving it. The end of the test reads 15,00 back
				// from the database.
				painel.getPainel().obterCampo("VL_DOC").getInformacao().setConteudo("15,00");
				// Next: record 2 with all four buttons enabled, shown as "1111 2 2" with its
				// NUM_DOC.
				botoes.get(2).doClick();
				visto.add(estado(botoes) + " " + painel.getSelectedRecord().getCampo("NUM_DOC").getValor());
				botoes.get(3).doClick();
				visto.add(estado(botoes));
				// Posting the field's action sends the "indiceRegistro" command, going from record
				// 3 back to 2.
				barra.getIndexField().setText("2");
				barra.getIndexField().postActionEvent();
				visto.add(estado(botoes));
				botoes.get(1).doClick();
				visto.add(estado(botoes));

				// Documento 1 com valor negativo, erro do validador do campo: não é gravado ao sair
				// dele, julgado pelos seus próprios valores...
				painel.getPainel().obterCampo("VL_DOC").getInformacao().setConteudo("-7,00");
				// Leaving document 1 with -7,00 does not save it. The move itself is still
				// recorded as the last "proximo".
				botoes.get(2).doClick();
				// ... a menos que o registro grave campos inválidos.
				c100.getMetadadosEdicaoRegistro().setGravarCampoInvalido(true);
				painel.getPainel().obterCampo("VL_DOC").getInformacao().setConteudo("-7,00");
				painel.persistChanges();
			} catch (Exception x) {
				h.erros.add(x);
			}
		});
		// Runs only after events queued by the block above are handled, so anything they add to
		// erros is seen.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("[]", h.erros.toString());
		assertEquals("[0011 1, proximo, 1111 2 2, ultimo, 1100 3, indiceRegistro, 1111 2, anterior, 0011 1, proximo]",
				visto.toString());
		// O documento 1 alterado e válido foi gravado na navegação; negativo, não; o 2 negativo, no
		// fechamento.
		assertEquals("15,00", ler(h, d1).getCampo("VL_DOC").getValor());
		assertEquals("-7,00", ler(h, d2).getCampo("VL_DOC").getValor());
		h.fechar();
	}

	private static Registro ler(HospedeiroTeste h, Registro r) throws Exception {
		return h.sessao.getPersistence().getRegistroDAO().obterRegistro(r.getMetadadosRegistro(), r.getId());
	}
}
