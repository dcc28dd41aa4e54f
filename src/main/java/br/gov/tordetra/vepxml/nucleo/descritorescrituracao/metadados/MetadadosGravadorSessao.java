package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Metadados de um gravador de sessão de registro (lanrenor.GravadorSessaoRegistro): a classe a instanciar e seus parâmetros.
 */
public class MetadadosGravadorSessao extends MetadadosObjeto {

	/**
	 * Only the class name is taken here. Parameters are added afterwards through
	 * adicionarParametro.
	 */
	public MetadadosGravadorSessao(String classe) {
		super(classe);
	}
}
