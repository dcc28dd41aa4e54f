/*
 * Event raised by a record navigation model, carrying the kind of operation, the current and new
 * records, the record count and the index. Its values are fixed at construction and only read
 * afterwards.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.EventObject;

public class RegistroEvent extends EventObject {

	public static enum TipoEventoRegistro { INCLUIR, EXCLUIR, ATUALIZAR, NAVEGAR_PROXIMO, NAVEGAR_ANTERIOR, NAVEGAR_PRIMEIRO, NAVEGAR_ULTIMO, NAVEGAR_INDICE, NAO_DEFINIDO;
	
		/**
		 * Maps a navigation-model method name to an event type by exact, case-sensitive match; any
		 * other name gives NAO_DEFINIDO, and ATUALIZAR is never produced here. A null name throws
		 * NullPointerException.
		 */
		public static TipoEventoRegistro fromMethodName(String nomeMetodo){
			if (nomeMetodo.equals("getPrimeiroRegistro")) return TipoEventoRegistro.NAVEGAR_PRIMEIRO;
			if (nomeMetodo.equals("getUltimoRegistro")) return TipoEventoRegistro.NAVEGAR_ULTIMO;
			if (nomeMetodo.equals("getProximoRegistro")) return TipoEventoRegistro.NAVEGAR_PROXIMO;
			if (nomeMetodo.equals("getRegistroNaPosicao")) return TipoEventoRegistro.NAVEGAR_INDICE;
			if (nomeMetodo.equals("incluirRegistro")) return TipoEventoRegistro.INCLUIR;
			if (nomeMetodo.equals("getRegistroAnterior")) return TipoEventoRegistro.NAVEGAR_ANTERIOR;
			if (nomeMetodo.equals("excluirRegistroSelecionado")) return TipoEventoRegistro.EXCLUIR;
			return TipoEventoRegistro.NAO_DEFINIDO;
		}
	}
	
	private Registro registroAtual;
	private Registro registroNovo;
	private long quantidadeRegistros;
	private long indiceRegistro;
	private TipoEventoRegistro tipo;
	
	/**
	 * EventObject rejects a null source with IllegalArgumentException, so a navigation model must
	 * always be passed.
	 */
	public RegistroEvent(TipoEventoRegistro tipo, ModeloNavegacaoRegistro source, Registro registroAtual, Registro registroNovo, long quantidadeRegistros, long indiceRegistro) {
		super(source);
		this.registroAtual = registroAtual;
		this.registroNovo = registroNovo;
		this.quantidadeRegistros = quantidadeRegistros;
		this.indiceRegistro = indiceRegistro;
		this.tipo = tipo;
	}
	
	public Registro getRegistroAtual() {
		return registroAtual;
	}
	
	public Registro getRegistroNovo() {
		return registroNovo;
	}
	
	public long getQuantidadeRegistros() {
		return quantidadeRegistros;
	}
	
	public long getIndiceRegistro() {
		return indiceRegistro;
	}
	
	public TipoEventoRegistro getTipo() {
		return tipo;
	}
}
