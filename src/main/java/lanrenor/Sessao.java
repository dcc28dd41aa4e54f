package lanrenor;

import java.util.HashMap;
import java.util.Map;

/**
 * Atributos compartilhados pelos componentes de uma sessão de edição da escrituração.
 */
public class Sessao {

	/**
	 * Protected so subclasses reach the map directly. HashMap takes null names and values.
	 */
	protected Map<String, Object> atributos = new HashMap<String, Object>();

	/**
	 * Guarda o valor sob o nome, substituindo o anterior; um valor nulo limpa o atributo.
	 */
	public void adicionarAtributo(String nome, Object valor) {
		atributos.put(nome, valor);
	}

	/**
	 * Retorna o valor guardado sob o nome, ou null se não houver.
	 */
	public Object obterAtributo(String nome) {
		// An absent name and a name stored with null both give null.
		return atributos.get(nome);
	}
}
