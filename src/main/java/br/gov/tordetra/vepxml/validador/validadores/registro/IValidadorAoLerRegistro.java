package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

import lanrenor.ExcecaoValidacao;

/**
 * Valida um registro inteiro depois de lido.
 */
public interface IValidadorAoLerRegistro {

	/**
	 * @return As inconsistências do registro; lista vazia quando ele é válido.
	 */
	List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao;

}
