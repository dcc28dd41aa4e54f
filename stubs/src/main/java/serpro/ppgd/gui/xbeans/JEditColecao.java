// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.Informacao;

/**
 * Campo de edição de uma coleção de opções: o editor fica um painel abaixo deste campo, ao lado
 * dos componentes que mostram a opção escolhida.
 */
public class JEditColecao extends JEditCampo {

	private static final long serialVersionUID = 1L;

	public JEditColecao(Informacao informacao) {
		super(informacao);
	}
}
