package br.gov.tordetra.vepxml.edicao.view.botao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;

import java.util.Map;

import javax.swing.JButton;

import lanrenor.RecordPanel;

public abstract class BotaoVepBase extends JButton implements Parametrizavel {

	/* Painel de exibição do registro atrelado a este botão. */
	protected RecordPanel painelExibicao;
	
	/**
	 * Indica se o botão está habilitado.
	 */
	public abstract boolean isHabilitado();

	/**
	 * Binds the register panel this button acts on; subclasses read it through painelExibicao.
	 */
	public void definirPainel(RecordPanel painelExibirRegistro) { 
		this.painelExibicao = painelExibirRegistro;
	}

	/**
	 * Accepts any parameters and ignores them; subclasses override to use them.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}

}
