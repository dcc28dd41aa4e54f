package br.gov.tordetra.vepxml.persistencia.excecao;

/**
 * Erro de acesso à base de dados da escrituração.
 */
public class ExcecaoAcessoPersistencia extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * causa keeps the underlying error, such as an SQLException.
	 */
	public ExcecaoAcessoPersistencia(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
