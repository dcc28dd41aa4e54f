package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador;

import java.util.Map;

/**
 * Objeto criado a partir de metadados que recebe os parâmetros definidos no descritor. A fábrica
 * de objetos chama parametrizar após criar e injetar o objeto.
 */
public interface Parametrizavel {

	/**
	 * Recebe os parâmetros do objeto, por nome.
	 */
	void parametrizar(Map<String, Object> parametros);
}
