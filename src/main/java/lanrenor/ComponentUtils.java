package lanrenor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Operações sobre os componentes de tela dos campos de edição.
 */
public class ComponentUtils {

	private ComponentUtils() {
	}

	/**
	 * Um campo de edição recebe o valor no seu objeto de negócio, que atualiza o editor.
	 */
	public static void definirValor(Component componente, String valor) {
		// Components that are not a JEditCampo are ignored without error.
		if (componente instanceof JEditCampo) {
			((JEditCampo) componente).setConteudo(valor);
		}
	}

	/**
	 * Habilita ou desabilita o componente e todos os componentes contidos nele, de modo que o
	 * editor interno de um campo acompanhe o campo.
	 */
	public static void habilitar(Component componente, boolean habilitar) {
		// Recursion reaches nested containers. Enabling a parent also enables children that had
		// been disabled on their own.
		componente.setEnabled(habilitar);
		if (componente instanceof Container) {
			for (Component filho : ((Container) componente).getComponents()) {
				habilitar(filho, habilitar);
			}
		}
	}

	/**
	 * Dá o foco ao editor do campo; nada faz para um componente nulo.
	 */
	public static void focar(Component componente) {
		// A JEditCampo gets focus through its own setaFoco. Any other non-null component uses
		// requestFocusInWindow.
		if (componente instanceof JEditCampo) {
			((JEditCampo) componente).setaFoco(true);
		} else if (componente != null) {
			componente.requestFocusInWindow();
		}
	}

	/**
	 * Retorna o campo de edição que contém o componente (ou o próprio componente, se for um),
	 * ou null se ele não estiver em um campo de edição.
	 */
	public static Component findEditorComponent(Component componente) {
		// A null component gives null.
		return componente instanceof JEditCampo ? componente
				: SwingUtilities.getAncestorOfClass(JEditCampo.class, componente);
	}

	/**
	 * Refaz o layout e redesenha a janela que contém o componente.
	 */
	public static void atualizarLayout(Component componente) {
		Window janela = SwingUtilities.getWindowAncestor(componente);
		// A component that is not inside a window is left as it is.
		if (janela != null) {
			janela.validate();
			janela.repaint();
		}
	}
}
