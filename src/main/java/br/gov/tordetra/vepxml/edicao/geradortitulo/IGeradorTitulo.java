/*
 * Contract for producing a record's title from its metadata and a map of its properties, in three
 * forms: built from the id, formatted, and plain.
 */
package br.gov.tordetra.vepxml.edicao.geradortitulo;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

public interface IGeradorTitulo {
	public String getTituloPorId(MetadadosRegistro metadadosRegistro,Map<String,String> propriedadesRegistro);
	public String getTituloFormatado(MetadadosRegistro metadadosRegistro,Map<String,String> propriedadesRegistro);
	public String getTitulo(MetadadosRegistro metadadosRegistro,Map<String,String> propriedadesRegistro);
}
