// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

import java.io.Serializable;

/**
 * Observador de uma Informacao. Um observador inativo não é notificado.
 */
public abstract class Observador implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean ativo = true;

	/**
	 * Recebe a mudança de uma propriedade do objeto observado. Na mudança de conteúdo o nome da
	 * propriedade é null e os valores antigo e novo nunca são null.
	 */
	public abstract void notifica(Object observado, String nomePropriedade, Object antigo, Object novo);

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isAtivo() {
		return ativo;
	}
}
