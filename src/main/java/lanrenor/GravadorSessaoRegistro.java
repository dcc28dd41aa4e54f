package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Gravador de sessão definido nos metadados do registro: copia valores do registro para a
 * Sessao, para que outros componentes da edição os leiam.
 */
public interface GravadorSessaoRegistro {

	/**
	 * Called with the record whose values are to be copied into the Sessao.
	 */
	public void gravar(Registro registro);
}
