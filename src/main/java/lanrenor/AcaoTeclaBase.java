package lanrenor;

import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import javax.swing.AbstractAction;

/**
 * Base das ações dos painéis de registro que têm tecla de atalho. A fábrica, o tratador de
 * exceções e a persistência são injetados pela fábrica de objetos; o painel é informado por
 * setPainelExibirRegistro antes de a ação ser executada.
 */
@SuppressWarnings("serial")
public abstract class AcaoTeclaBase extends AbstractAction implements AcaoPainelRegistro {

	/** Painel de registro sobre o qual a ação atua. */
	protected RecordPanel painelExibirRegistro;

	/**
	 * The injected fields stay null until the object factory fills them. painelExibirRegistro
	 * stays null until setPainelExibirRegistro is called.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected ErrorHandler tratadorExcecao;

	@Inject
	protected IPersistencia persistencia;

	@Override
	public void setPainelExibirRegistro(RecordPanel painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}
}
