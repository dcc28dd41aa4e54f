package lanrenor;

/**
 * Erro na montagem da árvore de edição a partir do descritor.
 */
@SuppressWarnings("serial")
public class ErroEdicaoArvore extends RuntimeException {

	public ErroEdicaoArvore(String mensagem) {
		super(mensagem);
	}

	/**
	 * Wraps an instantiation or reflection failure, keeping it as the cause.
	 */
	public ErroEdicaoArvore(Throwable causa) {
		super(causa);
	}
}
