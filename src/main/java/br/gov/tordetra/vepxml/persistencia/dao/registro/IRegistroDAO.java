package br.gov.tordetra.vepxml.persistencia.dao.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.List;

/**
 * Acesso aos registros gravados. Os registros vêm em ordem de id; uma lista de filtros null vale
 * como nenhum filtro.
 */
public interface IRegistroDAO {

	/**
	 * Iterador sobre todos os registros do tipo que atendem aos filtros.
	 */
	IIteradorRegistroScrollable criarIterador(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros, int tamanhoPagina) throws ExcecaoAcessoPersistencia;

	/**
	 * Iterador sobre os registros do tipo filhos de idRegistroPai que atendem aos filtros.
	 */
	IIteradorRegistroScrollable criarIteradorPorPai(MetadadosRegistro metadadosRegistro, long idRegistroPai, List<FiltroCampoValorComparador> filtros, int tamanhoPagina) throws ExcecaoAcessoPersistencia;

	/**
	 * Quantidade de registros gravados do tipo.
	 */
	long contarRegistros(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	/**
	 * Quantidade de registros do tipo que atendem aos filtros.
	 */
	long contarPorFiltro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	/**
	 * Linha (a partir de 0) do registro id entre os registros de idPai que atendem aos filtros:
	 * quantos vêm antes dele.
	 */
	long contarRegistros(MetadadosRegistro metadadosRegistro, long id, long idPai, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	/**
	 * Primeiro registro que atende aos filtros, ou null.
	 */
	Registro consultarRegistro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	/**
	 * Registro do tipo com o id, ou null (também quando o tipo é null).
	 */
	Registro obterRegistro(MetadadosRegistro metadadosRegistro, long id) throws ExcecaoAcessoPersistencia;

	/**
	 * Ascendentes do registro, do nível 1 até o pai, sem o próprio registro e incluindo os de
	 * tipos ocultos; a lista pode ser alterada.
	 */
	List<Registro> buscarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia;
}
