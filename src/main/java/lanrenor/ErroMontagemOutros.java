package lanrenor;

/**
 * Erro na interpretação do texto "outros" de um nó da árvore.
 */
@SuppressWarnings("serial")
public class ErroMontagemOutros extends RuntimeException {

	/**
	 * Carries only a message; there is no constructor taking a cause.
	 */
	public ErroMontagemOutros(String mensagem) {
		super(mensagem);
	}
}
