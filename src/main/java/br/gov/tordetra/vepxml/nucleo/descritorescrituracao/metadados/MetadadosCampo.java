package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Metadados de um campo de registro: identificador, rótulo, tipo, tamanho, casas decimais,
 * chave, obrigatoriedade, valores válidos, validadores e metadados de edição.
 */
public class MetadadosCampo {

	private final String id;
	private String rotulo;
	private String descricao;
	private EnumTipoCampo tipo;
	/**
	 * Stored as given, with no check; a numeric field without a size uses
	 * TAMANHO_DEFAULT_CAMPO_NUMERICO, which is 18.
	 */
	private int tamanho;
	/**
	 * Zero unless set, and set by neither the constructor nor any default.
	 */
	private int casasDecimais;
	private boolean tamanhoFixo;
	private boolean chave;
	private EnumTipoObrigatoriedadeCampo obrigatoriedade = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
	/**
	 * Created on the first adicionarOutro, so null when there are none. LinkedHashMap keeps
	 * insertion order; a repeated name replaces the earlier values but keeps its place.
	 */
	private Map<String, String[]> outros;
	/**
	 * Starts as an empty object so callers need no null check; a null passed to the setter removes
	 * that guarantee.
	 */
	private MetadadosValorValido metadadosValorValido = new MetadadosValorValido();
	private final List<MetadadosValidador> metadadosValidadores = new ArrayList<MetadadosValidador>();
	/**
	 * The no-argument MetadadosEdicaoCampo leaves exibir false, so the field is hidden until edit
	 * metadata is set.
	 */
	private MetadadosEdicaoCampo metadadosEdicao = new MetadadosEdicaoCampo();

	public MetadadosCampo(String id, String rotulo, EnumTipoCampo tipo, int tamanho) {
		this.id = id;
		this.rotulo = rotulo;
		this.tipo = tipo;
		this.tamanho = tamanho;
	}

	public String getId() {
		return id;
	}

	public String getRotulo() {
		return rotulo;
	}

	/**
	 * Texto de ajuda do campo.
	 */
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public EnumTipoCampo getTipo() {
		return tipo;
	}

	public int getTamanho() {
		return tamanho;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	/**
	 * Indica que o valor deve ter exatamente o tamanho do campo.
	 */
	public boolean isTamanhoFixo() {
		return tamanhoFixo;
	}

	public void setTamanhoFixo(boolean tamanhoFixo) {
		this.tamanhoFixo = tamanhoFixo;
	}

	/**
	 * Indica que o campo faz parte da chave do registro.
	 */
	public boolean isChave() {
		return chave;
	}

	public void setChave(boolean chave) {
		this.chave = chave;
	}

	/**
	 * Obrigatoriedade estática do campo; facultativo por omissão.
	 */
	public EnumTipoObrigatoriedadeCampo getObrigatoriedade() {
		return obrigatoriedade;
	}

	public void setObrigatoriedade(EnumTipoObrigatoriedadeCampo obrigatoriedade) {
		this.obrigatoriedade = obrigatoriedade;
	}

	/**
	 * Atributos adicionais do campo, por nome; null se não houver.
	 */
	public Map<String, String[]> getOutros() {
		return outros;
	}

	/**
	 * The varargs array is stored as given, so a caller that passes an array and later changes it
	 * changes the stored values.
	 */
	public void adicionarOutro(String nome, String... valores) {
		if (outros == null) {
			outros = new LinkedHashMap<String, String[]>();
		}
		outros.put(nome, valores);
	}

	/**
	 * Valores válidos do campo; nunca null (sem valores, o mapa é vazio).
	 */
	public MetadadosValorValido getMetadadosValorValido() {
		return metadadosValorValido;
	}

	public void setMetadadosValorValido(MetadadosValorValido metadadosValorValido) {
		this.metadadosValorValido = metadadosValorValido;
	}

	/**
	 * Validadores do campo, na ordem do descritor; nunca null.
	 */
	public List<MetadadosValidador> getMetadadosValidadores() {
		return metadadosValidadores;
	}

	public void adicionarValidador(MetadadosValidador metadadosValidador) {
		metadadosValidadores.add(metadadosValidador);
	}

	/**
	 * Metadados de edição; por omissão o campo não é exibido.
	 */
	public MetadadosEdicaoCampo getMetadadosEdicao() {
		return metadadosEdicao;
	}

	public void setMetadadosEdicao(MetadadosEdicaoCampo metadadosEdicao) {
		this.metadadosEdicao = metadadosEdicao;
	}

	@Override
	public String toString() {
		// Returns the label, so anything that shows the field through toString shows its rotulo,
		// or null if it was built with none.
		return rotulo;
	}
}
