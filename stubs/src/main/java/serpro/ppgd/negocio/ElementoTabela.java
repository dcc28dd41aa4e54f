// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

import java.util.HashMap;
import java.util.Map;

/**
 * Linha de uma tabela de opções: coluna 0 é o código e coluna 1 a descrição.
 */
public class ElementoTabela {

	private final Map<Integer, String> conteudos = new HashMap<Integer, String>();

	public void setConteudo(int coluna, String conteudo) {
		conteudos.put(coluna, conteudo);
	}
}
