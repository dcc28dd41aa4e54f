package lanrenor;

/**
 * Erro de análise de um documento XML (documento mal formado).
 */
@SuppressWarnings("serial")
public class ExcecaoParseXml extends Exception {

	/**
	 * Every instance carries a cause, since this constructor requires one.
	 */
	public ExcecaoParseXml(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
