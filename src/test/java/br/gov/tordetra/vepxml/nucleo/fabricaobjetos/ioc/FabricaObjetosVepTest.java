/*
 * Checks that FabricaObjetosVep, built from the XML configuration plus the ErrorHandler and Sessao
 * instances registered here, creates objects in two ways. One path takes metadata that names a
 * class, passes the metadata parameters to parametrizar and returns a new object on every call.
 * The other takes a class with constructor arguments. In both cases the fields marked @Inject
 * receive the registered instances.
 */
package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import static org.junit.Assert.*;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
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

	/**
	 * The handler ignores every error; the tests only check that this same instance is the one
	 * injected.
	 */
	private final ErrorHandler tratador = erro -> { };
	private final Sessao sessao = new Sessao();
	private FabricaObjetosVep fabrica;

	@Before
	public void criarFabrica() {
		IocConfig config = new XmlConfigReader(getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml")).lerConfiguracao();
		// The instances are registered before the factory is built, because IocConfig must be
		// complete when FabricaObjetosVep receives it.
		config.registrarInstancia(ErrorHandler.class, tratador);
		config.registrarInstancia(Sessao.class, sessao);
		fabrica = new FabricaObjetosVep(new DescritorEscrituracao(), config);
	}

	@Test
	public void criaObjetoDosMetadadosComParametros() {
		MetadadosGravadorSessao metadados = new MetadadosGravadorSessao(Objeto.class.getName());
		metadados.adicionarParametro("chave", "valor");
		Objeto objeto = (Objeto) fabrica.criarObjeto(metadados);
		assertEquals("valor", objeto.parametros.get("chave"));
		assertSame(sessao, objeto.sessao);
		// A second call with the same metadata gives a different object, so objects made from
		// metadata are not cached.
		assertNotSame(objeto, fabrica.criarObjeto(metadados));
	}

	@Test
	public void criaComArgumentosDoConstrutor() {
		Objeto objeto = fabrica.criarInstancia(Objeto.class, "texto");
		assertEquals("texto", objeto.texto);
		assertSame(tratador, objeto.tratador);
	}
}
