/*
 * Checks that choosing C100 in the tree shows a titled PainelExibicao whose single tab is a table
 * of documents, with coded columns displayed as "code - description". It also checks that
 * selecting a row in that table opens a tab for its C170 children. The children's columns follow
 * the search metadata set before the window opens.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosPesquisa;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * O registro escolhido na árvore abre no EditPanel2 um PainelExibicao com título e uma
 * aba com a tabela dos registros; a linha escolhida de um registro com filhos abre as abas deles.
 */
public class EditPanel2Test {

	@Test(timeout = 60000)
	public void registroDaArvoreMostraTabelaELinhaMostraAbasFilhas() throws Exception {
		// Each host gets its own session under the given name, with a document, its participant
		// and one child item.
		final HospedeiroTeste h = new HospedeiroTeste("documento-com-item");
		h.gravar("0150", 0, "COD_PART", "P1", "NOME", "Fornecedor Um");
		Registro documento = h.gravar("C100", 0, "NUM_DOC", "1", "COD_SIT", "00", "COD_PART", "P1", "DT_DOC", "01022026",
				"VL_DOC", "150,00");
		h.gravar("C170", documento.getId(), "NUM_ITEM", "1", "DESCR", "Parafuso");
		// As colunas dos itens são os campos exibidos da pesquisa, na ordem dela.
		MetadadosPesquisa pesquisa = new MetadadosPesquisa();
		// The listed order sets the columns, so DESCR comes first and the table has only these two
		// columns.
		pesquisa.setCamposExibidos("DESCR", "NUM_ITEM");
		h.descritor.getMetadadosRegistro("C170").getMetadadosEdicaoRegistro().setMetadadosPesquisa(pesquisa);
		// The window must exist before the tree and panel are used below.
		h.abrirJanela(documento.getId());
		final RecordTablePanel[] tabelas = new RecordTablePanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// The pattern matches the C100 node, so the tree opens on it and the panel shows that
			// record.
			h.arvore.abrirArvoreNoRegistro(".*C100.*", true);
			PainelExibicao exibicao = h.painel.getPainelDoRegistroNavegado();
			assertEquals("REGISTRO - C100", exibicao.getPainelTitulo().getTitulo());
			RecordTabbedPane abas = (RecordTabbedPane) exibicao.getPainelExibirRegistro();
			assertEquals("[Documentos]", titulos(abas));
			tabelas[0] = (RecordTablePanel) abas.getComponentAt(0);
			RegistroTable tabela = tabelas[0].getTable();
			assertEquals(1, tabela.getRowCount());
			assertEquals("[Número, Situação, Participante, Data, Valor]",
					"[" + tabela.getColumnName(0) + ", " + tabela.getColumnName(1) + ", " + tabela.getColumnName(2) + ", "
							+ tabela.getColumnName(3) + ", " + tabela.getColumnName(4) + "]");
			assertEquals("00 - Regular", tabela.getValueAt(0, 1));
			assertEquals("P1 - Fornecedor Um", tabela.getValueAt(0, 2));
			// Selecting the row is what makes the child tabs appear; they are checked in a later
			// event-thread turn.
			tabela.setRowSelectionInterval(0, 0);
		});
		// A separate invokeAndWait lets the events queued by the selection run before the child
		// tabs are inspected.
		SwingUtilities.invokeAndWait(() -> {
			RecordTabbedPane filhas = (RecordTabbedPane) tabelas[0].getBottomComponent();
			assertEquals("[Itens do documento]", titulos(filhas));
			RegistroTable itens = ((RecordTablePanel) filhas.getComponentAt(0)).getTable();
			assertEquals(1, itens.getRowCount());
			assertEquals(2, itens.getColumnCount());
			assertEquals("Descrição", itens.getColumnName(0));
			assertEquals("Parafuso", itens.getValueAt(0, 0));
		});
		// Nothing may have reached the error handler while the window was built and used.
		assertEquals("[]", h.erros.toString());
		h.fechar();
	}

	/**
	 * Joins the tab titles as "[a, b]".
	 */
	private static String titulos(RecordTabbedPane abas) {
		StringBuilder titulos = new StringBuilder("[");
		for (int i = 0; i < abas.getTabCount(); i++) {
			titulos.append(i > 0 ? ", " : "").append(abas.getTitleAt(i));
		}
		return titulos.append(']').toString();
	}
}
