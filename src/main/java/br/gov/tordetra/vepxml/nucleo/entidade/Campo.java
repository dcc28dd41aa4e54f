package br.gov.tordetra.vepxml.nucleo.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Campo de um registro. O valor é texto; um valor em branco é guardado como null.
 */
public class Campo {

	private final String id;
	private final MetadadosCampo metadadosCampo;
	private String valor;

	/**
	 * Campo vazio descrito pelo metadado.
	 */
	public Campo(MetadadosCampo metadadosCampo) {
		this.id = metadadosCampo.getId();
		this.metadadosCampo = metadadosCampo;
	}

	/**
	 * Campo avulso, sem metadado.
	 */
	public Campo(String id, String valor) {
		this.id = id;
		this.metadadosCampo = null;
		setValor(valor);
	}

	public String getID() {
		return id;
	}

	/**
	 * Metadado do campo; null no campo avulso.
	 */
	public MetadadosCampo getMetadadosCampo() {
		return metadadosCampo;
	}

	/**
	 * Valor do campo; null quando em branco.
	 */
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		// Whitespace-only text counts as blank. A non-blank value is kept untrimmed, so " 12 "
		// stays " 12 ".
		this.valor = (valor == null || valor.trim().length() == 0) ? null : valor;
	}

	/**
	 * Converte um valor com vírgula decimal (e ponto de milhar, opcional), como "1.234,5", em
	 * BigDecimal com as casas decimais informadas. Valor em branco ou que não é número dá null.
	 */
	public static BigDecimal converte2BigDecimal(String valor, int casasDecimais) {
		if (valor == null || valor.trim().length() == 0) {
			return null;
		}
		try {
			// Every dot is dropped as a thousands separator before the comma becomes the decimal
			// point. "1.234,5" with 2 places gives 1234.50, "2,345" gives 2.35 by HALF_UP, and
			// "1.5" reads as 15.
			return new BigDecimal(valor.trim().replace(".", "").replace(',', '.')).setScale(casasDecimais, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return id + "=" + valor;
	}
}
