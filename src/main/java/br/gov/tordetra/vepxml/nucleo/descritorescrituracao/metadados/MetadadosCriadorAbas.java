package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um criador de abas de um registro (edicao.controller.abas.ICriadorAba): a classe a instanciar e seus parâmetros.
 */
public class MetadadosCriadorAbas extends MetadadosObjeto {

	/**
	 * Only the class name is stored here; everything else comes from MetadadosObjeto.
	 */
	public MetadadosCriadorAbas(String classe) {
		super(classe);
	}
}
