package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um validador: a classe a instanciar, quando atua, o campo que exibe sua mensagem
 * e os outros campos cuja alteração dispara a validação.
 */
public class MetadadosValidador extends MetadadosObjeto {

	private EnumTipoValidador tipoValidador;
	private String campoMsg;
	/**
	 * Starts empty so the getter never returns null when no other fields are set.
	 */
	private String[] outrosCamposEnvolvidosValidacao = new String[0];

	public MetadadosValidador(String classe, EnumTipoValidador tipoValidador) {
		super(classe);
		this.tipoValidador = tipoValidador;
	}

	public EnumTipoValidador getTipoValidador() {
		return tipoValidador;
	}

	/**
	 * Campo que exibe a mensagem do validador de registro; pode ser null.
	 */
	public String getCampoMsg() {
		return campoMsg;
	}

	public void setCampoMsg(String campoMsg) {
		this.campoMsg = campoMsg;
	}

	/**
	 * Outros campos envolvidos na validação; nunca null.
	 */
	public String[] getOutrosCamposEnvolvidosValidacao() {
		return outrosCamposEnvolvidosValidacao;
	}

	/**
	 * With no arguments an empty array is stored, which keeps that rule.
	 */
	public void setOutrosCamposEnvolvidosValidacao(String... outrosCamposEnvolvidosValidacao) {
		this.outrosCamposEnvolvidosValidacao = outrosCamposEnvolvidosValidacao;
	}
}
