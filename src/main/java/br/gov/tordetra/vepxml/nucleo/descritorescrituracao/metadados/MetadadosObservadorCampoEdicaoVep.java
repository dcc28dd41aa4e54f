package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um observador de campo em edição (lanrenor.ObservadorCampo): a classe a
 * instanciar, seus parâmetros, o campo observado e os campos notificados.
 */
public class MetadadosObservadorCampoEdicaoVep extends MetadadosObjeto {

	private String campoObservado;
	private String[] camposObservadores;

	/**
	 * Called with no observer ids, the array is empty rather than null. The given array is kept,
	 * not copied.
	 */
	public MetadadosObservadorCampoEdicaoVep(String classe, String campoObservado, String... camposObservadores) {
		super(classe);
		this.campoObservado = campoObservado;
		this.camposObservadores = camposObservadores;
	}

	/**
	 * Identificador do campo observado; pode ser null.
	 */
	public String getCampoObservado() {
		return campoObservado;
	}

	/**
	 * Identificadores dos campos notificados; pode ser null.
	 */
	public String[] getCamposObservadores() {
		return camposObservadores;
	}
}
