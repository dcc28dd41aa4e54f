// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Ícones comuns da interface, desenhados no código.
 */
public final class ConstantesGlobaisGUI {

	/** Círculo vermelho com "x": erro. */
	public static final Icon ICO_ERRO = new IconeSinal(new Color(200, 30, 30), Color.WHITE, "x", true);

	/** Triângulo amarelo com "!": atenção. */
	public static final Icon ICO_ATENCAO = new IconeSinal(new Color(240, 190, 20), Color.BLACK, "!", false);

	private ConstantesGlobaisGUI() {
	}

	/**
	 * Ícone de 16x16: um círculo ou triângulo com um sinal no meio.
	 */
	private static final class IconeSinal implements Icon {

		private static final int TAMANHO = 16;

		private final Color fundo;
		private final Color frente;
		private final String sinal;
		private final boolean circulo;

		IconeSinal(Color fundo, Color frente, String sinal, boolean circulo) {
			this.fundo = fundo;
			this.frente = frente;
			this.sinal = sinal;
			this.circulo = circulo;
		}

		@Override
		public void paintIcon(Component componente, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(fundo);
			if (circulo) {
				g2.fillOval(x, y, TAMANHO - 1, TAMANHO - 1);
			} else {
				g2.fillPolygon(new int[] { x + TAMANHO / 2, x + TAMANHO - 1, x }, new int[] { y, y + TAMANHO - 1, y + TAMANHO - 1 }, 3);
			}
			g2.setColor(frente);
			g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
			int largura = g2.getFontMetrics().stringWidth(sinal);
			g2.drawString(sinal, x + (TAMANHO - largura) / 2, y + TAMANHO - 4);
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return TAMANHO;
		}

		@Override
		public int getIconHeight() {
			return TAMANHO;
		}
	}
}
