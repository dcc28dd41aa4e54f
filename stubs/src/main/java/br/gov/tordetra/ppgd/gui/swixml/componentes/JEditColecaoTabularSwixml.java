// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

import lanrenor.DataSourceTableModel2;
import lanrenor.ModeloTabelaOpcoes;
import serpro.ppgd.gui.xbeans.JEditColecao;
import serpro.ppgd.negocio.Informacao;

/**
 * Campo de código escolhido numa tabela de opções (código na coluna 0, descrição na coluna 1):
 * o código, um botão que abre a tabela e a descrição do código. Opções que se filtram
 * (DataSourceTableModel2) são filtradas pelo código enquanto se digita. Atributos swixml:
 * nomeCampo, obrigatorio e enabled.
 */
public class JEditColecaoTabularSwixml extends JEditColecao implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	protected JTextField txtCodigo;

	protected JButton btnOpcoes;

	protected JLabel lblDescricao;

	protected ModeloTabelaOpcoes tableModelOpcoes;

	/** Tabela de opções aberta por último. */
	private JPopupMenu popupOpcoes;

	/** Verdadeiro enquanto o editor mostra o conteúdo, o que não filtra as opções. */
	private boolean atualizandoEditor;

	private final ValidadorPreenchimento validadorPreenchimento = new ValidadorPreenchimento();

	public JEditColecaoTabularSwixml() {
		super(new Informacao());
		buildComponente();
		getInformacao().addValidador(validadorPreenchimento);
		configurarEditor(txtCodigo);
	}

	/**
	 * Monta o painel do código, do botão de opções e da descrição. Chamado pelo construtor; uma
	 * subclasse pode acrescentar componentes depois dele.
	 */
	protected void buildComponente() {
		JPanel painelCodigo = new JPanel();
		painelCodigo.setLayout(new BoxLayout(painelCodigo, BoxLayout.X_AXIS));
		painelCodigo.setOpaque(false);

		txtCodigo = new JTextField(6);
		txtCodigo.setMaximumSize(txtCodigo.getPreferredSize());
		// Opções que se filtram (DataSourceTableModel2) são filtradas pelo código digitado.
		txtCodigo.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent evento) {
				filtrarOpcoes();
			}

			@Override
			public void removeUpdate(DocumentEvent evento) {
				filtrarOpcoes();
			}

			@Override
			public void changedUpdate(DocumentEvent evento) {
			}
		});
		// A tabela de opções fecha quando o código perde o foco.
		txtCodigo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evento) {
				if (popupOpcoes != null) {
					popupOpcoes.setVisible(false);
				}
			}
		});

		btnOpcoes = new JButton("\u25BE");
		btnOpcoes.setFocusable(false);
		btnOpcoes.setToolTipText("Opções");
		// Sem margens a seta cabe nos 20 pixels, em vez de "...".
		btnOpcoes.setMargin(new Insets(0, 0, 0, 0));
		btnOpcoes.setPreferredSize(new Dimension(20, 20));
		btnOpcoes.addActionListener(evento -> exibirOpcoes());

		lblDescricao = new JLabel();
		lblDescricao.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

		painelCodigo.add(txtCodigo);
		painelCodigo.add(btnOpcoes);
		painelCodigo.add(lblDescricao);
		painelCodigo.add(Box.createHorizontalGlue());
		add(painelCodigo);
	}

	/**
	 * Define as opções. Sem nenhuma opção o campo é desabilitado. Os observadores recebem
	 * "ComboReiniciado" com o modelo anterior e o novo.
	 */
	public void setTableModelOpcoes(ModeloTabelaOpcoes tableModelOpcoes) {
		ModeloTabelaOpcoes anterior = this.tableModelOpcoes;
		this.tableModelOpcoes = tableModelOpcoes;
		if (tableModelOpcoes.getRowCount() == 0) {
			setEnabled(false);
		}
		getInformacao().notificarObservadores("ComboReiniciado", anterior, tableModelOpcoes);
	}

	/**
	 * Também mostra a descrição do código.
	 */
	@Override
	protected void atualizarEditor() {
		atualizandoEditor = true;
		super.atualizarEditor();
		atualizandoEditor = false;
		lblDescricao.setText(buscarDescricao(getInformacao().asString()));
	}

	/**
	 * O botão de opções acompanha o editor.
	 */
	@Override
	protected void atualizarEstado() {
		super.atualizarEstado();
		btnOpcoes.setEnabled(getInformacao().isHabilitado());
	}

	/**
	 * Descrição da opção de código igual ao informado; "" se não houver.
	 */
	private String buscarDescricao(String codigo) {
		if (tableModelOpcoes != null && codigo.length() > 0) {
			for (int linha = 0; linha < tableModelOpcoes.getRowCount(); linha++) {
				if (codigo.equals(tableModelOpcoes.getValueAt(linha, 0))) {
					Object descricao = tableModelOpcoes.getValueAt(linha, 1);
					return descricao == null ? "" : descricao.toString();
				}
			}
		}
		return "";
	}

	/**
	 * Abre a tabela de opções abaixo do código; um clique numa linha escolhe o seu código.
	 */
	protected void exibirOpcoes() {
		if (tableModelOpcoes == null) {
			return;
		}
		final JTable tabela = new JTable(tableModelOpcoes);
		// A tabela não toma o foco, que fica no código.
		tabela.setFocusable(false);
		final JPopupMenu popup = new PopupOpcoes();
		// Sem foco, como a lista de um combo: a digitação segue no código.
		popup.setFocusable(false);
		popupOpcoes = popup;
		JScrollPane rolagem = new JScrollPane(tabela);
		rolagem.setPreferredSize(new Dimension(Math.max(getWidth(), 300), 200));
		popup.add(rolagem);

		tabela.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evento) {
				int linha = tabela.rowAtPoint(evento.getPoint());
				if (linha >= 0) {
					Object codigo = tableModelOpcoes.getValueAt(linha, 0);
					popup.setVisible(false);
					confirmarConteudo(codigo == null ? "" : codigo.toString());
				}
			}
		});
		popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent evento) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent evento) {
				// A tabela deixa de ouvir o modelo, que continua com o campo, sem filtro.
				tableModelOpcoes.removeTableModelListener(tabela);
				if (tableModelOpcoes instanceof DataSourceTableModel2) {
					((DataSourceTableModel2) tableModelOpcoes).filtrar("", 0);
				}
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent evento) {
			}
		});
		popup.show(txtCodigo, 0, txtCodigo.getHeight());
	}

	/**
	 * Filtra pelo código digitado as opções que se filtram e as mostra abaixo dele.
	 */
	private void filtrarOpcoes() {
		if (!atualizandoEditor && tableModelOpcoes instanceof DataSourceTableModel2) {
			((DataSourceTableModel2) tableModelOpcoes).filtrar(txtCodigo.getText(), 0);
			if (popupOpcoes == null || !popupOpcoes.isVisible()) {
				exibirOpcoes();
			}
		}
	}

	/**
	 * Popup da tabela de opções: um ComboPopup, como a lista de um combo, de modo que um clique
	 * numa opção não conta como saída do campo (FocusValidationListener).
	 */
	private static class PopupOpcoes extends JPopupMenu implements ComboPopup {

		private static final long serialVersionUID = 1L;

		@Override
		public JList<Object> getList() {
			return null;
		}

		@Override
		public MouseListener getMouseListener() {
			return null;
		}

		@Override
		public MouseMotionListener getMouseMotionListener() {
			return null;
		}

		@Override
		public KeyListener getKeyListener() {
			return null;
		}

		@Override
		public void uninstallingUI() {
		}
	}

	@Override
	public void setObrigatorio(boolean obrigatorio) {
		validadorPreenchimento.setObrigatorio(obrigatorio);
	}

	@Override
	public void ativarValidadorNaoPreencher(boolean ativar) {
		validadorPreenchimento.setNaoPreencher(ativar);
	}
}
