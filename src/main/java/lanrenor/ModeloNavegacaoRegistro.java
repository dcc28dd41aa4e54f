/*
 * Navigates one record at a time over the stored records of one record type, optionally limited to
 * the children of one parent and to a filter list. A scrollable iterator from the record DAO is
 * created lazily and recreated when closed. Navigation methods move it, track a position and
 * total, and raise a RegistroEvent to every registered listener through definirRegistroAtual.
 * Insert, update and delete also go through the iterator, while child checks and counts query the
 * DAO directly; recarregar closes and reopens the iterator.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe faz o tratamento baseado em iteradores, sendo registro a registro.
 */
public class ModeloNavegacaoRegistro
{
	protected IIteradorRegistroScrollable iterador;
	
	/**
	 * Position of the current record as counted by this model: 0 before any navigation, set to 1
	 * by irParaPrimeiro and to the total after an insert.
	 */
	protected long posicaoAtual = 0L;
	
	protected long idRegistroPai;
	
	protected Registro registroAtual;
	
	protected MetadadosRegistro metadadosRegistro;
	
	protected List<RecordEventListener> listeners =  new ArrayList<RecordEventListener>();
	
	protected long totalRegistros;
	
	protected IPersistencia persistencia;
	
	protected List<FiltroCampoValorComparador> filtros;
	
