package lanrenor;

/**
 * Erro no tratamento de um registro; não verificada, pois sai de métodos de Swing sem cláusula throws.
 */
@SuppressWarnings("serial")
public class ExcecaoRegistro extends RuntimeException {

	public ExcecaoRegistro(String mensagem) {
		super(mensagem);
	}

	/**
	 * Keeps the original exception as cause while rethrowing it unchecked.
	 */
	public ExcecaoRegistro(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

}
