/*
 * Checks how trees are built from the descriptor. A hidden block drops out together with its
 * records, while a hidden record's child is moved under the block. Trees defined in the editing
 * metadata are turned into DOM documents and then into ArvoreEdicao instances with the configured
 * node creator. A further test checks that a narrowed tree grows wider than its visible area so it
 * can scroll to the widest node.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.CriadorNosDefault;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.arvore.modoabas.ArvoreRegistrosSelectionListenerAbas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracaoCriadorNos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicaoCriadoresNosArvores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A árvore dos blocos e registros do descritor (ocultos de fora) e a árvore definida nos
 * metadados de edição do descritor, montada com CriadorNosDefault e createTreeFromDocument.
 */
public class EditionTreeBuilderTest {

	@Test
	public void arvoreDoDescritorEArvoreDefinidaNele() throws Exception {
		// An empty base is enough, because only the descriptor's structure is used.
		HospedeiroTeste h = new HospedeiroTeste("vazia");
		DescritorEscrituracao d = h.descritor;
		// Bloco oculto sai com seus registros; o filho de um registro oculto fica sob o bloco.
		MetadadosBloco oculto = new MetadadosBloco("D", "Bloco D");
		// The D block is hidden and receives a record, and the expected text below contains
		// neither.
		oculto.getMetadadosEdicao().setExibir(false);
		oculto.adicionarRegistro(new MetadadosRegistro("D100", "Oculto"));
		d.adicionarBloco(oculto);
		// With C100 hidden, its child C170 ("Itens do documento") appears directly under Bloco C.
		d.getMetadadosRegistro("C100").getMetadadosEdicaoRegistro().setExibir(false);

		ArvoreEdicao arvore = h.sessao.createTree(null, true);
		NodoRegistro raiz = (NodoRegistro) arvore.getRaiz();
		// The expected text follows texto's format: each label followed by its children in braces.
		assertEquals("Registros{Bloco 0 - Abertura{Abertura do arquivo{}Participantes{}}Bloco C - Documentos{Itens do documento{}}}",
				texto(raiz));
		// Index 1 is Bloco C; its first child is the C170 node that took C100's place.
		NodoRegistro itens = raiz.getNodosFilhos().get(1).getNodosFilhos().get(0);
		assertEquals("C170", itens.getRegistros()[0]);
		assertNotNull(itens.getIconeExpandido());
		assertEquals(ArvoreRegistrosSelectionListenerAbas.class, arvore.getListeners(TreeSelectionListener.class)[0].getClass());

		// Defined trees need a configured node creator, which is CriadorNosDefault here.
		d.getConfigurador().getConfiguracoesEdicao().setConfiguracoesCriadoresNosArvores(new ConfiguracoesEdicaoCriadoresNosArvores(
				new ConfiguracaoCriadorNos("criador", CriadorNosDefault.class.getName())));
		MetadadosEdicaoArvore definida = new MetadadosEdicaoArvore("docs", "Notas");
		// The action names the selection listener class that the built tree must install.
		definida.setAction(ArvoreRegistrosSelectionListenerAbas.class.getName());
		definida.setIconeExpandido("icones/registro.gif");
		definida.setIconeContraido("icones/registro.gif");
		MetadadosEdicaoNoArvore documentos = new MetadadosEdicaoNoArvore("Documentos", "C100");
		documentos.adicionarNo(new MetadadosEdicaoNoArvore("Itens", "C170"));
		definida.adicionarNo(documentos);
		d.getMetadadosEdicaoDescritor().adicionarArvore(definida);
		// Árvore e nó sem action: o nó sai sem ouvinte, como a raiz.
		MetadadosEdicaoArvore semAction = new MetadadosEdicaoArvore("participantes", "Participantes");
		// This tree and its node have no action, and the document built from them must carry an
		// empty action attribute.
		semAction.adicionarNo(new MetadadosEdicaoNoArvore("Participantes", "0150"));
		d.getMetadadosEdicaoDescritor().adicionarArvore(semAction);

		// The checks assume the list follows the order in which the trees were added: index 0 is
		// "docs" and index 1 is the tree without an action.
		List<Document> documentosArvores = FabricaArvoreDefinidaNoDescritor.criarArvores(d, h.sessao.getObjectFactory());
		assertEquals("", ((Element) documentosArvores.get(1).getElementsByTagName(FabricaElementoArvore.TAG_NODO).item(0))
				.getAttribute(FabricaElementoArvore.ATR_ACTION));
		// A window with a panel is needed so the defined tree has a panel to open records into.
		h.abrirJanela(0);
		ArvoreEdicao arvoreDefinida = h.sessao.createTreeFromDocument(documentosArvores.get(0), h.painel, true);
		assertEquals("docs", arvoreDefinida.getName());
		NodoRegistro raizDefinida = (NodoRegistro) arvoreDefinida.getRaiz();
		assertEquals("Notas{Documentos{Itens{}}}", texto(raizDefinida));
		assertNotNull(raizDefinida.getNodosFilhos().get(0).getIconeContraido());
		assertEquals(ArvoreRegistrosSelectionListenerAbas.class,
				arvoreDefinida.getListeners(TreeSelectionListener.class)[0].getClass());

		// O clique na raiz, que não tem registro, só a expande; o nó abre o seu registro.
		SwingUtilities.invokeAndWait(() -> {
			// The press lands 2 pixels inside the root's row.
			Rectangle raizNaTela = arvoreDefinida.getRowBounds(0);
			arvoreDefinida.dispatchEvent(new MouseEvent(arvoreDefinida, MouseEvent.MOUSE_PRESSED, 0, 0,
					raizNaTela.x + 2, raizNaTela.y + 2, 1, false, MouseEvent.BUTTON1));
			// The root has no record, so the press only expands it and no record panel opens.
			assertTrue(arvoreDefinida.isExpanded(0));
			assertNull(h.painel.getPainelDoRegistroNavegado());
			// Row 1 is the Documentos node, whose C100 record is checked once invokeAndWait
			// returns.
			arvoreDefinida.setSelectionRow(1);
		});
		assertEquals("C100", h.painel.getPainelDoRegistroNavegado().metadadosRegistro.getId());
		h.fechar();
	}

