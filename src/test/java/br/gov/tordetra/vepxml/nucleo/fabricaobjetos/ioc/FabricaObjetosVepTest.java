package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import static org.junit.Assert.*;

import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSource;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;

import java.util.Map;

import lanrenor.ErrorHandler;
import lanrenor.IocConfig;
import lanrenor.Sessao;
import lanrenor.XmlConfigReader;

import org.junit.Before;
import org.junit.Test;

import com.google.inject.Inject;

public class FabricaObjetosVepTest {

	/** Objeto de teste: injetado, parametrizável e com um construtor de um argumento. */
	public static class Objeto implements Parametrizavel {
		@Inject ErrorHandler tratador;
		@Inject Sessao sessao;
		String texto;
		Map<String, Object> parametros;

		public Objeto() {
		}

		public Objeto(String texto) {
			this.texto = texto;
		}

		public void parametrizar(Map<String, Object> parametros) {
			this.parametros = parametros;
		}
	}

	private final ErrorHandler tratador = erro -> { };
	private final Sessao sessao = new Sessao();
	private DescritorEscrituracao descritor;
	private FabricaObjetosVep fabrica;

	@Before
	public void criarFabrica() {
		descritor = new DescritorEscrituracao();
		ConfiguracoesPersistenciaDataSource ds = new ConfiguracoesPersistenciaDataSource("ds1", Objeto.class.getName());
		ds.adicionarParametro("registro", "C100");
		descritor.getConfigurador().getConfiguracoesPersistencia().getConfiguracoesDataSources().adicionarDataSource(ds);
		IocConfig config = new XmlConfigReader(getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml")).lerConfiguracao();
		config.registrarInstancia(ErrorHandler.class, tratador);
		config.registrarInstancia(Sessao.class, sessao);
		fabrica = new FabricaObjetosVep(descritor, config);
	}

	@Test
	public void entregaInstanciasRegistradasELigacoesDoXml() {
		assertSame(tratador, fabrica.obterInstancia(ErrorHandler.class));
		assertSame(sessao, fabrica.obterInstancia(Sessao.class));
		assertSame(descritor, fabrica.obterInstancia(DescritorEscrituracao.class));
		assertSame(fabrica, fabrica.obterInstancia(FabricaObjetosVep.class));
		assertTrue(fabrica.obterInstancia(IGeradorTitulo.class) instanceof GeradorTituloCabecalhoRotuloDescritor);
	}

	@Test
	public void injetaMembros() {
		Objeto objeto = new Objeto();
		fabrica.injetarMembros(objeto);
		assertSame(tratador, objeto.tratador);
		assertSame(sessao, objeto.sessao);
	}

	@Test
	public void criaObjetoDosMetadadosComParametros() {
		MetadadosGravadorSessao metadados = new MetadadosGravadorSessao(Objeto.class.getName());
		metadados.adicionarParametro("chave", "valor");
		Objeto objeto = (Objeto) fabrica.criarObjeto(metadados);
		assertEquals("valor", objeto.parametros.get("chave"));
		assertSame(sessao, objeto.sessao);
		assertNotSame(objeto, fabrica.criarObjeto(metadados));
	}

	@Test
	public void obtemObjetoNovoPorIdentificador() {
		Objeto dataSource = (Objeto) fabrica.obterObjeto("ds1");
		assertEquals("C100", dataSource.parametros.get("registro"));
		assertSame(tratador, dataSource.tratador);
		assertNotSame(dataSource, fabrica.obterObjeto("ds1"));
	}

	@Test
	public void criaComArgumentosDoConstrutor() {
		Objeto objeto = fabrica.criarInstancia(Objeto.class, "texto");
		assertEquals("texto", objeto.texto);
		assertSame(tratador, objeto.tratador);
	}
}
