// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de número decimal (tag "editdecimal").
 */
public class JEditDecimalSwixml extends JEditCampoTextoSwixml {

	private static final long serialVersionUID = 1L;

	public JEditDecimalSwixml() {
		super(EnumComponentesSwixml.DECIMAL);
	}
}
