// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.infraestrutura;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

/**
 * A plataforma que hospeda a aplicação: conhece a janela principal, que o programa hospedeiro
 * define.
 */
public class PlataformaPPGD {

	private static final PlataformaPPGD plataforma = new PlataformaPPGD();

	private JFrame janelaPrincipal;

	public static PlataformaPPGD getPlataforma() {
		return plataforma;
	}

	/**
	 * A janela principal; null enquanto o hospedeiro não a definir.
	 */
	public JFrame getJanelaPrincipal() {
		return janelaPrincipal;
	}

	public void setJanelaPrincipal(JFrame janelaPrincipal) {
		this.janelaPrincipal = janelaPrincipal;
	}

	/**
	 * Exibe o painel no centro da janela principal (cujo painel de conteúdo mantém o BorderLayout
	 * padrão), no lugar do que estava ali.
	 */
	public void mudaPainelExibido(Component painel) {
		Container conteudo = janelaPrincipal.getContentPane();
		Component anterior = ((BorderLayout) conteudo.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if (anterior != null) {
			conteudo.remove(anterior);
		}
		conteudo.add(painel, BorderLayout.CENTER);
		conteudo.revalidate();
		conteudo.repaint();
	}
}
