package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Observador de leitura de registro: avisado de cada registro lido.
 */
public interface a {

	/**
	 * Recebe o registro lido.
	 */
	void a(Registro registro);
}
