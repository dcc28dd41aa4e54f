/*
 * Builds three titles for a record from its metadata. The formatted title passes the label through
 * UtilString.formatar, the id title is the fixed prefix "REGISTRO - " followed by the record id,
 * and the plain title is the raw label. The properties map is never read.
 */
package br.gov.tordetra.vepxml.edicao.geradortitulo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

public class GeradorTituloCabecalhoRotuloDescritor implements IGeradorTitulo{

	@Override
	public String getTituloFormatado(MetadadosRegistro metadadosRegistro,Map<String,String> propriedadesRegistro) {
		return UtilString.formatar(metadadosRegistro.getRotulo());
	}

	@Override
	public String getTituloPorId(MetadadosRegistro metadadosRegistro,Map<String,String> propriedadesRegistro) {
		return "REGISTRO - "+metadadosRegistro.getId();
	}

	@Override
	public String getTitulo(MetadadosRegistro metadadosRegistro,Map<String,String> propriedadesRegistro) {
		return metadadosRegistro.getRotulo();
	}
}
