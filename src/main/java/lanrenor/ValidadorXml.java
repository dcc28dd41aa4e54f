package lanrenor;

import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Valida documentos DOM contra um esquema XSD do classpath.
 */
public class ValidadorXml {

	/**
	 * Eager singleton. It keeps no state between calls.
	 */
	private static final ValidadorXml instancia = new ValidadorXml();

	private ValidadorXml() {
	}

	public static ValidadorXml obterInstancia() {
		return instancia;
	}

	/**
	 * Valida o documento contra o esquema.
	 * 
	 * @param documento documento a validar
	 * @param esquema caminho do esquema no classpath, como {@link ConstantesEdicao#ESQUEMA_ARVORE}
	 * @throws ErroEdicaoArvore quando o documento não segue o esquema, ou o esquema não pode ser lido
	 */
	public void validar(Document documento, String esquema) {
		// A path without a leading '/' is resolved relative to this class's package.
		URL urlEsquema = ValidadorXml.class.getResource(esquema);
		// Checked first so a wrong path gives its own message instead of a parser error.
		if (urlEsquema == null) {
			throw new ErroEdicaoArvore("Esquema não encontrado: " + esquema);
		}
		try {
			// The schema is compiled again on every call; nothing is cached.
			Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(urlEsquema);
			schema.newValidator().validate(new DOMSource(documento));
		} catch (SAXException e) {
			// The default validator stops at the first error, so only that message is reported.
			throw new ErroEdicaoArvore("Documento inválido segundo o esquema " + esquema + ": " + e.getMessage());
		} catch (IOException e) {
			// The cause is kept for I/O failures while reading the schema or the document.
			throw new ErroEdicaoArvore(e);
		}
	}
}
