// Stand-in for the outside PPGD framework (serpro.ppgd), which cannot be had here: only the members this project calls.
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

/**
 * Valor de negócio de um campo: o conteúdo (guardado sem formatação e exibido formatado), o
 * conteúdo anterior, o estado habilitado, os validadores e os observadores.
 * Os observadores ativos são notificados, na ordem em que foram adicionados, de cada mudança de
 * conteúdo (propriedade null, valores antigo e novo sem formatação) e de estado (propriedades
 * "habilitado" e "ComboReiniciado").
 */
public class Informacao {

	private String nomeCampo;

	private String conteudo = "";

	private String conteudoAntigo = "";

	private boolean habilitado = true;

	private final List<ValidadorDefault> validadores = new ArrayList<ValidadorDefault>();

	private final List<Observador> observadores = new ArrayList<Observador>();

	/**
	 * Id do campo; null enquanto não for definido.
	 */
	public String getNomeCampo() {
		return nomeCampo;
	}

	public void setNomeCampo(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	/**
	 * Aceita o texto formatado ou não; null vale "". Só notifica quando o conteúdo muda.
	 */
	public void setConteudo(String texto) {
		String novo = desformatar(texto == null ? "" : texto);
		if (!novo.equals(conteudo)) {
			conteudoAntigo = conteudo;
			conteudo = novo;
			notificarObservadores(null, conteudoAntigo, conteudo);
		}
	}

	/**
	 * Conteúdo sem formatação.
	 */
	public String asString() {
		return conteudo;
	}

	public String getConteudoFormatado() {
		return formatar(conteudo);
	}

	/**
	 * Conteúdo anterior à última mudança, sem formatação.
	 */
	public String getConteudoAntigo() {
		return conteudoAntigo;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		if (this.habilitado != habilitado) {
			this.habilitado = habilitado;
			notificarObservadores("habilitado", !habilitado, habilitado);
		}
	}

	/**
	 * Nada torna a informação somente leitura: sempre false.
	 */
	public boolean isReadOnly() {
		return false;
	}

	public void addValidador(ValidadorDefault validador) {
		validador.setInformacao(this);
		validadores.add(validador);
	}

	public void addObservador(Observador observador) {
		observadores.add(observador);
	}

	/**
	 * Executa todos os validadores.
	 */
	public RetornosValidacao validar() {
		List<RetornoValidacao> retornos = new ArrayList<RetornoValidacao>();
		for (ValidadorDefault validador : validadores) {
			retornos.add(validador.validar());
		}
		return new RetornosValidacao(retornos);
	}

	/**
	 * Notifica os observadores ativos; um observador adicionado durante a notificação só recebe
	 * as seguintes.
	 */
	public void notificarObservadores(String nomePropriedade, Object antigo, Object novo) {
		for (Observador observador : new ArrayList<Observador>(observadores)) {
			if (observador.isAtivo()) {
				observador.notifica(this, nomePropriedade, antigo, novo);
			}
		}
	}

	/**
	 * Texto exibido para o conteúdo; sem formatação própria, o próprio conteúdo.
	 */
	protected String formatar(String conteudo) {
		return conteudo;
	}

	/**
	 * Conteúdo guardado para o texto digitado ou formatado; sem formatação própria, o próprio texto.
	 */
	protected String desformatar(String texto) {
		return texto;
	}
}
