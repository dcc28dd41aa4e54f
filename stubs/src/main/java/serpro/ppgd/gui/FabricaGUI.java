// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Fábrica de elementos de interface da plataforma.
 */
public final class FabricaGUI {

	private FabricaGUI() {
	}

	/**
	 * Mostra, sem bloquear, uma dica (PainelDicas) logo abaixo da âncora, ou no centro da janela
	 * quando a âncora não está na tela. A dica fecha no botão "Fechar" ou depois de
	 * segundosExibicao segundos.
	 */
	public static void exibirPainelDicas(Window janela, byte severidade, String titulo, String mensagem, Component ancora,
			int segundosExibicao) {
		final JWindow dica = new JWindow(janela);
		PainelDicas painel = new PainelDicas(severidade, titulo, mensagem);
		dica.getContentPane().add(painel);
		dica.pack();

		if (ancora != null && ancora.getParent() != null) {
			// A âncora pode ter acabado de ficar visível: o layout é refeito para ter a posição certa.
			ancora.getParent().validate();
		}
		if (ancora != null && ancora.isShowing()) {
			Point posicao = ancora.getLocationOnScreen();
			dica.setLocation(posicao.x, posicao.y + ancora.getHeight());
		} else {
			dica.setLocationRelativeTo(janela);
		}

		final Timer temporizador = new Timer(segundosExibicao * 1000, evento -> dica.dispose());
		temporizador.setRepeats(false);
		painel.getBotaoFechar().addActionListener(evento -> {
			temporizador.stop();
			dica.dispose();
		});
		temporizador.start();
		dica.setVisible(true);
	}
}
