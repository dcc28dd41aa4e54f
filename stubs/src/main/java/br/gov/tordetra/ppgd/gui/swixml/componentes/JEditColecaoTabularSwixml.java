// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import lanrenor.ModeloTabelaOpcoes;
import serpro.ppgd.gui.xbeans.JEditColecao;
import serpro.ppgd.negocio.Informacao;

/**
 * Campo de código escolhido numa tabela de opções (código na coluna 0, descrição na coluna 1):
 * o código, um botão que abre a tabela e a descrição do código. Atributos swixml: nomeCampo,
 * obrigatorio e enabled.
 */
public class JEditColecaoTabularSwixml extends JEditColecao implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	protected JTextField txtCodigo;

	protected JButton btnOpcoes;

	protected JLabel lblDescricao;

	protected ModeloTabelaOpcoes tableModelOpcoes;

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

		btnOpcoes = new JButton("\u25BE");
		btnOpcoes.setFocusable(false);
		btnOpcoes.setToolTipText("Opções");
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
		super.atualizarEditor();
		lblDescricao.setText(buscarDescricao(getInformacao().asString()));
	}

	/**
	 * O botão de opções acompanha o editor.
	 */
	@Override
	protected void atualizarEstado() {
		super.atualizarEstado();
		btnOpcoes.setEnabled(getInformacao().isHabilitado() && !getInformacao().isReadOnly());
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
		final JPopupMenu popup = new JPopupMenu();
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
				// A tabela deixa de ouvir o modelo, que continua com o campo.
				tableModelOpcoes.removeTableModelListener(tabela);
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent evento) {
			}
		});
		popup.show(txtCodigo, 0, txtCodigo.getHeight());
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
