package lanrenor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuração da fábrica de objetos: as instâncias registradas e a implementação de cada
 * interface. Deve estar completa antes de a FabricaObjetosVep ser criada com ela.
 */
public class IocConfig {

	/* Instância entregue para cada tipo. */
	private final Map<Class<?>, Object> instancias = new LinkedHashMap<Class<?>, Object>();

	/* Classe de implementação de cada interface. */
	private final Map<Class<?>, Class<?>> implementacoes = new LinkedHashMap<Class<?>, Class<?>>();

	/**
	 * Registra a instância entregue e injetada onde se pede o tipo; um novo registro do mesmo tipo
	 * substitui o anterior.
	 */
	public <T> void registrarInstancia(Class<T> tipo, T instancia) {
		// Registered instances are only seen if this runs before the FabricaObjetosVep is built
		// with this configuration.
		instancias.put(tipo, instancia);
	}

	/**
	 * Liga uma interface à classe que a implementa.
	 */
	public <T> void registrarImplementacao(Class<T> tipo, Class<? extends T> implementacao) {
		// A repeated interface keeps its first place in the LinkedHashMap but takes the new class.
		implementacoes.put(tipo, implementacao);
	}

	/**
	 * The live map, not a copy; entries keep insertion order.
	 */
	public Map<Class<?>, Object> getInstancias() {
		return instancias;
	}

	public Map<Class<?>, Class<?>> getImplementacoes() {
		return implementacoes;
	}

}
