package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados de um bloco da escrituração: identificador, rótulo, exibição e os tipos de registro
 * do primeiro nível.
 */
public class MetadadosBloco {

	private final String id;
	private String rotulo;
	/**
	 * Starts with a shown block, so a block without edit metadata appears in the record tree.
	 */
	private MetadadosEdicaoBloco metadadosEdicao = new MetadadosEdicaoBloco();
	/**
	 * Holds only first-level record types; nested ones hang off each MetadadosRegistro, where
	 * DescritorEscrituracao.getMetadadosRegistro searches them recursively.
	 */
	private final List<MetadadosRegistro> metadadosRegistros = new ArrayList<MetadadosRegistro>();

	public MetadadosBloco(String id, String rotulo) {
		this.id = id;
		this.rotulo = rotulo;
	}

	public String getId() {
		return id;
	}

	public String getRotulo() {
		return rotulo;
	}

	public MetadadosEdicaoBloco getMetadadosEdicao() {
		return metadadosEdicao;
	}

	public void setMetadadosEdicao(MetadadosEdicaoBloco metadadosEdicao) {
		this.metadadosEdicao = metadadosEdicao;
	}

	/**
	 * Tipos de registro do primeiro nível do bloco, na ordem do descritor.
	 */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}

	/**
	 * Inclui um tipo de registro no primeiro nível do bloco (sem pai, nível 1).
	 */
	public void adicionarRegistro(MetadadosRegistro registro) {
		metadadosRegistros.add(registro);
	}
}
