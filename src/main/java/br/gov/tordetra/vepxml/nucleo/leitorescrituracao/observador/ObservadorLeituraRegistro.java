package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Observador de leitura de registro: avisado de cada registro lido.
 */
public interface ObservadorLeituraRegistro {

	/**
	 * Recebe o registro lido.
	 */
	void registroLido(Registro registro);
}
