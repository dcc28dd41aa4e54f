package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import lanrenor.IocConfig;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * Fábrica de objetos da edição, sobre o Guice. Entrega e injeta (campos com @Inject) as
 * instâncias registradas na IocConfig, o descritor e a própria fábrica; cada interface ligada na
 * configuração é entregue pela sua implementação.
 */
public class FabricaObjetosVep {

	private final DescritorEscrituracao descritor;

	private final Injector injetor;

	public FabricaObjetosVep(final DescritorEscrituracao descritor, final IocConfig config) {
		this.descritor = descritor;
		this.injetor = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				// Binding the descriptor and the factory itself lets any created object receive
				// them through @Inject.
				bind(DescritorEscrituracao.class).toInstance(descritor);
				bind(FabricaObjetosVep.class).toInstance(FabricaObjetosVep.this);
				// A type listed both as an instance and as an implementation is bound twice, which
				// makes Guice fail when the injector is created.
				for (Map.Entry<Class<?>, Object> instancia : config.getInstancias().entrySet()) {
					ligarInstancia(instancia.getKey(), instancia.getValue());
				}
				for (Map.Entry<Class<?>, Class<?>> implementacao : config.getImplementacoes().entrySet()) {
					ligarImplementacao(implementacao.getKey(), implementacao.getValue());
				}
			}

			@SuppressWarnings("unchecked")
			private <T> void ligarInstancia(Class<T> tipo, Object instancia) {
				// The cast is unchecked, so the configuration must map each type to an instance of
				// that type.
				bind(tipo).toInstance((T) instancia);
			}

			@SuppressWarnings("unchecked")
			private <T> void ligarImplementacao(Class<T> tipo, Class<?> implementacao) {
				bind(tipo).to((Class<? extends T>) implementacao);
			}
		});
	}

	/**
	 * Objeto do tipo: a instância registrada, a implementação ligada ao tipo ou, para uma classe
	 * sem ligação, uma nova instância dela com os membros injetados.
	 */
	public <T> T obterInstancia(Class<T> classe) {
		// An unbound concrete class is created just in time and needs an @Inject or no-argument
		// constructor. An unbound interface makes Guice throw.
		return injetor.getInstance(classe);
	}

	/**
	 * O mesmo que obterInstancia(Class), com o nome completo da classe (as ações dos botões do
	 * descritor).
	 */
	public Object obterInstancia(String nomeClasse) {
		return obterInstancia(carregarClasse(nomeClasse));
	}

	/**
	 * Injeta os membros (@Inject) de um objeto criado fora da fábrica.
	 */
	public void injetarMembros(Object objeto) {
		injetor.injectMembers(objeto);
	}

	/**
	 * Cria a classe que os metadados nomeiam, injeta-a e, se ela for Parametrizavel, passa-lhe os
	 * parâmetros dos metadados. Cada chamada cria um objeto novo.
	 */
	public Object criarObjeto(MetadadosObjeto metadados) {
		Object objeto = obterInstancia(carregarClasse(metadados.getClasse()));
		// Parameters go in after injection, so parametrizar can already use the injected members.
		if (objeto instanceof Parametrizavel) {
			((Parametrizavel) objeto).parametrizar(metadados.getParametros());
		}
		return objeto;
	}

	/**
	 * Objeto configurado no configurador do descritor com o identificador: um data source ou um
	 * criador de nós. Cada chamada cria um objeto novo (como criarObjeto), de modo que quem fecha
	 * o data source que recebeu não fecha o de outro painel ou tabela.
	 */
	public Object obterObjeto(String id) {
		MetadadosObjeto metadados = descritor.getConfigurador().getMetadadosObjeto(id);
		if (metadados == null) {
			throw new IllegalArgumentException("Nenhum objeto configurado no descritor com o identificador '" + id + "'");
		}
		return criarObjeto(metadados);
	}

	/**
	 * Cria a classe com o construtor público que aceita os argumentos e injeta seus membros.
	 */
	public <T> T criarInstancia(Class<T> classe, Object... argumentos) {
		// The first accepting constructor wins, and getConstructors returns them in no particular
		// order.
		for (Constructor<?> construtor : classe.getConstructors()) {
			if (aceita(construtor.getParameterTypes(), argumentos)) {
				try {
					// Members are injected only after the constructor returns, so the constructor
					// cannot use @Inject fields.
					T objeto = classe.cast(construtor.newInstance(argumentos));
					injetarMembros(objeto);
					return objeto;
				} catch (InvocationTargetException e) {
					throw new IllegalStateException("Falha no construtor de " + classe.getName(), e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Falha ao criar " + classe.getName(), e);
				}
			}
		}
		throw new IllegalArgumentException("Nenhum construtor público de " + classe.getName() + " aceita os argumentos informados");
	}

	private static boolean aceita(Class<?>[] tiposParametros, Object[] argumentos) {
		if (tiposParametros.length != argumentos.length) {
			return false;
		}
		for (int i = 0; i < argumentos.length; i++) {
			// A null argument matches any parameter type.
			if (argumentos[i] != null && !tiposParametros[i].isInstance(argumentos[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> carregarClasse(String nomeClasse) {
		try {
			return Class.forName(nomeClasse);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Classe não encontrada: " + nomeClasse, e);
		}
	}

}
