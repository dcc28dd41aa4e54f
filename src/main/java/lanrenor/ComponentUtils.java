package lanrenor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Operações sobre os componentes de tela dos campos de edição.
 */
public class ComponentUtils {

	private ComponentUtils() {
	}

	/**
	 * Um campo de edição recebe o valor no seu objeto de negócio, que atualiza o editor; um
	 * componente de texto recebe o texto.
	 */
	public static void definirValor(Component componente, String valor) {
		if (componente instanceof JEditCampo) {
			((JEditCampo) componente).getInformacao().setConteudo(valor);
		} else if (componente instanceof JTextComponent) {
			((JTextComponent) componente).setText(valor);
		}
	}

	/**
	 * Habilita ou desabilita o componente e todos os componentes contidos nele, de modo que o
	 * editor interno de um campo acompanhe o campo.
	 */
	public static void habilitar(Component componente, boolean habilitar) {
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
		if (componente instanceof JEditCampo) {
			((JEditCampo) componente).getComponenteEditor().requestFocusInWindow();
		} else if (componente != null) {
			componente.requestFocusInWindow();
		}
	}

	/**
	 * Retorna o campo de edição que contém o componente (ou o próprio componente, se for um),
	 * ou null se ele não estiver em um campo de edição.
	 */
	public static Component findEditorComponent(Component componente) {
		Component atual = componente;
		while (atual != null && !(atual instanceof JEditCampo)) {
			atual = atual.getParent();
		}
		return atual;
	}

	/**
	 * Refaz o layout e redesenha a janela que contém o componente.
	 */
	public static void atualizarLayout(Component componente) {
		Window janela = SwingUtilities.getWindowAncestor(componente);
		if (janela != null) {
			janela.validate();
			janela.repaint();
		}
	}
}
