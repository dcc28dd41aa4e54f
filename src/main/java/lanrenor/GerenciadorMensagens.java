package lanrenor;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Exibe as mensagens e perguntas da edição ao usuário, em diálogos do JOptionPane.
 */
public class GerenciadorMensagens {

	/**
	 * Single instance, created when the class loads.
	 */
	private static final GerenciadorMensagens instancia = new GerenciadorMensagens();

	/** Respostas das perguntas: o índice da opção é a resposta (Sim=0, Nao=1). */
	private static final Object[] OPCOES_PERGUNTA = { "Sim", "N\u00e3o" };

	/** Mensagens adicionadas e ainda não exibidas. */
	protected List<String> mensagensPendentes = new ArrayList<String>();

	protected GerenciadorMensagens() {
	}

	public static GerenciadorMensagens getInstancia() {
		return instancia;
	}

	public void exibirMensagem(String mensagem) {
		JOptionPane.showMessageDialog(obterJanelaAtiva(), mensagem, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
	}

	public void exibirAviso(String mensagem) {
		JOptionPane.showMessageDialog(obterJanelaAtiva(), mensagem, "Aviso", JOptionPane.WARNING_MESSAGE);
	}

	public void exibirErro(String mensagem) {
		JOptionPane.showMessageDialog(obterJanelaAtiva(), mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Pergunta sobre a janela ativa.
	 * 
	 * @return 0 para Sim, 1 para Não (também quando o diálogo é fechado sem resposta).
	 */
	public int perguntar(String pergunta) {
		return perguntarNaJanela(obterJanelaAtiva(), pergunta);
	}

	/**
	 * Pergunta sobre a janela informada.
	 * 
	 * @return 0 para Sim, 1 para Não (também quando o diálogo é fechado sem resposta).
	 */
	public int perguntarNaJanela(Window janela, String pergunta) {
		int resposta = JOptionPane.showOptionDialog(janela, pergunta, "Pergunta", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, OPCOES_PERGUNTA, OPCOES_PERGUNTA[0]);
		// Closing the dialog (CLOSED_OPTION, -1) counts as NO_OPTION (1), so callers see only 0 or
		// 1.
		return resposta == JOptionPane.CLOSED_OPTION ? JOptionPane.NO_OPTION : resposta;
	}

	/**
	 * Guarda a mensagem para exibi-la depois do evento em curso; as mensagens adicionadas no mesmo
	 * evento são exibidas juntas, em um só diálogo.
	 */
	public void adicionarMensagem(String mensagem) {
		// Only the first message of a batch schedules the display; later ones join the list. Once
		// the list is cleared, the next message schedules again.
		synchronized (mensagensPendentes) {
			mensagensPendentes.add(mensagem);
			if (mensagensPendentes.size() > 1) {
				return;
			}
		}
		// invokeLater runs after the current event, so messages added during it end up in one
		// dialog.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				exibirMensagensPendentes();
			}
		});
	}

	protected void exibirMensagensPendentes() {
		StringBuilder texto = new StringBuilder();
		synchronized (mensagensPendentes) {
			for (String mensagem : mensagensPendentes) {
				// Messages are joined by newlines, e.g. "A" and "B" give "A\nB".
				if (texto.length() > 0) {
					texto.append('\n');
				}
				texto.append(mensagem);
			}
			mensagensPendentes.clear();
		}
		// Shown outside the lock, so the modal dialog does not block adicionarMensagem on other
		// threads.
		exibirAviso(texto.toString());
	}

	protected Window obterJanelaAtiva() {
		// May be null when no window of this application is active; JOptionPane then uses its
		// default frame.
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
}
