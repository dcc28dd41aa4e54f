/*
 * Base observer that forwards each notifica call to the subclass's notificar, except when
 * isResetando is set: that one call is then dropped and the flag cleared.
 */
package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Observador;

public abstract class ObservadorCampoAbstrato extends Observador{

	private boolean isResetando = false;
	
	public final void notifica(Object observado, String nomePropriedade, Object antigo, Object novo){
		if(isResetando){
			isResetando = false;
			return;
		}
		notificar(observado, nomePropriedade, antigo, novo);
	}
	
	public abstract void notificar(Object observado, String nomePropriedade, Object antigo, Object novo);
	
	/**
	 * Casts the field to IComponenteSwixml, so only fields of that kind may be passed.
	 */
	protected void habilitarValidadorNaoPreencher(JEditCampo campoAtivarValidador, boolean ativar){
		((IComponenteSwixml)campoAtivarValidador).ativarValidadorNaoPreencher(ativar);
	}
	
}
