/*
 * Walks the records of one type, optionally limited to one parent and to filters, by asking
 * RegistroDAOJdbc for a single record at each step rather than holding a result set. The position
 * is kept only as the id of the current record, so next and anterior look for the nearest id above
 * or below it. After fechar, every call except isFechado throws IllegalStateException, while
 * fechar itself only sets a flag.
 */
package br.gov.tordetra.vepxml.persistencia.dao.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.List;

/**
 * Iterador sobre os registros de um tipo, lidos da base a cada passo. Guarda o id do registro
 * atual, de modo que next e anterior continuam certos depois de inclusões e exclusões.
 */
class IteradorRegistroJdbc implements IIteradorRegistroScrollable {

	private final RegistroDAOJdbc dao;

	private final MetadadosRegistro metadadosRegistro;

	/** Null: registros de qualquer pai. */
	private final Long idPai;

	private final List<FiltroCampoValorComparador> filtros;

	/** Id do registro atual; 0 antes do primeiro. */
	private long idAtual;

	private boolean fechado;

	IteradorRegistroJdbc(RegistroDAOJdbc dao, MetadadosRegistro metadadosRegistro, Long idPai, List<FiltroCampoValorComparador> filtros) {
		this.dao = dao;
		this.metadadosRegistro = metadadosRegistro;
		this.idPai = idPai;
		this.filtros = filtros;
	}

	@Override
	public long getQuantidadeRegistros() throws ExcecaoAcessoPersistencia {
		verificarAberto();
		// The null comparator and 0 put no id bound on the count, so only the parent and filters
		// limit it.
		return dao.contar(metadadosRegistro, idPai, filtros, null, 0);
	}

	@Override
	public Registro posicionar(long posicao) throws ExcecaoAcessoPersistencia {
		verificarAberto();
		// Positions start at 1: posicionar(3) asks the DAO for offset 2, and anything below 1
		// returns null without moving.
		if (posicao < 1) {
			return null;
		}
		return tornarAtual(dao.lerRegistro(metadadosRegistro, idPai, filtros, null, 0, false, posicao - 1));
	}

	@Override
	public Registro primeiro() throws ExcecaoAcessoPersistencia {
		return posicionar(1);
	}

	@Override
	public Registro ultimo() throws ExcecaoAcessoPersistencia {
		verificarAberto();
		// Passes true where primeiro passes false, pairing with anterior's descending read.
		return tornarAtual(dao.lerRegistro(metadadosRegistro, idPai, filtros, null, 0, true, 0));
	}

	@Override
	public Registro next() throws ExcecaoAcessoPersistencia {
		verificarAberto();
		// Before any read idAtual is 0, so next asks for ids above 0.
		return tornarAtual(dao.lerRegistro(metadadosRegistro, idPai, filtros, ">", idAtual, false, 0));
	}

	@Override
	public Registro anterior() throws ExcecaoAcessoPersistencia {
		verificarAberto();
		return tornarAtual(dao.lerRegistro(metadadosRegistro, idPai, filtros, "<", idAtual, true, 0));
	}

	@Override
	public void incluir(Registro registro) throws ExcecaoAcessoPersistencia {
		verificarAberto();
		dao.incluir(registro);
		// The included record becomes current, so a following next continues after it; this relies
		// on dao.incluir having set its id.
		idAtual = registro.getId();
	}

	@Override
	public void atualizar(Registro registro) throws ExcecaoAcessoPersistencia {
		verificarAberto();
		dao.atualizar(registro);
	}

	@Override
	public void excluir(Registro registro) throws ExcecaoAcessoPersistencia {
		verificarAberto();
		// idAtual is left unchanged, since next and anterior compare ids and still work if that
		// record is gone.
		dao.excluir(registro);
	}

	@Override
	public void fechar() {
		fechado = true;
	}

	@Override
	public boolean isFechado() {
		return fechado;
	}

	/**
	 * Um registro lido passa a ser o atual; sem registro, o atual não muda.
	 */
	private Registro tornarAtual(Registro registro) {
		if (registro != null) {
			idAtual = registro.getId();
		}
		return registro;
	}

	private void verificarAberto() {
		if (fechado) {
			throw new IllegalStateException("Iterador fechado.");
		}
	}
}
