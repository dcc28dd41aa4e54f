// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

/**
 * Linha de uma tabela de opções: coluna 0 é o código e coluna 1 a descrição.
 */
public class ElementoTabela {

	/**
	 * Nada lê o conteúdo: não é guardado.
	 */
	public void setConteudo(int coluna, String conteudo) {
	}
}
