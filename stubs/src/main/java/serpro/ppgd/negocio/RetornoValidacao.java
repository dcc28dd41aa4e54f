// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

/**
 * Resultado de uma validação. Severidade 0 é válido, 1 e 2 são avisos e 3 é erro.
 */
public class RetornoValidacao {

	private final byte severidade;

	private String mensagemRetorno;

	public RetornoValidacao(byte severidade) {
		this.severidade = severidade;
	}

	public byte getSeveridade() {
		return severidade;
	}

	/**
	 * Mensagem do validador que deu este resultado; null num resultado válido.
	 */
	public String getMensagemRetorno() {
		return mensagemRetorno;
	}

	public void setMensagemRetorno(String mensagemRetorno) {
		this.mensagemRetorno = mensagemRetorno;
	}
}
