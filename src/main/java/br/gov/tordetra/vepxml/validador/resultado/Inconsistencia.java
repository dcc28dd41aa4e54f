package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Resultado que torna o valor inválido: o identificador da mensagem, os parâmetros que a
 * completam e a gravidade.
 */
public class Inconsistencia extends Resultado {

	private final String identificador;
	private final EnumTipoInconsistencia tipo;
	private final Object[] parametrosMensagem;

	/**
	 * Without message parameters, parametrosMensagem is an empty array, not null.
	 */
	public Inconsistencia(String identificador, EnumTipoInconsistencia tipo, Object... parametrosMensagem) {
		this.identificador = identificador;
		this.tipo = tipo;
		// The array is kept as passed, without a copy; getParametrosMensagem hands out this same
		// array.
		this.parametrosMensagem = parametrosMensagem;
	}

	/**
	 * Identificador da mensagem no provedor de mensagens; também serve de mensagem quando ele não
	 * a tem.
	 */
	public String getIdentificador() {
		return identificador;
	}

	public Object[] getParametrosMensagem() {
		return parametrosMensagem;
	}

	public EnumTipoInconsistencia getTipo() {
		return tipo;
	}

}
