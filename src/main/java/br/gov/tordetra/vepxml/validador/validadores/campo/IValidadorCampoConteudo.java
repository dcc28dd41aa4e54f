package br.gov.tordetra.vepxml.validador.validadores.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

/**
 * Valida o conteúdo de um campo.
 */
public interface IValidadorCampoConteudo {

	/**
	 * @param registro Registro do campo, ou null quando o campo é validado sozinho.
	 * @return Uma Inconsistencia quando o valor é inválido.
	 */
	Resultado validar(Campo campo, Registro registro);

}
