package lanrenor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Painel de edição da escrituração. Em cima, exibe o painel do registro para o qual a árvore de
 * edição navegou; embaixo, o relatório, cujos hyperlinks são entregues aos listeners informados.
 */
@SuppressWarnings("serial")
public class EditPanel2 extends JPanel implements PainelRegistroNavegado {

	/** Painel do registro navegado, ou null antes da primeira navegação. */
	protected PainelExibicao painelDoRegistroNavegado;

	/** Área onde o painel do registro navegado é exibido. */
	protected JPanel areaRegistro;

	/**
	 * Report viewer shown in the lower half of the split pane.
	 */
	protected JRViewer visualizadorRelatorio;

	public EditPanel2(JasperPrint relatorio, List<JRHyperlinkListener> listenersHyperlink) {
		setLayout(new BorderLayout());

		areaRegistro = new JPanel(new BorderLayout());

		visualizadorRelatorio = new JRViewer(relatorio);
		// No JRViewer os hyperlinks são tratados pelo painel interno de páginas.
		JRViewerPanel painelPaginas = obterPainelPaginas(visualizadorRelatorio);
		// If the search finds no page panel, painelPaginas is null and adding the first listener
		// throws NullPointerException; an empty list adds nothing.
		for (JRHyperlinkListener listener : listenersHyperlink) {
			painelPaginas.addHyperlinkListener(listener);
		}

		JSplitPane divisor = new JSplitPane(JSplitPane.VERTICAL_SPLIT, areaRegistro, visualizadorRelatorio);
		// The record area takes 70% of any extra height and the report 30%, e.g. 100 extra pixels
		// give 70 and 30.
		divisor.setResizeWeight(0.7);
		add(divisor, BorderLayout.CENTER);
	}

	/**
	 * Troca o painel exibido pelo do registro navegado. O painel anterior sai da tela, e os seus
	 * listeners de ancestral liberam os seus recursos.
	 */
	@Override
	public void painelDoRegistroNavegado(PainelExibicao painel) {
		// Clearing first keeps at most one record panel in the area; a null panel leaves it empty.
		areaRegistro.removeAll();
		painelDoRegistroNavegado = painel;
		if (painel != null) {
			areaRegistro.add(painel, BorderLayout.CENTER);
		}
		// revalidate lays out the new child, and repaint clears what the removed panel had drawn.
		areaRegistro.revalidate();
		areaRegistro.repaint();
	}

	@Override
	public PainelExibicao getPainelDoRegistroNavegado() {
		return painelDoRegistroNavegado;
	}

	/**
	 * Procura, entre os componentes do visualizador, o painel de páginas.
	 */
	protected static JRViewerPanel obterPainelPaginas(Container container) {
		// Depth-first search in component order; the first JRViewerPanel reached is returned.
		for (Component componente : container.getComponents()) {
			if (componente instanceof JRViewerPanel) {
				return (JRViewerPanel) componente;
			}
			if (componente instanceof Container) {
				JRViewerPanel painel = obterPainelPaginas((Container) componente);
				if (painel != null) {
					return painel;
				}
			}
		}
		// No descendant of this container is a JRViewerPanel.
		return null;
	}
}
