// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

/**
 * Validador de uma Informacao. Um conteúdo vazio só é validado com setVerificaVazio(true).
 */
public abstract class ValidadorDefault {

	private Informacao informacao;

	private byte severidade;

	private String mensagemValidacao;

	private boolean verificaVazio = false;

	public ValidadorDefault(byte severidade) {
		this.severidade = severidade;
	}

	/**
	 * A validação própria de cada validador.
	 */
	public abstract RetornoValidacao validarImplementado();

	/**
	 * Valida o conteúdo da informação; um resultado inválido leva a mensagem do validador.
	 */
	RetornoValidacao validar() {
		if (!verificaVazio && informacao.asString().trim().length() == 0) {
			return new RetornoValidacao((byte) 0);
		}
		RetornoValidacao retorno = validarImplementado();
		if (retorno.getSeveridade() > 0 && retorno.getMensagemRetorno() == null) {
			retorno.setMensagemRetorno(mensagemValidacao);
		}
		return retorno;
	}

	/**
	 * A informação a que o validador foi adicionado.
	 */
	public Informacao getInformacao() {
		return informacao;
	}

	void setInformacao(Informacao informacao) {
		this.informacao = informacao;
	}

	public byte getSeveridade() {
		return severidade;
	}

	public void setSeveridade(byte severidade) {
		this.severidade = severidade;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}

	public void setVerificaVazio(boolean verificaVazio) {
		this.verificaVazio = verificaVazio;
	}
}
