package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import exemplo.ExemploEdicao;

/**
 * Faz nos testes o papel do hospedeiro do exemplo: sessão sobre H2 em memória, árvore e EditPanel2
 * na janela principal.
 */
class HospedeiroTeste {

	/**
	 * Failures from the session callback, from window building and from the timer checks all land
	 * here, and each test asserts it is "[]", so an exception on the EDT fails the test instead of
	 * being lost.
	 */
	final List<Throwable> erros = new ArrayList<Throwable>();
	final DescritorEscrituracao descritor = ExemploEdicao.criarDescritor();
	final EditionTreeBuilder sessao;
	ArvoreEdicao arvore;
	EditPanel2 painel;
	JFrame janela;

	HospedeiroTeste(String nome) throws Exception {
		sessao = EdicaoFactory.createSession(new Date(), erros::add, descritor, nome,
				ConfiguracaoConexaoPersistencia.emMemoria(), new HashMap<Integer, ComponentDescriptor>());
	}

	Registro gravar(String registro, long idPai, String... valores) throws Exception {
		return ExemploEdicao.gravar(sessao.getPersistence(), descritor.getMetadadosRegistro(registro), idPai, valores);
	}

	/** Abre, como o main do exemplo, a janela com a árvore e o painel de edição com o relatório. */
	void abrirJanela(long idDocumento) throws Exception {
		// Blocks until the window is built on the EDT. An exception goes to erros, leaving arvore
		// and painel null, so later steps fail loudly.
		SwingUtilities.invokeAndWait(() -> {
			try {
				janela = new JFrame();
				arvore = ExemploEdicao.montarJanela(janela, sessao, descritor, erros::add, idDocumento);
				// Assumes the tree's navigation listener is the EditPanel2. Any other listener
				// throws ClassCastException, which ends up in erros.
				painel = (EditPanel2) arvore.getNavegacaoArvoreListener();
				janela.setVisible(true);
			} catch (Exception e) {
				erros.add(e);
			}
		});
	}

	void fechar() throws Exception {
		if (janela != null) {
			// The window is disposed first, on the EDT, so it is gone before the persistence it
			// shows is closed.
			SwingUtilities.invokeAndWait(janela::dispose);
		}
		sessao.getPersistence().fechar();
	}

	/**
	 * Quando uma janela do tipo dado estiver aberta há três voltas do temporizador (os eventos da
	 * abertura já tratados), entrega-a à verificação (no EDT) e fecha-a se ela continuar aberta;
	 * uma falha da verificação fica em erros.
	 */
	void aoAbrir(Class<? extends Window> tipo, Consumer<Window> verificacao) {
		// Swing fires the timer on the EDT, so the check runs there too, including inside the
		// nested loop of a modal dialog that is still blocking the call that opened it.
		Timer temporizador = new Timer(150, null);
		int[] voltas = {0};
		temporizador.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				// The count only grows on ticks where a showing window of the type exists. The
				// third such tick, about 450 ms in, lets the opening events finish first.
				if (w.isShowing() && tipo.isInstance(w) && ++voltas[0] == 3) {
					temporizador.stop();
					try {
						verificacao.accept(w);
					} catch (Throwable t) {
						erros.add(t);
					}
					// Disposed even after a failed check, so a modal dialog never stays open and
					// blocks the call that opened it.
					w.dispose();
					return;
				}
			}
		});
		temporizador.start();
	}

	/** Componentes do tipo dado dentro do contêiner, na ordem da árvore de componentes. */
	static <T> List<T> buscar(Container c, Class<T> tipo) {
		List<T> achados = new ArrayList<T>();
		// Depth first: a match that is itself a container is searched too, so its nested matches
		// follow it in the list.
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho)) {
				achados.add(tipo.cast(filho));
			}
			if (filho instanceof Container) {
				achados.addAll(buscar((Container) filho, tipo));
			}
		}
		return achados;
	}
}
