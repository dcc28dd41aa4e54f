package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.HashMap;
import java.util.Map;

import com.google.inject.Singleton;

/**
 * Gerente de obrigatoriedade ligado a IGerenteObrigatoriedade na configuração da fábrica. É único
 * por fábrica, para que os modificadores, criados a cada registro lido, mudem o estado que o
 * painel consulta em seguida.
 */
@Singleton
public class GerenteObrigatoriedade implements IGerenteObrigatoriedade {

	/* Obrigatoriedades mudadas, por identificador do registro e do campo. */
	private final Map<String, EnumTipoObrigatoriedadeCampo> camposModificados = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

	@Override
	public EnumTipoObrigatoriedadeRegistro getTipoObrigatoriedade(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro) {
		// propriedadesRegistro is ignored: only the metadata decides.
		return metadadosRegistro.getTipoObrigatoriedade();
	}

	@Override
	public EnumTipoObrigatoriedadeCampo getTipoObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		// A change made for a record type and field applies to every record of that type until it
		// is cleared.
		EnumTipoObrigatoriedadeCampo tipo = camposModificados.get(chave(metadadosRegistro, metadadosCampo));
		return tipo != null ? tipo : metadadosCampo.getObrigatoriedade();
	}

	@Override
	public void modificarObrigatoriedade(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, EnumTipoObrigatoriedadeCampo tipo) {
		// A null tipo removes the change, so the metadata value applies again.
		if (tipo == null) {
			camposModificados.remove(chave(metadadosRegistro, metadadosCampo));
		} else {
			camposModificados.put(chave(metadadosRegistro, metadadosCampo), tipo);
		}
	}

	private static String chave(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		// Record "R" and field "C" give the key "R/C".
		return metadadosRegistro.getId() + "/" + metadadosCampo.getId();
	}

}
