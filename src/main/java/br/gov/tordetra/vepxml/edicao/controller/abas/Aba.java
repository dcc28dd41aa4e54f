/*
 * Holds one tab to be shown: the component placed in it, its title, its tooltip and an optional
 * list of change listeners, all set in the constructor and exposed only through getters.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import java.awt.Component;
import java.util.List;

import javax.swing.event.ChangeListener;

public class Aba {

	protected Component component;
	protected String   title;
	protected String   tooltip;
	/**
	 * May be null, and the three-argument constructor always passes null, so callers must check
	 * before iterating.
	 */
	protected List<ChangeListener> changeListeners;
	
	public Aba(Component componentDaAba, String titulo, String tooltip) {
		this(componentDaAba, titulo, tooltip, null);
	}
	
	public Aba(Component componentDaAba, String titulo, String tooltip, List<ChangeListener> changeListeners) {
		super();
		this.component = componentDaAba;
		this.title = titulo;
		this.tooltip = tooltip;
		this.changeListeners = changeListeners;
	}

	public Component getComponent() {
		return component;
	}

	public String getTitle() {
		return title;
	}

	public String getTooltip() {
		return tooltip;
	}
	
	public List<ChangeListener> getChangeListeners() {
		return changeListeners;
	}
}