	@Test
	public void arvoreEstreitaRolaAteONoMaisLargo() throws Exception {
		HospedeiroTeste h = new HospedeiroTeste("estreita");
		h.abrirJanela(0);
		// Com o exemplo já montado, a árvore fica estreita e abre nós mais largos que ela.
		SwingUtilities.invokeAndWait(() -> {
			((JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, h.arvore)).setDividerLocation(120);
			// Layout is validated after the divider moves to 120 pixels, so the tree's visible
			// area actually shrinks.
			h.janela.validate();
			// getRowCount grows as rows expand, so nodes revealed by an expansion are expanded
			// later in the same loop.
			for (int i = 0; i < h.arvore.getRowCount(); i++) {
				h.arvore.expandRow(i);
			}
			h.janela.validate();
			int largura = 0;
			for (int i = 0; i < h.arvore.getRowCount(); i++) {
				Rectangle linha = h.arvore.getRowBounds(i);
				// The widest extent is the largest right edge of any row, for example x 40 plus
				// width 200 gives 240.
				largura = Math.max(largura, linha.x + linha.width);
			}
			// The nodes must be wider than what is visible, so the test only holds if scrolling is
			// needed.
			assertTrue(largura > h.arvore.getVisibleRect().width);
			// The tree's own width covers the widest row, so scrolling can reach it.
			assertTrue(h.arvore.getWidth() >= largura);
		});
		h.fechar();
	}

	/**
	 * Builds "label{children}" recursively, so a leaf gives "Itens{}" and its parent gives
	 * "Documentos{Itens{}}".
	 */
	private static String texto(NodoRegistro no) {
		StringBuilder texto = new StringBuilder(no.getLabel()).append('{');
		for (NodoRegistro filho : no.getNodosFilhos()) {
			texto.append(texto(filho));
		}
		return texto.append('}').toString();
	}
}
