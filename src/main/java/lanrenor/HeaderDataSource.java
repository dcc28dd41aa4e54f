package lanrenor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Fonte de dados do relatório exibido no painel de edição: uma linha por mapa, em que cada campo
 * do relatório lê o valor guardado sob o seu nome.
 */
public class HeaderDataSource extends JRMapCollectionDataSource {

	public HeaderDataSource(List<Map<String, Object>> linhas) {
		// The copy turns List<Map<String, Object>> into the Collection<Map<String, ?>> the
		// superclass takes. Only the list is copied; the maps stay shared with the caller.
		super(new ArrayList<Map<String, ?>>(linhas));
	}
}
