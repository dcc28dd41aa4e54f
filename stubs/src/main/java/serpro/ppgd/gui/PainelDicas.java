// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Painel de uma dica: ícone e título da severidade, a mensagem e o botão que a fecha.
 */
public class PainelDicas extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton botaoFechar = new JButton("Fechar");

	/**
	 * Severidade 3 mostra o ícone de erro; as outras, o de atenção.
	 */
	public PainelDicas(byte severidade, String titulo, String mensagem) {
		super(new BorderLayout(4, 4));
		setBackground(new Color(255, 255, 225));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));

		add(new JLabel(titulo, severidade == 3 ? ConstantesGlobaisGUI.ICO_ERRO : ConstantesGlobaisGUI.ICO_ATENCAO, JLabel.LEFT),
				BorderLayout.NORTH);

		JTextArea texto = new JTextArea(mensagem == null ? "" : mensagem, 0, 30);
		texto.setLineWrap(true);
		texto.setWrapStyleWord(true);
		texto.setEditable(false);
		texto.setOpaque(false);
		// A altura preferida passa a ser a do texto quebrado nas 30 colunas.
		texto.setSize(texto.getPreferredSize().width, Short.MAX_VALUE);
		add(texto, BorderLayout.CENTER);

		JPanel painelBotao = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		painelBotao.setOpaque(false);
		painelBotao.add(botaoFechar);
		add(painelBotao, BorderLayout.SOUTH);
	}

	JButton getBotaoFechar() {
		return botaoFechar;
	}
}
