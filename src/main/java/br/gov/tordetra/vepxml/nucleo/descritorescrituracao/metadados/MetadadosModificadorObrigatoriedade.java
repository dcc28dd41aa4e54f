package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um modificador de obrigatoriedade, chamado a cada registro lido (validador.controles.ModificadorObrigatoriedade): a classe a instanciar e seus parâmetros.
 */
public class MetadadosModificadorObrigatoriedade extends MetadadosObjeto {

	/**
	 * The class name is not checked here. A bad name fails only when the factory creates the
	 * object.
	 */
	public MetadadosModificadorObrigatoriedade(String classe) {
		super(classe);
	}
}
