// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Tipo de componente de edição: o código usado nos metadados, a tag swixml e a formatação do valor.
 */
public interface IConfiguradorComponenteSwixml {

	/**
	 * Código do componente nos metadados; acima de 800, um componente customizado.
	 */
	int getCodigo();

	/**
	 * Nome da tag swixml do componente.
	 */
	String getTag();

	/**
	 * Texto exibido para um valor guardado; valor null dá "".
	 */
	String formatarCampo(String valor, int casasDecimais);
}
