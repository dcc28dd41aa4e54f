/*
 * Holds the description of a bookkeeping file: an ordered list of blocks whose record types form
 * trees, plus the edit metadata and a configurator, both of which start as new default instances.
 * A record type is looked up by walking the blocks in the order they were added and, inside each
 * block, descending depth-first through the child record types until an id matches.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.List;

/**
 * Descritor de uma escrituração: seus blocos com os tipos de registro, os metadados de edição
 * (árvores) e o configurador.
 */
public class DescritorEscrituracao {

	/**
	 * The getter returns this same list, so any change made through it is seen by the id lookup.
	 */
	private final List<MetadadosBloco> listaMetadadosBloco = new ArrayList<MetadadosBloco>();
	/**
	 * These start non-null, but the setters store whatever they are given, null included.
	 */
	private MetadadosEdicaoDescritor metadadosEdicaoDescritor = new MetadadosEdicaoDescritor();
	private ConfiguradorDescritor configurador = new ConfiguradorDescritor();

	/**
	 * Blocos, na ordem do descritor.
	 */
	public List<MetadadosBloco> getListaMetadadosBloco() {
		return listaMetadadosBloco;
	}

	public void adicionarBloco(MetadadosBloco bloco) {
		listaMetadadosBloco.add(bloco);
	}

	/**
	 * Tipo de registro com o identificador informado, em qualquer bloco e nível; null se não
	 * existir.
	 */
	public MetadadosRegistro getMetadadosRegistro(String idRegistro) {
		for (MetadadosBloco bloco : listaMetadadosBloco) {
			// The first block that holds a match ends the search, so a later block is never
			// checked.
			MetadadosRegistro encontrado = buscarRegistro(bloco.getMetadadosRegistros(), idRegistro);
			if (encontrado != null) {
				return encontrado;
			}
		}
		return null;
	}

	/**
	 * Each record is tested before its children, and the first match wins. For example, with
	 * blocks [X: A -> B] and [Y: B], searching for B tests A, then finds the B under A. Y is never
	 * reached. A record whose id is null makes equals throw.
	 */
	private static MetadadosRegistro buscarRegistro(List<MetadadosRegistro> registros, String idRegistro) {
		for (MetadadosRegistro registro : registros) {
			if (registro.getId().equals(idRegistro)) {
				return registro;
			}
			MetadadosRegistro encontrado = buscarRegistro(registro.getMetadadosRegistros(), idRegistro);
			if (encontrado != null) {
				return encontrado;
			}
		}
		return null;
	}

	public MetadadosEdicaoDescritor getMetadadosEdicaoDescritor() {
		return metadadosEdicaoDescritor;
	}

	public void setMetadadosEdicaoDescritor(MetadadosEdicaoDescritor metadadosEdicaoDescritor) {
		this.metadadosEdicaoDescritor = metadadosEdicaoDescritor;
	}

	public ConfiguradorDescritor getConfigurador() {
		return configurador;
	}

	public void setConfigurador(ConfiguradorDescritor configurador) {
		this.configurador = configurador;
	}
}
