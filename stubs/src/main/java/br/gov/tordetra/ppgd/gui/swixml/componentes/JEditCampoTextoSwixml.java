// Stand-in for the outside PPGD swixml component library (br.gov.tordetra.ppgd), which cannot be had here: only the members this project calls.
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Campo de edição num JTextField, formatado conforme o tipo do componente. Atributos swixml:
 * nomeCampo, obrigatorio, tamanho, casasDecimais e enabled.
 */
public class JEditCampoTextoSwixml extends JEditCampo implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	/** Largura máxima do editor, em colunas. */
	private static final int MAXIMO_COLUNAS = 30;

	protected final JTextField campoTexto = new JTextField();

	private final EnumComponentesSwixml tipo;

	private final ValidadorPreenchimento validadorPreenchimento = new ValidadorPreenchimento();

	private int tamanho;

	private boolean limitarTamanho = true;

	public JEditCampoTextoSwixml(EnumComponentesSwixml tipo) {
		super(new InformacaoSwixml(tipo));
		this.tipo = tipo;
		if (tipo != EnumComponentesSwixml.TEXTO && tipo != EnumComponentesSwixml.DATA) {
			campoTexto.setHorizontalAlignment(JTextField.RIGHT);
		}
		((AbstractDocument) campoTexto.getDocument()).setDocumentFilter(new FiltroTamanho());
		add(campoTexto);
		getInformacao().addValidador(validadorPreenchimento);
		configurarEditor(campoTexto);
	}

	/**
	 * Tamanho do campo: no texto, o máximo de caracteres; nos outros tipos, o máximo de dígitos.
	 * Zero ou menos não limita.
	 */
	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
		if (tamanho > 0) {
			campoTexto.setColumns(Math.min(tamanho, MAXIMO_COLUNAS));
		}
	}

	public void setCasasDecimais(int casasDecimais) {
		((InformacaoSwixml) getInformacao()).setCasasDecimais(casasDecimais);
		atualizarEditor();
	}

	@Override
	public void setObrigatorio(boolean obrigatorio) {
		validadorPreenchimento.setObrigatorio(obrigatorio);
	}

	@Override
	public void ativarValidadorNaoPreencher(boolean ativar) {
		validadorPreenchimento.setNaoPreencher(ativar);
	}

	/**
	 * O conteúdo vindo da informação é sempre exibido inteiro, mesmo além do tamanho.
	 */
	@Override
	protected void atualizarEditor() {
		limitarTamanho = false;
		try {
			super.atualizarEditor();
		} finally {
			limitarTamanho = true;
		}
	}

	/**
	 * Recusa a digitação que passe do tamanho do campo.
	 */
	private class FiltroTamanho extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int posicao, String texto, AttributeSet atributos) throws BadLocationException {
			replace(fb, posicao, 0, texto, atributos);
		}

		@Override
		public void replace(FilterBypass fb, int posicao, int quantidade, String texto, AttributeSet atributos) throws BadLocationException {
			String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
			String novo = atual.substring(0, posicao) + (texto == null ? "" : texto) + atual.substring(posicao + quantidade);
			if (!limitarTamanho || tamanho <= 0 || contar(novo) <= tamanho) {
				fb.replace(posicao, quantidade, texto, atributos);
			}
		}

		private int contar(String texto) {
			if (tipo == EnumComponentesSwixml.TEXTO) {
				return texto.length();
			}
			int digitos = 0;
			for (char caractere : texto.toCharArray()) {
				if (Character.isDigit(caractere)) {
					digitos++;
				}
			}
			return digitos;
		}
	}
}
