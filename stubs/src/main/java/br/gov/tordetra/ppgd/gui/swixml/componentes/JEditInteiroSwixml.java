// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de número inteiro com separador de milhar (tag "editinteiro").
 */
public class JEditInteiroSwixml extends JEditCampoTextoSwixml {

	private static final long serialVersionUID = 1L;

	public JEditInteiroSwixml() {
		super(EnumComponentesSwixml.INTEIRO);
	}
}
