package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um observador de leitura de registro (leitorescrituracao.observador.ObservadorLeituraRegistro): a classe a instanciar e seus parâmetros.
 */
public class MetadadosObservadorLeituraRegistro extends MetadadosObjeto {

	/**
	 * The class name is resolved only when the factory creates the observer.
	 */
	public MetadadosObservadorLeituraRegistro(String classe) {
		super(classe);
	}
}
