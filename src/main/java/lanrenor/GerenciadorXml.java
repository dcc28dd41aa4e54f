package lanrenor;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Carrega documentos XML (DOM) a partir de fluxos, como os recursos base da tela e da árvore.
 */
public class GerenciadorXml {

	private static final GerenciadorXml instancia = new GerenciadorXml();

	private GerenciadorXml() {
	}

	public static GerenciadorXml getInstancia() {
		return instancia;
	}

	/**
	 * Lê um documento novo do fluxo, que é fechado ao final.
	 * 
	 * @param entrada fluxo do documento; nulo quando o recurso não existe
	 * @param validar valida o documento contra o DTD que ele declara; um erro de validação
	 * interrompe a leitura como erro de parse
	 * @return o documento lido
	 * @throws ExcecaoParseXml quando o conteúdo não é XML bem formado (ou válido, se pedido)
	 * @throws ExcecaoLeituraXml quando o fluxo não existe ou não pode ser lido
	 */
	public Document carregarDocumento(InputStream entrada, boolean validar) throws ExcecaoParseXml, ExcecaoLeituraXml {
		// Checked before the try, so the finally block never closes a null stream.
		if (entrada == null) {
			throw new ExcecaoLeituraXml("Documento XML não encontrado.");
		}
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			// setValidating turns on DTD validation only, not XML Schema validation.
			fabrica.setValidating(validar);
			DocumentBuilder construtor = fabrica.newDocumentBuilder();
			// The default handler only reports validation errors and lets the parse continue.
			// Rethrowing here turns them into a SAXException.
			construtor.setErrorHandler(new TratadorErrosParse());
			return construtor.parse(entrada);
		} catch (SAXException e) {
			throw new ExcecaoParseXml("Erro no parse do documento XML: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new ExcecaoParseXml("Erro na configuração do parser XML: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new ExcecaoLeituraXml("Erro na leitura do documento XML: " + e.getMessage(), e);
		} finally {
			try {
				// Reached on every path, whether the parse succeeded or failed.
				entrada.close();
			} catch (IOException e) {
				// o documento já foi lido ou a falha já foi informada
			}
		}
	}

	/**
	 * Erros e erros fatais interrompem o parse; avisos são ignorados.
	 */
	private static class TratadorErrosParse implements ErrorHandler {

		/**
		 * Warnings never stop the parse.
		 */
		public void warning(SAXParseException e) {
		}

		public void error(SAXParseException e) throws SAXParseException {
			throw e;
		}

		public void fatalError(SAXParseException e) throws SAXParseException {
			throw e;
		}
	}
}
