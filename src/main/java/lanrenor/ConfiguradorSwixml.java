package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;

import org.swixml.SwingEngine;

/**
 * Configura o swixml com as tags dos componentes de edição.
 */
public class ConfiguradorSwixml {

	private ConfiguradorSwixml() {
	}

	/**
	 * Registra na biblioteca de tags do engine a tag de cada componente de edição, com a sua
	 * classe. A biblioteca do swixml é uma só para todos os engines.
	 */
	public static void configurar(SwingEngine swingEngine) {
		// Every constant of the enum is registered, so a new editing component needs only a new
		// enum constant with its tag and class.
		for (EnumComponentesSwixml componente : EnumComponentesSwixml.values()) {
			swingEngine.getTaglib().registerTag(componente.getTag(), componente.getClasse());
		}
	}
}
