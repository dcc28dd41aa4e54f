package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

/**
 * Obrigatoriedade dos registros e dos campos: a dos metadados, salvo quando um modificador de
 * obrigatoriedade (ModificadorObrigatoriedade) a mudou para os registros lidos.
 */
public interface IGerenteObrigatoriedade {

	/**
	 * Obrigatoriedade do tipo de registro. As propriedades do registro (as da aba ou do nó) não a
	 * alteram.
	 */
	EnumTipoObrigatoriedadeRegistro getTipoObrigatoriedade(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);

	/**
	 * Obrigatoriedade do campo nos registros do tipo.
	 */
	EnumTipoObrigatoriedadeCampo getTipoObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo);

	/**
	 * Muda a obrigatoriedade do campo nos registros do tipo; null volta à dos metadados.
	 */
	void modificarObrigatoriedade(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, EnumTipoObrigatoriedadeCampo tipo);

}
