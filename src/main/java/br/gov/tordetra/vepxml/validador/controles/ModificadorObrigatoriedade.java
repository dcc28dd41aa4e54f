package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Modificador de obrigatoriedade: criado pela fábrica a partir de MetadadosModificadorObrigatoriedade,
 * recebe cada registro lido e ajusta no IGerenteObrigatoriedade a obrigatoriedade dos seus campos.
 */
public interface ModificadorObrigatoriedade {

	/**
	 * Called once for each record read; the implementation adjusts its fields' obligation in
	 * IGerenteObrigatoriedade.
	 */
	void registroLido(Registro registro);

}
