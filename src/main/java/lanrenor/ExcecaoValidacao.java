package lanrenor;

/**
 * Falha de um validador ao validar um registro (exceção verificada).
 */
@SuppressWarnings("serial")
public class ExcecaoValidacao extends Exception {

	public ExcecaoValidacao(String mensagem) {
		super(mensagem);
	}

	/**
	 * Keeps the underlying failure as cause; callers must catch or declare it.
	 */
	public ExcecaoValidacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

}
