package lanrenor;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lê a configuração da fábrica de objetos de um XML como este:
 * 
 * <pre>
 * &lt;configuracoes&gt;
 *     &lt;ligacao interface="pacote.IServico" implementacao="pacote.Servico"/&gt;
 * &lt;/configuracoes&gt;
 * </pre>
 */
public class XmlConfigReader {

	private final InputStream entrada;

	public XmlConfigReader(InputStream entrada) {
		this.entrada = entrada;
	}

	/**
	 * Lê o XML e fecha o fluxo. Um XML ilegível ou uma classe ausente do classpath dão
	 * IllegalStateException.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IocConfig lerConfiguracao() {
		IocConfig config = new IocConfig();
		// Closes the stream given to the constructor, also on failure. One reader serves one call.
		try (InputStream in = entrada) {
			Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			// Finds ligacao elements at any depth, in document order.
			NodeList ligacoes = documento.getDocumentElement().getElementsByTagName("ligacao");
			for (int i = 0; i < ligacoes.getLength(); i++) {
				Element ligacao = (Element) ligacoes.item(i);
				Class tipo = Class.forName(ligacao.getAttribute("interface"));
				Class implementacao = Class.forName(ligacao.getAttribute("implementacao"));
				// asSubclass throws ClassCastException when the class does not implement the
				// interface. That becomes the IllegalStateException below.
				config.registrarImplementacao(tipo, implementacao.asSubclass(tipo));
			}
		} catch (Exception e) {
			// Catches runtime exceptions too, so every failure reaches the caller as
			// IllegalStateException.
			throw new IllegalStateException("Configuração da fábrica de objetos ilegível: " + e.getMessage(), e);
		}
		return config;
	}

}
