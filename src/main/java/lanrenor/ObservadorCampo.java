/*
 * Contract for an observer of an edit field that extends Parametrizavel. It is told of value
 * changes with the field id, new and old value and the record, with or without the field
 * component. It can be switched on and off, carries its observer metadata, and keeps one observed
 * field plus a list of fields that observe it.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public interface ObservadorCampo extends Parametrizavel
{
	public abstract void notificarAlteracao (String id, String valor,
			String valorAntigo, Registro registro);
	
	public abstract void notificarAlteracao (JEditCampo campo, String id, String valor,
			String valorAntigo, Registro registro);
	
	public abstract void setAtivo(boolean ativo);
	
	public abstract MetadadosObservadorCampoEdicaoVep getMetadadosObservador(MetadadosObservadorCampoEdicaoVep config);
	
	public abstract void setMetadadosObservador (MetadadosObservadorCampoEdicaoVep config);
	
	public abstract JEditCampo getCampoObservado();
	
	public abstract void setCampoObservado(JEditCampo campo);
	
	public abstract List<JEditCampo> getCamposObservadores();
	
	public abstract void adicionarObservador(JEditCampo campo);
}
