package lanrenor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Fonte de dados do relatório exibido no painel de edição: uma linha por mapa, em que cada campo
 * do relatório lê o valor guardado sob o seu nome.
 */
public class HeaderDataSource implements JRDataSource {

	protected Iterator<Map<String, Object>> linhas;

	protected Map<String, Object> linhaAtual;

	public HeaderDataSource(List<Map<String, Object>> linhas) {
		this.linhas = linhas.iterator();
	}

	@Override
	public boolean next() throws JRException {
		if (linhas.hasNext()) {
			linhaAtual = linhas.next();
			return true;
		}
		return false;
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {
		return linhaAtual.get(campo.getName());
	}
}
