package br.gov.tordetra.vepxml.nucleo.entidade;

/**
 * Atributo adicional ("outro") de um elemento do descritor: identificador e seus valores.
 */
public class RegistroOutro {

	private final String id;
	private final String[] valores;

	/**
	 * The values array is kept as given, and it is empty when none are passed.
	 */
	public RegistroOutro(String id, String... valores) {
		this.id = id;
		this.valores = valores;
	}

	public String getId() {
		return id;
	}

	public String[] getValores() {
		return valores;
	}
}
