package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados de edição de um campo: se é exibido e habilitado, o código do componente editor e a
 * posição na grade da tela (coluna x, linha y, largura em colunas).
 */
public class MetadadosEdicaoCampo {

	/**
	 * False with the no-argument constructor; only the three-argument one turns it on.
	 */
	private boolean exibir;
	private boolean habilitado = true;
	private String componente;
	private int x;
	private int y;
	/**
	 * Width in grid columns: one unless set, and set by neither constructor.
	 */
	private int largura = 1;
	/**
	 * Created on the first adicionarOutro, so null when there are none. Unlike the map in
	 * MetadadosCampo, repeated ids are all kept, in order.
	 */
	private List<RegistroOutro> outros;

	/**
	 * Campo não exibido.
	 */
	public MetadadosEdicaoCampo() {
	}

	/**
	 * Campo exibido e habilitado, com o código numérico do componente editor (ver
	 * EnumComponentesSwixml) na coluna x e linha y.
	 */
	public MetadadosEdicaoCampo(String componente, int x, int y) {
		this.exibir = true;
		this.componente = componente;
		this.x = x;
		this.y = y;
	}

	public boolean isExibir() {
		return exibir;
	}

	public void setExibir(boolean exibir) {
		this.exibir = exibir;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	/**
	 * Código numérico do componente editor, em texto (ex.: "12").
	 */
	public String getComponente() {
		return componente;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getLargura() {
		return largura;
	}

	public void setLargura(int largura) {
		this.largura = largura;
	}

	/**
	 * Atributos adicionais passados ao componente; null se não houver.
	 */
	public List<RegistroOutro> getOutros() {
		return outros;
	}

	public void adicionarOutro(String id, String... valores) {
		if (outros == null) {
			outros = new ArrayList<RegistroOutro>();
		}
		outros.add(new RegistroOutro(id, valores));
	}
}
