package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Monta o painel de edição da escrituração.
 */
public class PanelFactory {

	/**
	 * Only static use; never instantiated.
	 */
	private PanelFactory() {
	}

	/**
	 * Registra a persistência na configuração (a sessão e o tratador de erros o chamador já
	 * registrou), cria com ela a fábrica de objetos que
	 * injeta os listeners de hyperlink, e preenche o relatório com a fonte de dados informada.
	 * 
	 * @param persistencia
	 *            Persistência da escrituração.
	 * @param descritor
	 *            Descritor da escrituração.
	 * @param listenersHyperlink
	 *            Listeners que recebem os cliques nos hyperlinks do relatório.
	 * @param configuracao
	 *            Configuração da fábrica de objetos.
	 * @param sessao
	 *            Sessão de edição da escrituração, já registrada na configuração pelo chamador.
	 * @param desenhoRelatorio
	 *            Desenho do relatório exibido no painel.
	 * @param dataSourceRelatorio
	 *            Fonte de dados do relatório.
	 * @return Painel de edição da escrituração.
	 */
	public static EditPanel2 criarPainel(IPersistencia persistencia, DescritorEscrituracao descritor,
			List<JRHyperlinkListener> listenersHyperlink, IocConfig configuracao, Sessao sessao,
			JasperReport desenhoRelatorio, HeaderDataSource dataSourceRelatorio) {

		// Must come before the factory is created, which takes the configuration as it stands. A
		// persistence registered earlier is replaced.
		configuracao.registrarInstancia(IPersistencia.class, persistencia);
		FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(descritor, configuracao);

		// Os listeners são criados pelo chamador; os seus membros são injetados aqui.
		for (JRHyperlinkListener listener : listenersHyperlink) {
			// Injects into the caller's own listener objects, so the list passed to the panel
			// below holds the injected ones.
			fabricaObjetos.injetarMembros(listener);
		}

		JasperPrint relatorio;
		try {
			// No report parameters: every field comes from the data source, which this fill reads
			// through.
			relatorio = JasperFillManager.fillReport(desenhoRelatorio, new HashMap<String, Object>(), dataSourceRelatorio);
		} catch (JRException e) {
			// JRException is checked; it is wrapped so callers need not declare it.
			throw new RuntimeException(e);
		}

		// The same listeners injected above are handed to the panel.
		return new EditPanel2(relatorio, listenersHyperlink);
	}
}