	public ModeloNavegacaoRegistro(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro,Long idRegistroPai, List<FiltroCampoValorComparador> filtro) throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		persistencia = persistenciaEscrituracao;
		filtros = filtro;
		this.metadadosRegistro = metadadosRegistro;
		this.idRegistroPai = idRegistroPai;
	}
	
	protected void carregarIterador() throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		// With a nonzero parent only that parent's children are iterated; the cached total comes
		// from the new iterator and is later adjusted by inserts and deletes.
		if(idRegistroPai != 0)
			iterador = persistencia.getRegistroDAO().criarIteradorPorPai(metadadosRegistro, idRegistroPai, filtros, 100);
			
		else
			iterador = persistencia.getRegistroDAO().criarIterador(metadadosRegistro, filtros, 100);
		totalRegistros = iterador.getQuantidadeRegistros();
	}
	
	public List<FiltroCampoValorComparador> getFiltros() {
		return filtros;
	}
	
	public IPersistencia getPersistencia() {
		return persistencia;
	}
	
	protected IIteradorRegistroScrollable obterIterador() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// A missing or closed iterator is reloaded, so callers never need to open one first;
		// reloading also resets the cached total.
		if(iterador == null || iterador.isFechado() ) {
			carregarIterador();
		}
		return iterador;
	}
	
	public void adicionarListener( RecordEventListener listener )
	{
		listeners.add( listener );
	}

	public List<RecordEventListener> getListeners()
	{
		return listeners;
	}

	
	protected void notificarListeners( RegistroEvent evento ) throws ExcecaoAcessoPersistencia, ExcecaoRegistro
	{		
		for ( RecordEventListener listener : listeners )
		{
			listener.onRecordEvent( evento );
		}		
	}
	
	public long getPosicao() {
		return posicaoAtual;
	}
	
	public long getTotalRegistros() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		return obterIterador().getQuantidadeRegistros();
	}
	
	public Registro irParaIndice(long indice ) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// The position is set before the iterator moves, so listeners receive the requested index
		// even if the iterator returns null.
		posicaoAtual = indice;
		
		definirRegistroAtual(obterIterador().posicionar(indice), RegistroEvent.TipoEventoRegistro.NAVEGAR_INDICE );
		
		return getRegistroAtual();
	}
	
	/**
	 * Only reads: neither this nor obterRegistro changes the position or the current record, and
	 * neither raises an event.
	 */
	public Registro irParaAnterior() throws ExcecaoRegistro, ExcecaoAcessoPersistencia{
		return obterIterador().posicionar(posicaoAtual - 1);
	}
	
	public Registro obterRegistro(long indice) throws ExcecaoRegistro, ExcecaoAcessoPersistencia{
		return obterIterador().posicionar(indice);
	}
	
	public Registro irParaProximo() throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		posicaoAtual++;
		definirRegistroAtual( obterIterador().next(), RegistroEvent.TipoEventoRegistro.NAVEGAR_PROXIMO );
		
		return getRegistroAtual();
	}
	
	public Registro irParaPrimeiro() throws ExcecaoRegistro, ExcecaoAcessoPersistencia
	{
		Registro registro = obterIterador().primeiro();
		
		// With no records the position stays as it was and the listeners receive a null current
		// record.
		if(registro != null) {
			posicaoAtual = 1;
		}
		
		definirRegistroAtual( registro, RegistroEvent.TipoEventoRegistro.NAVEGAR_PRIMEIRO );
		
		return getRegistroAtual();
	}
	
	public Registro irParaUltimo() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		posicaoAtual = getTotalRegistros();
		
		definirRegistroAtual(obterIterador().ultimo(), RegistroEvent.TipoEventoRegistro.NAVEGAR_ULTIMO );
		
		return getRegistroAtual();
	}
	
	public Registro irParaAnteriorNavegacao() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// The position does not go below 1, while the iterator is still asked for the previous
		// record.
		if(posicaoAtual > 1){
			posicaoAtual--;
		}
		
		definirRegistroAtual( obterIterador().anterior(), RegistroEvent.TipoEventoRegistro.NAVEGAR_ANTERIOR );
		
		return getRegistroAtual();		
	}
	
	
	protected Registro getRegistroAtual(){
		return registroAtual;
	}


	
	public Registro novoRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		// The new record takes this model's parent id and is stored through the iterator at once,
		// then marked unchanged and placed last; for example, a total of 4 becomes 5 with position
		// 5.
		Registro registro = new Registro(idRegistroPai,metadadosRegistro);
		obterIterador().incluir(registro);		
		registro.setAlterado( false );
		
		totalRegistros++;
		posicaoAtual = totalRegistros;
		
		definirRegistroAtual( registro, RegistroEvent.TipoEventoRegistro.INCLUIR );

		return registro;
	}
	
	public void incluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		// Unlike novoRegistro, this keeps the record's own parent id when the model's parent is
		// zero.
		if(idRegistroPai != 0)
			registro.setIdPai(idRegistroPai);
		
		obterIterador().incluir(registro);		
		registro.setAlterado( false );
		
		totalRegistros++;
		posicaoAtual = totalRegistros;
		
		definirRegistroAtual( registro, RegistroEvent.TipoEventoRegistro.INCLUIR );
	}
	
	public void atualizarRegistro( Registro registro ) throws ExcecaoAcessoPersistencia {
		iterador.atualizar( registro );
		registro.setAlterado( false );
	}
	
	public void excluirRegistro( Registro registro ) throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		// A record never stored is only dropped from the counts, not sent to the iterator.
		if ( registro != null && registro.isPersistido()) {
			obterIterador().excluir( registro );
		}	
		
		// Deleting item 3 of 5 leaves total 4 and position 2, so the model moves to index 2.
		// Deleting item 1 of 5 leaves position 0, so it moves to the first record. Deleting the
		// only record raises an EXCLUIR event with a null record.
		if(totalRegistros > 0) {
			totalRegistros--;
			posicaoAtual--;
		}
		
		if(posicaoAtual > 0) {
			irParaIndice( posicaoAtual );
		} else if ( totalRegistros > 0 ) {
			irParaPrimeiro();
		} else {	
			definirRegistroAtual(null, RegistroEvent.TipoEventoRegistro.EXCLUIR );
		}	
	}
	
	protected void definirRegistroAtual( Registro registro, RegistroEvent.TipoEventoRegistro tipoEvento ) throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		// The previous record is captured before replacement, so each event carries the old and
		// new record together with the current total and position.
		Registro registroAntigo = registroAtual;
		registroAtual = registro;
		
		notificarListeners( new RegistroEvent( tipoEvento, this, registroAntigo, registro, totalRegistros, posicaoAtual) );
	}

	protected void salvarRegistro( Registro registro ) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		if(registro != null){
			if(registro.isPersistido() == false) {
				obterIterador().incluir( registro );
			} else {
				obterIterador().atualizar( registro );
			}
			
			registro.setAlterado( false );
		}
	}
		
	
	
	public void limparRegistros() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// Walks from the first record and deletes each one in turn, taking the next from the same
		// iterator.
		Registro registro = obterIterador().primeiro();
		while (registro != null) {
			obterIterador().excluir( registro );
			registro = obterIterador().next();
		}
	}

	
	public long contarRegistrosFilhos(Registro registro) throws ExcecaoAcessoPersistencia {
		return persistencia.getRegistroDAO().contarRegistros( registro.getMetadadosRegistro(),registro.getId(),registro.getIdPai(),filtros);
		
	}

	public long getIdPai() {
		return idRegistroPai;
	}
	
	/**
	 * Verifica se um registro possui registros filhos persistidos de algum dos tipos
	 * de registro filho configurados no metadado.
	 * @throws ExcecaoAcessoPersistencia
	 */
	public boolean possuiRegistrosFilhos(Registro registro) throws ExcecaoAcessoPersistencia {
		boolean existeRegistroFilho = false;
		// Stops at the first child type with stored children; a record type with no child types
		// configured gives false.
		for(MetadadosRegistro metadadosRegistro : registro.getMetadadosRegistro().getMetadadosRegistros()) {
			existeRegistroFilho = existeRegistroFilho(metadadosRegistro, registro.getId());
			if(existeRegistroFilho) break;
		}
		
		return existeRegistroFilho;
	}
	
	/**
	 * Verifica a existencia de registros filhos para o tipo de registro especificado
	 * @throws ExcecaoAcessoPersistencia
	 */
	public boolean existeRegistroFilho(MetadadosRegistro metadadosRegistro, Long idRegistroPai) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		// Children are matched by the structural parent id field compared as text, counting stored
		// records of the given type.
		filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getValor(), String.valueOf(idRegistroPai), EnumComparadores.IGUAL));
		if( persistencia.getRegistroDAO().contarPorFiltro( metadadosRegistro, filtro ) > 0){
			return true;
		}
		return false;
	}
	
	public void fecharIterador() throws ExcecaoAcessoPersistencia {
		if(iterador != null) {
			iterador.fechar();
		}
	}

	public List<Registro> obterRegistrosFilhos( Registro registro ) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// Records that PainelRegistroFactory treats as hidden are removed from the list the DAO
		// returns.
		List<Registro> registros =   persistencia.getRegistroDAO().buscarRegistrosAscendentes( registro );
		PainelRegistroFactory.removerRegistrosOcultos( registros );
        return registros;
	}
	
	public void recarregar() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		fecharIterador();
		carregarIterador();
	}
	
}
