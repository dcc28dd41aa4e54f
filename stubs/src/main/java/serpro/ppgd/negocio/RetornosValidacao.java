// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Resultados dos validadores de uma Informacao, do mais severo ao menos severo (na mesma
 * severidade, na ordem em que os validadores foram adicionados).
 */
public class RetornosValidacao {

	private final List<RetornoValidacao> retornos;

	RetornosValidacao(List<RetornoValidacao> retornos) {
		this.retornos = new ArrayList<RetornoValidacao>(retornos);
		this.retornos.sort(Comparator.comparingInt((RetornoValidacao retorno) -> retorno.getSeveridade()).reversed());
	}

	/**
	 * O primeiro resultado de maior severidade; sem validadores, um resultado válido.
	 */
	public RetornoValidacao getPrimeiroRetornoValidacaoMaisSevero() {
		return retornos.isEmpty() ? new RetornoValidacao((byte) 0) : retornos.get(0);
	}
}
