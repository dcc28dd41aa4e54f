package lanrenor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Painel de abas base da edição. Quando pedido, o cabeçalho de cada aba leva um botão que fecha a
 * aba.
 */
@SuppressWarnings("serial")
public class AbasBase extends JTabbedPane {

	protected boolean exibirBotaoFecharAbas;

	/**
	 * @param exibirBotaoFecharAbas
	 *            Se <code>true</code>, cada aba incluída recebe um botão para fechá-la.
	 */
	public AbasBase(boolean exibirBotaoFecharAbas) {
		super();
		this.exibirBotaoFecharAbas = exibirBotaoFecharAbas;
	}

	@Override
	public void insertTab(String titulo, Icon icone, Component componente, String dica, int indice) {
		// The tab is inserted first so that the index exists for setTabComponentAt. addTab also
		// goes through insertTab, so every added tab gets the button.
		super.insertTab(titulo, icone, componente, dica, indice);
		if (exibirBotaoFecharAbas) {
			setTabComponentAt(indice, new CabecalhoAba());
		}
	}

	/**
	 * Cabeçalho de aba com o título e o ícone da própria aba e um botão que a remove.
	 */
	protected class CabecalhoAba extends JPanel {

		public CabecalhoAba() {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);

			// O rótulo lê o título e o ícone da aba, então acompanha setTitleAt e setIconAt.
			JLabel rotulo = new JLabel() {
				@Override
				public String getText() {
					// The index is looked up on every call because inserting or removing tabs
					// shifts indexes. It is -1 while the header is not attached to a tab.
					int indice = indexOfTabComponent(CabecalhoAba.this);
					return indice != -1 ? getTitleAt(indice) : null;
				}

				@Override
				public Icon getIcon() {
					int indice = indexOfTabComponent(CabecalhoAba.this);
					return indice != -1 ? getIconAt(indice) : null;
				}
			};
			rotulo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			add(rotulo);

			JButton botaoFechar = new JButton("x");
			botaoFechar.setToolTipText("Fechar aba");
			botaoFechar.setMargin(new Insets(0, 2, 0, 2));
			botaoFechar.setBorderPainted(false);
			botaoFechar.setContentAreaFilled(false);
			// Not focusable, so clicking it does not take focus away from the tab content.
			botaoFechar.setFocusable(false);
			botaoFechar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The index is taken at click time, not when the header was created.
					int indice = indexOfTabComponent(CabecalhoAba.this);
					if (indice != -1) {
						removeTabAt(indice);
					}
				}
			});
			add(botaoFechar);
		}
	}
}
