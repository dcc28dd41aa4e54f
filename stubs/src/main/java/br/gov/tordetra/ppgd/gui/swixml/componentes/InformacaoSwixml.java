// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import serpro.ppgd.negocio.Informacao;

/**
 * Informação de um campo de texto, formatada conforme o tipo do componente e as casas decimais.
 */
class InformacaoSwixml extends Informacao {

	private final EnumComponentesSwixml tipo;

	private int casasDecimais;

	InformacaoSwixml(EnumComponentesSwixml tipo) {
		this.tipo = tipo;
	}

	/**
	 * O conteúdo já guardado passa a ter as novas casas decimais.
	 */
	void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
		setConteudo(asString());
	}

	@Override
	protected String formatar(String conteudo) {
		return tipo.formatarCampo(conteudo, casasDecimais);
	}

	@Override
	protected String desformatar(String texto) {
		return tipo.desformatarCampo(texto, casasDecimais);
	}
}
