/*
 * A concrete button that always reports itself enabled; its constructors set either an icon or a
 * text and attach the record panel the button works on.
 */
package br.gov.tordetra.vepxml.edicao.view.botao;

import javax.swing.Icon;

import lanrenor.RecordPanel;

/**
 * Representação gráfica - Botão - da Action.
 */
@SuppressWarnings("serial")
public class JButtonVep extends BotaoVepBase {

	public JButtonVep(Icon icone, RecordPanel painelExibicaoRegistro) {
		super.setIcon(icone);
		super.definirPainel(painelExibicaoRegistro);
	}

	public JButtonVep(String textoBotao, RecordPanel painelExibicaoRegistro) {
		super.setText(textoBotao);
		super.painelExibicao = painelExibicaoRegistro;
	}

	public JButtonVep() {
		
	}

	@Override
	public boolean isHabilitado() {
		return true;
	}

}
