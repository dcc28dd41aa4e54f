package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados de um tipo de registro: identificador, rótulo, registro pai, nível (1 para os
 * registros de um bloco), registros filhos, campos, ocorrência, obrigatoriedade, validadores,
 * rótulos livres, objetos chamados na leitura e metadados de edição.
 */
public class MetadadosRegistro {

	private final String id;
	private String rotulo;
	private MetadadosRegistro metadadosRegistroPai;
	private final List<MetadadosRegistro> metadadosRegistros = new ArrayList<MetadadosRegistro>();
	private final List<MetadadosCampo> metadadosCampos = new ArrayList<MetadadosCampo>();
	private EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	private EnumTipoOcorrencia tipoOcorrencia = EnumTipoOcorrencia.VARIOS;
	private MetadadosEdicaoRegistro metadadosEdicaoRegistro = new MetadadosEdicaoRegistro();
	private final List<MetadadosValidador> validadores = new ArrayList<MetadadosValidador>();
	private final List<MetadadosRotulo> metadadosRotulos = new ArrayList<MetadadosRotulo>();
	private final List<MetadadosModificadorObrigatoriedade> metadadosModificadorObrigatoriedade = new ArrayList<MetadadosModificadorObrigatoriedade>();
	private final List<MetadadosGravadorSessao> metadadosGravadorSessao = new ArrayList<MetadadosGravadorSessao>();
	private final List<MetadadosObservadorLeituraRegistro> metadadosObservadorLeituraRegistro = new ArrayList<MetadadosObservadorLeituraRegistro>();

	public MetadadosRegistro(String id, String rotulo) {
		this.id = id;
		this.rotulo = rotulo;
	}

	public String getId() {
		return id;
	}

	public String getRotulo() {
		return rotulo;
	}

	/**
	 * Tipo de registro pai; null no primeiro nível.
	 */
	public MetadadosRegistro getMetadadosRegistroPai() {
		return metadadosRegistroPai;
	}

	/**
	 * Nível do registro: 1 para os registros de um bloco, mais um a cada geração.
	 */
	public int getNivel() {
		// Computed on each call by walking up the parents: a child of a child of a level-1 type
		// gives 3. The parent chain must not loop, or this recursion never ends.
		return metadadosRegistroPai == null ? 1 : metadadosRegistroPai.getNivel() + 1;
	}

	/**
	 * Tipos de registro filhos, na ordem do descritor; nunca null.
	 */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}

	/**
	 * Inclui um tipo de registro filho, definindo seu pai (e com ele o seu nível).
	 */
	public void adicionarRegistroFilho(MetadadosRegistro filho) {
		// The parent is set before the add. Adding the same child under a second parent leaves it
		// in both lists, and its nivel follows the last parent.
		filho.metadadosRegistroPai = this;
		metadadosRegistros.add(filho);
	}

	/**
	 * Campos do registro, na ordem do descritor.
	 */
	public List<MetadadosCampo> getMetadadosCampos() {
		return metadadosCampos;
	}

	public void adicionarCampo(MetadadosCampo campo) {
		metadadosCampos.add(campo);
	}

	/**
	 * Metadado do campo com o identificador informado, ou null se o registro não o tem.
	 */
	public MetadadosCampo getMetadadosCampo(String idCampo) {
		for (MetadadosCampo campo : metadadosCampos) {
			// Linear search in which the first field with a repeated id wins. A null idCampo
			// matches nothing and gives null.
			if (campo.getId().equals(idCampo)) {
				return campo;
			}
		}
		return null;
	}

	/**
	 * Identificadores dos campos chave, na ordem dos campos; vazio se não houver chave.
	 */
	public String[] getChave() {
		// Rebuilt on every call, so the caller may change the result without affecting the type.
		List<String> chave = new ArrayList<String>();
		for (MetadadosCampo campo : metadadosCampos) {
			if (campo.isChave()) {
				chave.add(campo.getId());
			}
		}
		return chave.toArray(new String[chave.size()]);
	}

	/**
	 * Obrigatoriedade estática do registro; facultativo por omissão.
	 */
	public EnumTipoObrigatoriedadeRegistro getTipoObrigatoriedade() {
		return tipoObrigatoriedade;
	}

	public void setTipoObrigatoriedade(EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade) {
		this.tipoObrigatoriedade = tipoObrigatoriedade;
	}

	/**
	 * Ocorrência do registro; vários por omissão.
	 */
	public EnumTipoOcorrencia getTipoOcorrencia() {
		return tipoOcorrencia;
	}

	public void setTipoOcorrencia(EnumTipoOcorrencia tipoOcorrencia) {
		this.tipoOcorrencia = tipoOcorrencia;
	}

	/**
	 * Metadados de edição do registro; um objeto com os valores padrão se não definidos.
	 */
	public MetadadosEdicaoRegistro getMetadadosEdicaoRegistro() {
		return metadadosEdicaoRegistro;
	}

	public void setMetadadosEdicaoRegistro(MetadadosEdicaoRegistro metadadosEdicaoRegistro) {
		this.metadadosEdicaoRegistro = metadadosEdicaoRegistro;
	}

	/**
	 * Validadores de registro do tipo informado, na ordem do descritor.
	 */
	public List<MetadadosValidador> getValidadores(EnumTipoValidador tipo) {
		// Returns a fresh list, so adding to it registers nothing; adicionarValidador does that.
		List<MetadadosValidador> lista = new ArrayList<MetadadosValidador>();
		for (MetadadosValidador validador : validadores) {
			if (validador.getTipoValidador() == tipo) {
				lista.add(validador);
			}
		}
		return lista;
	}

	public void adicionarValidador(MetadadosValidador validador) {
		validadores.add(validador);
	}

	/**
	 * Rótulos livres da tela do registro.
	 */
	public List<MetadadosRotulo> getMetadadosRotulos() {
		return metadadosRotulos;
	}

	public void adicionarRotulo(MetadadosRotulo rotulo) {
		metadadosRotulos.add(rotulo);
	}

	public List<MetadadosModificadorObrigatoriedade> getMetadadosModificadorObrigatoriedade() {
		return metadadosModificadorObrigatoriedade;
	}

	public void adicionarModificadorObrigatoriedade(MetadadosModificadorObrigatoriedade modificador) {
		metadadosModificadorObrigatoriedade.add(modificador);
	}

	public List<MetadadosGravadorSessao> getMetadadosGravadorSessao() {
		return metadadosGravadorSessao;
	}

	public void adicionarGravadorSessao(MetadadosGravadorSessao gravador) {
		metadadosGravadorSessao.add(gravador);
	}

	public List<MetadadosObservadorLeituraRegistro> getMetadadosObservadorLeituraRegistro() {
		return metadadosObservadorLeituraRegistro;
	}

	public void adicionarObservadorLeituraRegistro(MetadadosObservadorLeituraRegistro observador) {
		metadadosObservadorLeituraRegistro.add(observador);
	}

	@Override
	public String toString() {
		// Only the label is shown, so two types with the same label print alike.
		return rotulo;
	}
}
