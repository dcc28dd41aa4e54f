// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de data, exibida como dd/MM/aaaa (tag "editdata").
 */
public class JEditDataSwixml extends JEditCampoTextoSwixml {

	private static final long serialVersionUID = 1L;

	public JEditDataSwixml() {
		super(EnumComponentesSwixml.DATA);
	}
}
