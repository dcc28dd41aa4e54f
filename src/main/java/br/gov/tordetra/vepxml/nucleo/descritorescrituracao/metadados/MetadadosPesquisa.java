package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de pesquisa de um registro: os campos exibidos na tabela e se o painel de pesquisa
 * por campo aparece.
 */
public class MetadadosPesquisa {

	private String[] camposExibidos;
	/**
	 * The panel is shown unless the descriptor turns it off.
	 */
	private boolean exibirPainelPesquisarPorCampo = true;

	/**
	 * Pesquisa sem campos exibidos definidos: as colunas são os campos exibidos do registro.
	 */
	public MetadadosPesquisa() {
	}

	/**
	 * Identificadores dos campos que formam as colunas, na ordem; null para os campos exibidos.
	 */
	public String[] getCamposExibidos() {
		return camposExibidos;
	}

	/**
	 * With no arguments this stores an empty array, which is not the null that selects the
	 * record's displayed fields.
	 */
	public void setCamposExibidos(String... camposExibidos) {
		this.camposExibidos = camposExibidos;
	}

	public boolean isExibirPainelPesquisarPorCampo() {
		return exibirPainelPesquisarPorCampo;
	}

	public void setExibirPainelPesquisarPorCampo(boolean exibirPainelPesquisarPorCampo) {
		this.exibirPainelPesquisarPorCampo = exibirPainelPesquisarPorCampo;
	}
}
