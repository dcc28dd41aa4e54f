package lanrenor;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Painel base das telas da edição: o título na linha 0, o painel central na linha 1 e o painel
 * de botões na linha 3 (GridBagLayout). Os três são criados no construtor, pois as subclasses
 * os usam nos seus próprios construtores.
 */
@SuppressWarnings("serial")
public class BasePanel extends JPanel {

	protected PainelTitulo painelTitulo;

	protected JPanel painelCentral;

	protected PainelBotoes painelBotoes;

	/**
	 * Row 2 is left empty; an empty GridBagLayout row takes no space. A component added at gridy 2
	 * would sit between the central panel and the buttons.
	 */
	public BasePanel() {
		setLayout(new GridBagLayout());

		painelTitulo = new PainelTitulo();
		GridBagConstraints constraintsTitulo = new GridBagConstraints();
		constraintsTitulo.gridx = 0;
		constraintsTitulo.gridy = 0;
		constraintsTitulo.weightx = 1.0;
		constraintsTitulo.fill = GridBagConstraints.HORIZONTAL;
		add(painelTitulo, constraintsTitulo);

		painelCentral = new JPanel(new GridBagLayout());
		GridBagConstraints constraintsCentral = new GridBagConstraints();
		constraintsCentral.gridx = 0;
		constraintsCentral.gridy = 1;
		constraintsCentral.weightx = 1.0;
		// Only the central panel has weighty, so it takes all extra height while the title and the
		// buttons keep their preferred height.
		constraintsCentral.weighty = 1.0;
		constraintsCentral.fill = GridBagConstraints.BOTH;
		constraintsCentral.insets = new Insets(5, 10, 5, 10);
		add(painelCentral, constraintsCentral);

		painelBotoes = new PainelBotoes();
		GridBagConstraints constraintsBotoes = new GridBagConstraints();
		constraintsBotoes.gridx = 0;
		constraintsBotoes.gridy = 3;
		constraintsBotoes.weightx = 1.0;
		constraintsBotoes.fill = GridBagConstraints.HORIZONTAL;
		constraintsBotoes.insets = new Insets(5, 10, 10, 10);
		add(painelBotoes, constraintsBotoes);
	}

	/**
	 * Painel do título, com o título e o título formatado (a linha de ajuda abaixo dele).
	 */
	public PainelTitulo getPainelTitulo() {
		return painelTitulo;
	}

	/**
	 * Área de conteúdo da tela (GridBagLayout), filha direta deste painel.
	 */
	public JPanel getPainelCentral() {
		return painelCentral;
	}

	public PainelBotoes getPainelBotoes() {
		return painelBotoes;
	}

	/**
	 * Título em duas linhas: o título em negrito e, abaixo, o título formatado.
	 */
	public static class PainelTitulo extends JPanel {

		protected JLabel rotuloTitulo = new JLabel();

		protected JLabel rotuloTituloFormatado = new JLabel();

		public PainelTitulo() {
			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
			// deriveFont keeps the look-and-feel font size and only makes it bold.
			rotuloTitulo.setFont(rotuloTitulo.getFont().deriveFont(Font.BOLD));

			GridBagConstraints constraintsTitulo = new GridBagConstraints();
			constraintsTitulo.gridx = 0;
			constraintsTitulo.gridy = 0;
			constraintsTitulo.weightx = 1.0;
			// weightx with WEST anchoring keeps both labels left-aligned when the panel is wider
			// than the text.
			constraintsTitulo.anchor = GridBagConstraints.WEST;
			add(rotuloTitulo, constraintsTitulo);

			GridBagConstraints constraintsTituloFormatado = new GridBagConstraints();
			constraintsTituloFormatado.gridx = 0;
			constraintsTituloFormatado.gridy = 1;
			constraintsTituloFormatado.weightx = 1.0;
			constraintsTituloFormatado.anchor = GridBagConstraints.WEST;
			add(rotuloTituloFormatado, constraintsTituloFormatado);
		}

		public void setTitulo(String titulo) {
			rotuloTitulo.setText(titulo);
		}

		public String getTitulo() {
			return rotuloTitulo.getText();
		}

		public void setTituloFormatado(String tituloFormatado) {
			rotuloTituloFormatado.setText(tituloFormatado);
		}

		public String getTituloFormatado() {
			return rotuloTituloFormatado.getText();
		}
	}

	/**
	 * Painel de botões (GridBagLayout) com dois botões padrão, Confirmar e Cancelar, nas colunas
	 * 0 e 1 da linha 0.
	 */
	public static class PainelBotoes extends JPanel {

		protected JButton primeiroBotao = new JButton("Confirmar");

		protected JButton segundoBotao = new JButton("Cancelar");

		public PainelBotoes() {
			setLayout(new GridBagLayout());

			// No weightx is set, so the two buttons stay together in the middle of the row.
			GridBagConstraints constraintsPrimeiro = new GridBagConstraints();
			constraintsPrimeiro.gridx = 0;
			constraintsPrimeiro.gridy = 0;
			constraintsPrimeiro.insets = new Insets(5, 5, 5, 5);
			add(primeiroBotao, constraintsPrimeiro);

			GridBagConstraints constraintsSegundo = new GridBagConstraints();
			constraintsSegundo.gridx = 1;
			constraintsSegundo.gridy = 0;
			constraintsSegundo.insets = new Insets(5, 5, 5, 5);
			add(segundoBotao, constraintsSegundo);
		}

		/** Botão de confirmação. */
		public JButton getPrimeiroBotao() {
			return primeiroBotao;
		}

		/** Botão de cancelamento, que também fecha a tela. */
		public JButton getSegundoBotao() {
			return segundoBotao;
		}

		/**
		 * Listeners are added, not replaced; each one registered runs on the click.
		 */
		public void addConfirmarListener(ActionListener listener) {
			primeiroBotao.addActionListener(listener);
		}

		public void addCancelarListener(ActionListener listener) {
			segundoBotao.addActionListener(listener);
		}
	}
}
