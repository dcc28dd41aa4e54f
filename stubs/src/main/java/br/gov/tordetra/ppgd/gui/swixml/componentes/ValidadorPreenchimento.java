// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Regras de preenchimento de um campo: obrigatório (vazio é erro) e não deve ser preenchido
 * (preenchido é erro). Ambas começam desligadas.
 */
class ValidadorPreenchimento extends ValidadorDefault {

	private boolean obrigatorio;

	private boolean naoPreencher;

	ValidadorPreenchimento() {
		super((byte) 3);
		setVerificaVazio(true);
	}

	void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	void setNaoPreencher(boolean naoPreencher) {
		this.naoPreencher = naoPreencher;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		boolean vazio = getInformacao().asString().trim().length() == 0;
		if (obrigatorio && vazio) {
			setMensagemValidacao("O preenchimento deste campo é obrigatório.");
			return new RetornoValidacao(getSeveridade());
		}
		if (naoPreencher && !vazio) {
			setMensagemValidacao("Este campo não deve ser preenchido.");
			return new RetornoValidacao(getSeveridade());
		}
		return new RetornoValidacao((byte) 0);
	}
}
