// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de edição montado pelo swixml, com as regras de preenchimento do campo.
 */
public interface IComponenteSwixml {

	/**
	 * Campo obrigatório: vazio, é inválido.
	 */
	void setObrigatorio(boolean obrigatorio);

	/**
	 * Liga ou desliga a regra "não deve ser preenchido": preenchido, o campo é inválido.
	 */
	void ativarValidadorNaoPreencher(boolean ativar);
}
