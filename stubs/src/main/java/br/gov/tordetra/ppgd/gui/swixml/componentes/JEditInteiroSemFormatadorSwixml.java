// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de número inteiro sem separador de milhar (tag "editinteirosemformatador").
 */
public class JEditInteiroSemFormatadorSwixml extends JEditCampoTextoSwixml {

	private static final long serialVersionUID = 1L;

	public JEditInteiroSemFormatadorSwixml() {
		super(EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR);
	}
}
