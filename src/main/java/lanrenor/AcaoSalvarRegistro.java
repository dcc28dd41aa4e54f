/*
 * Saves the register being edited, bound to Alt+S anywhere in the focused window. It first commits
 * the focused editor by moving focus away and back and dispatching the resulting events. Then, on
 * the event dispatch thread, it checks validity, a duplicate key and fields required on import, in
 * that order. If all pass, it inserts or updates the register through the navigation model,
 * notifying register listeners before and after, and closes the window. The panel, persistence,
 * factory and error handler fields come from the base class.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@SuppressWarnings("serial")
public class AcaoSalvarRegistro extends AcaoTeclaBase {

	@Override
	public void actionPerformed(ActionEvent e) {
		
		atualizarInformacoesDoCampoAtual();
		salvarRegistroAposAtualizacaoDasInformacoes();
		
	}

	/**
	 * Static and package-visible; it does nothing when no component currently owns keyboard focus.
	 */
	static void atualizarInformacoesDoCampoAtual() {
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Component focusOwner = focusManager.getFocusOwner();
		// Logo depois de uma pergunta (Fechar > "Salvar?") o foco ainda não voltou à janela: não há
		// editor com texto por confirmar.
		if (focusOwner == null) {
			return;
		}
		// Moving focus to the next component and then back to the original owner makes the editor
		// lose focus once.
		focusManager.focusNextComponent();
		focusOwner.requestFocusInWindow();
		// The focus change only queues its events: they are handled here, before the save, so the
		// editor's focus-lost commit reaches the register.
		SecondaryLoop filaEventos = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		// exit is queued with invokeLater, so enter() dispatches the pending events and then
		// returns instead of blocking.
		SwingUtilities.invokeLater(filaEventos::exit);
		filaEventos.enter();
	}

	private void salvarRegistroAposAtualizacaoDasInformacoes() {
		// Off the event dispatch thread, invokeAndWait blocks the caller until the save has run
		// there; an interruption or an exception thrown by the save is only printed.
		if (SwingUtilities.isEventDispatchThread()) {
			salvarRegistro();
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						salvarRegistro();
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void salvarRegistro() {
		try {
			ModeloNavegacaoRegistro model = painelExibirRegistro.getModelo();
			Registro registro = painelExibirRegistro.getSelectedRecord();
			
			// Skipped when the register's edit metadata allows saving invalid fields.
			if (!painelExibirRegistro.getMetadados().getMetadadosEdicaoRegistro().isGravarCampoInvalido()) {
				boolean registroValido = painelExibirRegistro.isAvailable();
				if (!registroValido) {
					GerenciadorMensagens.getInstancia().exibirErro("O registro cont\u00e9m erros e n\u00e3o poder\u00e1 ser salvo.");
					return;
				}
			}

			

			if (!painelExibirRegistro.getMetadados().getMetadadosEdicaoRegistro().isGravarRegistroExistente()) {
				
				String[] camposChave = painelExibirRegistro.getMetadados().getChave();
				
				// Builds one equality filter per key field from the current values, e.g. key
				// {"A","B"} gives A = value of A and B = value of B; a null or empty key skips the
				// duplicate check.
				if (camposChave != null && camposChave .length > 0) {
					List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
					
					for (String chave : camposChave) {
						filtros.add(new FiltroCampoValorComparador(chave, registro.getCampo(chave).getValor(), EnumComparadores.IGUAL));
					}
					
					Registro registroIgual = persistencia.getRegistroDAO().consultarRegistro(painelExibirRegistro.getMetadados(), filtros);
					// Um registro com a mesma chave só impede a gravação se não for o próprio registro em edição.
					if (registroIgual != null && registroIgual.getId() != registro.getId() ) {
						GerenciadorMensagens.getInstancia().exibirErro("O registro n\u00e3o poder\u00e1 ser salvo, pois ele j\u00e1 existe.");
						return;
					}
				}
			}
			
			// Verificar se os campos têm "obrigatorioimportacao" = true e não podem estar
			// nulos ou vazios
			//
			List<Campo> campos = registro.getCampos();

			for (Campo campo : campos) {
				Map<String, String[]> outrasInformacoesCampo = campo.getMetadadosCampo().getOutros();
				if (outrasInformacoesCampo != null) {
					String[] valoresObrigatorioImportacao = outrasInformacoesCampo.get("obrigatorioimportacao");
					if (valoresObrigatorioImportacao != null && valoresObrigatorioImportacao.length > 0) {
						// Only the first value of the option is read, and Boolean.parseBoolean
						// treats anything other than "true" in any case as false; a value of only
						// spaces counts as empty.
						boolean obrigatorioImportacao = Boolean.parseBoolean(valoresObrigatorioImportacao[0]);
						if (obrigatorioImportacao) {
							String valor = campo.getValor();
							boolean campoVazio = false;
							if (valor == null) {
								campoVazio = true;
							} else if (valor.trim().equals("")) {
								campoVazio = true;
							}
							if (campoVazio) {
								GerenciadorMensagens.getInstancia()
										.exibirErro(new StringBuilder("O registro n\u00e3o poder\u00e1 ser salvo, pois o campo \"")
												.append(campo.getMetadadosCampo().getRotulo()).append("\" deve ser preenchido.").toString());
								return;
							}
						}
					}
				}
			}

			
			// Listeners are created anew for this register on each save.
			List<RecordListener> observadoresRegistro = PainelRegistroFactory.criarObservadoresRegistro(registro, fabricaObjetos);

			// isPersistido chooses insert or update; each path notifies all listeners, then
			// changes the model, then notifies again, so an exception from the model skips the
			// later notifications and the closing.
			if (!registro.isPersistido()) {
				for (RecordListener observadorRegistro : observadoresRegistro) {
					observadorRegistro.notificarPreInclusaoRegistro(registro);
				}
				
				model.incluirRegistro(registro);

				for (RecordListener observadorRegistro : observadoresRegistro) {
					observadorRegistro.notificarInclusaoRegistro(registro);
				}
			} else {
				for (RecordListener observadorRegistro : observadoresRegistro) {
					observadorRegistro.notificarPreAlteracao(registro);
				}

				model.atualizarRegistro(registro);

				for (RecordListener observadorRegistro : observadoresRegistro) {
					observadorRegistro.notificarAlteracaoRegistro(registro);
				}
			}
			
			// Reached only when every check passed; each failed check returns early and leaves the
			// window open.
			fecharJanela(null);
		} catch (ExcecaoRegistro excecaoRegistro) {
			tratadorExcecao.handleError(excecaoRegistro);
		} catch (ExcecaoAcessoPersistencia excecaoAcessoPersistencia) {
			tratadorExcecao.handleError(excecaoAcessoPersistencia);
		} 
	}

	/**
	 * Changes are persisted before closing. A panel that is itself a Window is disposed; otherwise
	 * its enclosing window is disposed unless it is the platform's main window, so a panel
	 * embedded there stays open.
	 */
	protected void fecharJanela(ActionEvent e) {
		painelExibirRegistro.persistChanges();

		if (painelExibirRegistro instanceof Window) {
			((Window)painelExibirRegistro).dispose();
		} else {
			Window w = SwingUtilities.getWindowAncestor((Component)painelExibirRegistro);

			if (w != PlataformaPPGD.getPlataforma().getJanelaPrincipal()) {
				w.dispose();
			}
		}
	}

	@Override
	public ConfiguracaoAcao getConfiguracaoTeclaAtalho() {
		ConfiguracaoAcao configuracao = new ConfiguracaoAcao();

		configuracao.setAcao(this);
		configuracao.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Alt+S, matching the hint text below, active while the panel's window has focus.
		configuracao.setTeclaAtalho(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
		configuracao.setNomeAcao("SALVAR_REGISTRO");
		configuracao.setDicaTeclaAtalho("ALT+S");

		return configuracao;
	}
}
