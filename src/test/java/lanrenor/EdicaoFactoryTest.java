/*
 * Checks both ways of creating an editing session, one built from the arguments and one from the
 * classpath configuration resource. Each session's object factory must return the same
 * persistence, context store and error handler the session holds, plus a title generator of the
 * header-label type. A 0150 record saved through the persistence must be readable through the
 * "dsParticipantes" data source. After closeDataSources, any query must throw
 * ExcecaoAcessoPersistencia.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

import exemplo.ExemploEdicao;

/**
 * A sessão abre a base da escrituração nomeada e monta a fábrica com a sessão, a
 * persistência e o tratador; closeDataSources (o windowClosed do exemplo) fecha a base.
 */
public class EdicaoFactoryTest {

	@Test
	public void abreSessaoComFabricaEFechaNoFim() throws Exception {
		// Any error passed to the handler fails the test immediately.
		ErrorHandler tratador = erro -> fail(String.valueOf(erro));
		DescritorEscrituracao descritor = ExemploEdicao.criarDescritor();
		// The two sessions use different base names, and the second also reads its objects from
		// the XML configuration resource.
		EditionTreeBuilder[] sessoes = {
			EdicaoFactory.createSession(new Date(), tratador, descritor, "participante",
					ConfiguracaoConexaoPersistencia.emMemoria(), new HashMap<Integer, ComponentDescriptor>()),
			EdicaoFactory.createSessionFromConfig(new Date(), tratador, descritor, "participante-pela-configuracao",
					ConfiguracaoConexaoPersistencia.emMemoria(), "/configuracoes/configuracoes-ioc-edicao.xml",
					new HashMap<Integer, ComponentDescriptor>()) };
		for (EditionTreeBuilder sessao : sessoes) {
			FabricaObjetosVep fabrica = sessao.getObjectFactory();
			// assertSame checks identity, so the factory must hand back the session's own objects
			// and not copies.
			assertSame(sessao.getPersistence(), fabrica.obterInstancia(IPersistencia.class));
			assertSame(sessao.getContextStore(), fabrica.obterInstancia(Sessao.class));
			assertSame(tratador, fabrica.obterInstancia(ErrorHandler.class));
			assertTrue(fabrica.obterInstancia(IGeradorTitulo.class) instanceof GeradorTituloCabecalhoRotuloDescritor);

			ExemploEdicao.gravar(sessao.getPersistence(), descritor.getMetadadosRegistro("0150"), 0, "COD_PART", "P1",
					"NOME", "Fornecedor Um");
			IDataSource participantes = (IDataSource) fabrica.obterObjeto("dsParticipantes");
			// The data source item's description comes from the NOME field that was just saved.
			assertEquals("Fornecedor Um", participantes.getItem("P1").getDescricao());

			// After closing, the query must throw; the empty catch is the expected path, and any
			// other outcome fails.
			sessao.closeDataSources();
			try {
				sessao.getPersistence().getRegistroDAO().consultarRegistro(descritor.getMetadadosRegistro("0150"), null);
				fail("a base deveria estar fechada");
			} catch (ExcecaoAcessoPersistencia esperado) {
			}
		}
	}
}
