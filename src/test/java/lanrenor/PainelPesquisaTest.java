package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A pesquisa do painel da tabela deixa só as linhas que atendem; números e datas comparam
 * como tais (com "entre", também depois de trocar o campo); recarregar traz todas; sem campo
 * escolhido, avisa.
 */
public class PainelPesquisaTest {

	@Test(timeout = 60000)
	public void pesquisaFiltraPorCampoEComparadorERecarregaTudo() throws Exception {
		final HospedeiroTeste h = new HospedeiroTeste("documentos-por-valor-e-data");
		// The values make text order differ from numeric and date order: "1.200,50" sorts before
		// "100,00" as text, and "10032025" (10/03/2025) after "01012026".
		h.gravar("C100", 0, "NUM_DOC", "1", "DT_DOC", "01022026", "VL_DOC", "150,00");
		h.gravar("C100", 0, "NUM_DOC", "2", "DT_DOC", "15012026", "VL_DOC", "99,00");
		h.gravar("C100", 0, "NUM_DOC", "30", "DT_DOC", "10032025", "VL_DOC", "1.200,50");
		h.abrirJanela(1);
		final List<Object> mensagens = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			// Opens the tree at C100, so h.painel holds the record table panel.
			h.arvore.abrirArvoreNoRegistro(".*C100.*", true);
			RecordTablePanel painel = HospedeiroTeste.buscar(h.painel, RecordTablePanel.class).get(0);
			PainelPesquisa pesquisa = painel.getSearchPanel();
			// Armed before the first click, which has no field chosen and only shows the warning.
			// The table keeps all three rows.
			h.aoAbrir(JDialog.class, w -> mensagens.add(HospedeiroTeste.buscar(w, JOptionPane.class).get(0).getMessage()));
			pesquisa.getBotaoPesquisar().doClick();
			assertEquals("[1, 2, 30]", pesquisar(painel, null, null));

			// A text field finds "30" from "3" and hides the comparator.
			assertEquals("[30]", pesquisar(painel, "NUM_DOC", null, "3"));
			assertFalse(pesquisa.getComboComparador().isVisible());
			// Compared as numbers: 150,00 and 1.200,50 are kept and 99,00 is dropped, though
			// "1.200,50" would sort below "100,00" as text.
			assertEquals("[1, 30]", pesquisar(painel, "VL_DOC", EnumComparadores.c, "100,00"));
			assertTrue(pesquisa.getComboComparador().isVisible());
			// Compared as dates: the 2026 documents 1 and 2 are kept and 10/03/2025 is dropped,
			// though its digits sort higher as text.
			assertEquals("[1, 2]", pesquisar(painel, "DT_DOC", EnumComparadores.c, "01012026"));
			// Range: 15/01/2026 and 10/03/2025 fall between the bounds, and 01/02/2026 falls after
			// 20/01/2026.
			assertEquals("[2, 30]", pesquisar(painel, "DT_DOC", EnumComparadores.i, "01012025", "20012026"));
			// Trocar de campo com "entre" escolhido: o segundo editor à vista é o do novo campo.
			pesquisa.getComboCampos().setSelectedItem(painel.metadados.getMetadadosCampo("VL_DOC"));
			assertTrue(SwingUtilities.isDescendingFrom(pesquisa.campoParametroEntre, pesquisa));
			pesquisa.campoParametro.setConteudo("100,00");
			pesquisa.campoParametroEntre.setConteudo("1.000,00");
			pesquisa.getBotaoPesquisar().doClick();
			// Only 150,00 lies between 100,00 and 1.000,00.
			assertEquals("[1]", pesquisar(painel, null, null));
			pesquisa.getBotaoRecarregar().doClick();
			assertEquals("[1, 2, 30]", pesquisar(painel, null, null));
		});
		assertEquals("[Informe o campo em que deseja pesquisar.]", mensagens.toString());
		assertEquals("[]", h.erros.toString());
		h.fechar();
	}

	/**
	 * Escolhe o campo e o comparador, informa os valores e pesquisa; sem campo, só lê a tabela.
	 * Devolve a primeira coluna das linhas.
	 */
	private static String pesquisar(RecordTablePanel painel, String campo, EnumComparadores comparador, String... valores) {
		PainelPesquisa pesquisa = painel.getSearchPanel();
		if (campo != null) {
			pesquisa.getComboCampos().setSelectedItem(painel.metadados.getMetadadosCampo(campo));
			pesquisa.getComboComparador().setSelectedItem(comparador);
			// When a field is given, at least one value is needed; the second one is only for a
			// range.
			pesquisa.campoParametro.setConteudo(valores[0]);
			if (valores.length > 1) {
				pesquisa.campoParametroEntre.setConteudo(valores[1]);
			}
			pesquisa.getBotaoPesquisar().doClick();
		}
		List<Object> linhas = new ArrayList<Object>();
		// Column 0 holds NUM_DOC as text, which the expected lists compare.
		for (int i = 0; i < painel.getTable().getRowCount(); i++) {
			linhas.add(painel.getTable().getValueAt(i, 0));
		}
		return linhas.toString();
	}
}
