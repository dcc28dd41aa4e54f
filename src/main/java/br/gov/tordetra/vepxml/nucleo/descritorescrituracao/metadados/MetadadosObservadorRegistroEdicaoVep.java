package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um observador de registro em edição (lanrenor.RecordListener): a classe a instanciar e seus parâmetros.
 */
public class MetadadosObservadorRegistroEdicaoVep extends MetadadosObjeto {

	/**
	 * Holds nothing beyond the class name and its parameters.
	 */
	public MetadadosObservadorRegistroEdicaoVep(String classe) {
		super(classe);
	}
}
