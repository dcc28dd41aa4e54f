// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.gui.xbeans;

import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import serpro.ppgd.gui.ConstantesGlobaisGUI;
import serpro.ppgd.gui.FabricaGUI;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Campo de edição ligado a uma Informacao: o componente editor, que mostra o conteúdo formatado, e
 * o botão de mensagem, visível enquanto a última validação achou um problema (um clique mostra a
 * mensagem). Os componentes ficam lado a lado, na ordem em que são adicionados; o botão de
 * mensagem vem por último.
 */
public class JEditCampo extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Segundos que a dica de um clique no botão de mensagem fica na tela. */
	private static final int SEGUNDOS_DICA = 90;

	private final Informacao informacao;

	private JComponent componenteEditor;

	private final JButton buttonMensagem = new JButton();

	private boolean validar = false;

	private RetornoValidacao retornoValidacao = new RetornoValidacao((byte) 0);

	/**
	 * A subclasse adiciona o editor e chama configurarEditor.
	 */
	public JEditCampo(Informacao informacao) {
		this.informacao = informacao;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);

		buttonMensagem.setVisible(false);
		buttonMensagem.setFocusable(false);
		buttonMensagem.setMargin(new Insets(0, 0, 0, 0));
		buttonMensagem.setBorderPainted(false);
		buttonMensagem.setContentAreaFilled(false);
		buttonMensagem.addActionListener(evento -> exibirMensagem());

		// O editor acompanha cada mudança da informação.
		informacao.addObservador(new Observador() {
			private static final long serialVersionUID = 1L;

			@Override
			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {
				if ("habilitado".equals(nomePropriedade)) {
					atualizarEstado();
				} else {
					atualizarEditor();
				}
			}
		});
	}

	/**
	 * Registra o editor (já adicionado a este campo ou a um painel dentro dele) e põe o botão de
	 * mensagem depois dos componentes adicionados. Num editor de texto, o texto digitado é
	 * confirmado quando ele perde o foco.
	 */
	protected void configurarEditor(final JComponent editor) {
		this.componenteEditor = editor;
		add(buttonMensagem);
		if (editor instanceof JTextComponent) {
			editor.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent evento) {
					String texto = ((JTextComponent) editor).getText();
					if (!texto.equals(informacao.getConteudoFormatado())) {
						confirmarConteudo(texto);
					}
				}
			});
		}
		atualizarEditor();
		atualizarEstado();
	}

	/**
	 * Guarda o conteúdo informado pelo usuário, mostra-o formatado e, com a validação ligada,
	 * valida o campo.
	 */
	protected void confirmarConteudo(String texto) {
		informacao.setConteudo(texto);
		atualizarEditor();
		if (validar) {
			chamaValidacao();
		}
	}

	/**
	 * Mostra no editor o conteúdo formatado.
	 */
	protected void atualizarEditor() {
		if (componenteEditor instanceof JTextComponent) {
			JTextComponent texto = (JTextComponent) componenteEditor;
			String conteudo = informacao.getConteudoFormatado();
			if (!conteudo.equals(texto.getText())) {
				texto.setText(conteudo);
			}
		}
	}

	/**
	 * Aplica ao editor o estado habilitado da informação.
	 */
	protected void atualizarEstado() {
		if (componenteEditor != null) {
			componenteEditor.setEnabled(informacao.isHabilitado());
		}
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public JComponent getComponenteEditor() {
		return componenteEditor;
	}

	public JButton getButtonMensagem() {
		return buttonMensagem;
	}

	/**
	 * Id do campo, guardado na informação.
	 */
	public void setNomeCampo(String nomeCampo) {
		informacao.setNomeCampo(nomeCampo);
	}

	/**
	 * Conteúdo do campo, guardado na informação.
	 */
	public void setConteudo(String conteudo) {
		informacao.setConteudo(conteudo);
	}

	/**
	 * Liga ou desliga a validação do campo; desligada, chamaValidacao não valida.
	 */
	public void setValidar(boolean validar) {
		this.validar = validar;
	}

	/**
	 * Valida a informação e mostra o resultado no botão de mensagem: ícone de erro na severidade
	 * 3, de atenção na 1 e na 2, oculto no campo válido. Retorna false só quando há erro
	 * (severidade 3); avisos não invalidam o campo.
	 */
	public boolean chamaValidacao() {
		if (!validar) {
			return true;
		}
		retornoValidacao = informacao.validar().getPrimeiroRetornoValidacaoMaisSevero();
		byte severidade = retornoValidacao.getSeveridade();
		if (severidade > 0) {
			buttonMensagem.setIcon(severidade >= 3 ? ConstantesGlobaisGUI.ICO_ERRO : ConstantesGlobaisGUI.ICO_ATENCAO);
			buttonMensagem.setToolTipText(retornoValidacao.getMensagemRetorno());
		}
		buttonMensagem.setVisible(severidade > 0);
		return severidade < 3;
	}

	/**
	 * Dá o foco do teclado ao editor.
	 */
	public void setaFoco(boolean foco) {
		if (foco && componenteEditor != null) {
			componenteEditor.requestFocusInWindow();
		}
	}

	/**
	 * Também habilita ou desabilita a informação, e com ela o editor.
	 */
	@Override
	public void setEnabled(boolean habilitado) {
		super.setEnabled(habilitado);
		informacao.setHabilitado(habilitado);
	}

	/**
	 * Mostra a mensagem da última validação numa dica junto ao botão.
	 */
	protected void exibirMensagem() {
		byte severidade = retornoValidacao.getSeveridade();
		FabricaGUI.exibirPainelDicas(SwingUtilities.getWindowAncestor(this), severidade,
				severidade >= 3 ? "Erro" : "Advertência", retornoValidacao.getMensagemRetorno(), buttonMensagem, SEGUNDOS_DICA);
	}
}
