// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de texto livre (tag "editalfa").
 */
public class JEditAlfaSwixml extends JEditCampoTextoSwixml {

	private static final long serialVersionUID = 1L;

	public JEditAlfaSwixml() {
		super(EnumComponentesSwixml.TEXTO);
	}
}
