package lanrenor;

/**
 * Erro de leitura de um documento XML (recurso ausente ou falha de entrada e saída).
 */
@SuppressWarnings("serial")
public class ExcecaoLeituraXml extends Exception {

	/**
	 * Used without a cause when the input stream is null.
	 */
	public ExcecaoLeituraXml(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLeituraXml(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
