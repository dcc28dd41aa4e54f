package br.gov.tordetra.vepxml.nucleo.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.List;

/**
 * Registro da escrituração: identificador, identificador do registro pai e um campo para cada
 * metadado de campo do seu tipo, na ordem do descritor. Um identificador 0 indica registro ainda
 * não persistido.
 */
public class Registro {

	private long id;
	private long idPai;
	private final MetadadosRegistro metadadosRegistro;
	private final List<Campo> campos = new ArrayList<Campo>();
	private boolean alterado;
	private boolean registroValido = true;

	/**
	 * Registro novo, vazio e não alterado, sob o pai informado (null ou 0: sem pai).
	 */
	public Registro(Long idPai, MetadadosRegistro metadadosRegistro) {
		// A null parent id becomes 0, the same as having no parent.
		this(idPai == null ? 0L : idPai.longValue(), metadadosRegistro, false);
	}

	/**
	 * Registro novo e vazio sob o pai informado (0: sem pai). O indicador diz se o registro já
	 * nasce alterado, como o incluído pela tela, que deve ser oferecido para gravação.
	 */
	public Registro(long idPai, MetadadosRegistro metadadosRegistro, boolean alterado) {
		this.idPai = idPai;
		this.metadadosRegistro = metadadosRegistro;
		this.alterado = alterado;
		// One empty field per field metadata, in order. Fields added to the type later do not
		// appear in records already built.
		for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
			campos.add(new Campo(metadadosCampo));
		}
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	/**
	 * Campo com o identificador informado, ou null se o registro não o tem.
	 */
	public Campo getCampo(String id) {
		for (Campo campo : campos) {
			if (campo.getID().equals(id)) {
				return campo;
			}
		}
		return null;
	}

	/**
	 * Campos do registro, na ordem do descritor.
	 */
	public List<Campo> getCampos() {
		return campos;
	}

	public long getId() {
		return id;
	}

	/**
	 * Definido pela persistência ao incluir ou ler o registro.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public long getIdPai() {
		return idPai;
	}

	public void setIdPai(long idPai) {
		this.idPai = idPai;
	}

	public boolean isAlterado() {
		return alterado;
	}

	public void setAlterado(boolean alterado) {
		this.alterado = alterado;
	}

	/**
	 * Indica se o registro está gravado na persistência, isto é, se já tem identificador.
	 */
	public boolean isPersistido() {
		// Any non-zero id counts as persisted, and setId(0) marks the record as new again.
		return id != 0;
	}

	/**
	 * Resultado da última validação do painel; verdadeiro enquanto não validado.
	 */
	public boolean isRegistroValido() {
		return registroValido;
	}

	public void setRegistroValido(boolean registroValido) {
		this.registroValido = registroValido;
	}

	@Override
	public String toString() {
		return metadadosRegistro.getId() + " " + id;
	}
}
