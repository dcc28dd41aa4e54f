/*
 * Base for field observers. It holds one observed edit field and the fields that react to it, and
 * subscribes itself to the observed field's Informacao. Each value notification is passed to the
 * two notificarAlteracao hooks with the field name, new and old values as strings and the current
 * register; state-change notifications are filtered out. The edit panel is found lazily and
 * cached. Persistence, session, error handler and descriptor are injected for subclasses.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Informacao;

@SuppressWarnings("serial")
public abstract class ObservadorCampoBase  extends ObservadorCampoAbstrato implements ObservadorCampo {

	/**
	 * Campo que dispara o observador.
	 */
	protected JEditCampo campoObservado;
	
	/**
	 * Campos que observam o campo observado.
	 */
	protected List<JEditCampo> camposObservadores;
	
	protected MetadadosObservadorCampoEdicaoVep metadadosObservador;
	
	@Inject
	protected IPersistencia persistencia;
	
	
	@Inject
	protected Sessao sessao;
	
	@Inject
	protected ErrorHandler tratadorExcecao;
	
	@Inject
	protected DescritorEscrituracao descritor;
	

	public ObservadorCampoBase() {
		camposObservadores = new ArrayList<JEditCampo>();
	}
	

	@Override
	public JEditCampo getCampoObservado() {
		return campoObservado;
	}

	@Override
	public List<JEditCampo> getCamposObservadores() {
		return camposObservadores;
	}


	@Override
	public MetadadosObservadorCampoEdicaoVep getMetadadosObservador(
			MetadadosObservadorCampoEdicaoVep metadadosObservador) {
		return metadadosObservador;
	}


	@Override
	public void adicionarObservador(JEditCampo observador) {
		camposObservadores.add(observador);
	}


	@Override
	public void setCampoObservado(JEditCampo campoObservado) {
		// Setting the field subscribes this observer to its Informacao, which is how value changes
		// reach notificar; the field must not be null.
		this.campoObservado = campoObservado;
		// Registra este observador na informação do campo observado.
		campoObservado.getInformacao().addObservador(this);
	}


	@Override
	public void setMetadadosObservador(
			MetadadosObservadorCampoEdicaoVep metadadosObservador) {
		this.metadadosObservador = metadadosObservador;
	}




	/**
	 * A null property name counts as a value change and is handled, e.g. "ReadOnly" is dropped
	 * while any other name passes; the name-based hook runs before the field-based one.
	 */
	@Override
	public void notificar(Object observado, String nomePropriedade, Object antigo, Object novo) {
		/* Ignora as notificações de mudança de estado do campo (habilitado, somente leitura, combo reiniciado). */
		if (nomePropriedade == null 
		|| !(	(nomePropriedade.equals("habilitado")) 
			||  (nomePropriedade.equals("ReadOnly"))
			||  (nomePropriedade.equals("ComboReiniciado")))) {
			
			// The notifying object must be an Informacao; when it has no field name, the field
			// passed to the second hook stays null.
			Informacao objetoNegocio = (Informacao)observado;
			String nomeCampo = objetoNegocio.getNomeCampo();
			Registro registroAtual = this.getPainel().getSelectedRecord();
			JEditCampo campo = null;
			if (nomeCampo != null) {
				campo = this.getPainel().obterCampo(nomeCampo);
			}
			
			
			notificarAlteracao(nomeCampo, novo.toString(), antigo.toString(), registroAtual);
			notificarAlteracao(campo, nomeCampo, novo.toString(), antigo.toString(), registroAtual);
		}
	}
	
	private EditPanel painel;
	
	/**
	 * Found once and cached; with no observed field the first observer field is used, so at least
	 * one must have been added first.
	 */
	protected EditPanel getPainel() {
		if (this.painel == null) {
			if (this.campoObservado != null) {
				painel = EditPanel.obterPainelAncestral(this.campoObservado);
			} else {
				painel = EditPanel.obterPainelAncestral(this.camposObservadores.get(0));
			}

		}
		
		return painel;
		
	}
	
	
	/**
	 * Empty by default; subclasses that take parameters override it.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}



	
}
