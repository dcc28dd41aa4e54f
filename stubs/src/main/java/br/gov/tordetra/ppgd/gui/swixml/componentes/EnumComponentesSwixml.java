// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Os componentes de edição: código nos metadados, tag swixml e classe do componente.
 * Valores guardados: números com vírgula decimal e sem separador de milhar ("1234,50"), datas
 * com os 8 dígitos ddMMaaaa ("31012024"), o resto como foi digitado.
 */
public enum EnumComponentesSwixml implements IConfiguradorComponenteSwixml {

	TEXTO(1, "editalfa", JEditAlfaSwixml.class),
	INTEIRO(2, "editinteiro", JEditInteiroSwixml.class),
	INTEIRO_SEM_FORMATADOR(3, "editinteirosemformatador", JEditInteiroSemFormatadorSwixml.class),
	DECIMAL(4, "editdecimal", JEditDecimalSwixml.class),
	PORCENTAGEM(5, "editporcentagem", JEditPorcentagemSwixml.class),
	MOEDA(6, "editmoeda", JEditMoedaSwixml.class),
	DATA(7, "editdata", JEditDataSwixml.class),
	COMBO_EDIT_CODIGO(8, "editcombocodigo", JEditColecaoTabularSwixml.class),
	COMBO_EDIT_COLECAO(9, "editcombocolecao", JEditColecaoTabularSwixml.class);

	private static final DecimalFormatSymbols SIMBOLOS = DecimalFormatSymbols.getInstance(new Locale("pt", "BR"));

	private final int codigo;

	private final String tag;

	private final Class<? extends JEditCampo> classe;

	private EnumComponentesSwixml(int codigo, String tag, Class<? extends JEditCampo> classe) {
		this.codigo = codigo;
		this.tag = tag;
		this.classe = classe;
	}

	/**
	 * O componente do código; um código sem constante é um componente customizado, cuja tag é
	 * "componente" seguida do código (ex.: "componente801").
	 */
	public static IConfiguradorComponenteSwixml getComponenteSwixml(int codigo) {
		for (EnumComponentesSwixml componente : values()) {
			if (componente.codigo == codigo) {
				return componente;
			}
		}
		return new ComponenteCustomizado(codigo);
	}

	@Override
	public int getCodigo() {
		return codigo;
	}

	@Override
	public String getTag() {
		return tag;
	}

	/**
	 * Classe que a tag monta.
	 */
	public Class<? extends JEditCampo> getClasse() {
		return classe;
	}

	/**
	 * Inteiros com separador de milhar ("1.234"; sem ele no INTEIRO_SEM_FORMATADOR), decimais,
	 * porcentagens e valores monetários também com as casas decimais ("1.234,50"), datas como
	 * dd/MM/aaaa. Um valor que não se lê como número ou data é exibido como está.
	 */
	@Override
	public String formatarCampo(String valor, int casasDecimais) {
		if (valor == null) {
			return "";
		}
		switch (this) {
		case INTEIRO:
		case DECIMAL:
		case PORCENTAGEM:
		case MOEDA: {
			int escala = escala(casasDecimais);
			BigDecimal numero = lerNumero(valor, escala);
			if (numero == null) {
				return valor;
			}
			StringBuilder padrao = new StringBuilder("#,##0");
			if (escala > 0) {
				padrao.append('.');
				for (int i = 0; i < escala; i++) {
					padrao.append('0');
				}
			}
			return new DecimalFormat(padrao.toString(), SIMBOLOS).format(numero);
		}
		case INTEIRO_SEM_FORMATADOR: {
			BigDecimal numero = lerNumero(valor, 0);
			return numero == null ? valor : numero.toPlainString();
		}
		case DATA: {
			String digitos = valor.replaceAll("\\D", "");
			return digitos.length() == 8 ? digitos.substring(0, 2) + "/" + digitos.substring(2, 4) + "/" + digitos.substring(4) : valor;
		}
		default:
			return valor;
		}
	}

	/**
	 * Valor guardado para um texto digitado ou formatado (o inverso de formatarCampo). Um texto
	 * que não se lê como número ou data fica como foi digitado, sem os espaços das pontas.
	 */
	public String desformatarCampo(String texto, int casasDecimais) {
		if (texto == null) {
			return "";
		}
		switch (this) {
		case INTEIRO:
		case INTEIRO_SEM_FORMATADOR:
		case DECIMAL:
		case PORCENTAGEM:
		case MOEDA: {
			BigDecimal numero = lerNumero(texto, escala(casasDecimais));
			return numero == null ? texto.trim() : numero.toPlainString().replace('.', ',');
		}
		case DATA: {
			String digitos = texto.replaceAll("\\D", "");
			return digitos.length() == 8 ? digitos : texto.trim();
		}
		default:
			return texto;
		}
	}

	/**
	 * Casas decimais do tipo: nenhuma nos inteiros.
	 */
	private int escala(int casasDecimais) {
		return (this == INTEIRO || this == INTEIRO_SEM_FORMATADOR || casasDecimais < 0) ? 0 : casasDecimais;
	}

	/**
	 * Lê um número com vírgula decimal e ponto de milhar opcional; null se não for número.
	 */
	private static BigDecimal lerNumero(String texto, int escala) {
		String numero = texto.trim().replace(".", "").replace(',', '.');
		if (numero.length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(numero).setScale(escala, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Componente customizado do hospedeiro, exibido sem formatação.
	 */
	private static final class ComponenteCustomizado implements IConfiguradorComponenteSwixml {

		private final int codigo;

		ComponenteCustomizado(int codigo) {
			this.codigo = codigo;
		}

		@Override
		public int getCodigo() {
			return codigo;
		}

		@Override
		public String getTag() {
			return "componente" + codigo;
		}

		@Override
		public String formatarCampo(String valor, int casasDecimais) {
			return valor == null ? "" : valor;
		}
	}
}
