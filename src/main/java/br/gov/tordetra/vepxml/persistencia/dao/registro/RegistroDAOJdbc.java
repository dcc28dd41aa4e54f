/*
 * Stores and reads records over one JDBC connection, each record type in its own table named by
 * its type id, with the columns quoted by aspas. The interface methods delegate to contar and
 * lerRegistro, which build their SQL with montarWhere. montarWhere appends each bound value to a
 * shared list in the same order as it writes the placeholders, and preparar binds that list by
 * position. Deleting walks the child types in the metadata and removes descendants before the
 * record, inside one transaction on the shared connection.
 */
package br.gov.tordetra.vepxml.persistencia.dao.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO de registros sobre JDBC: uma tabela por tipo de registro (nome = id do tipo) com as colunas
 * ID, ID_PAI e uma coluna de texto por campo (nome = id do campo).
 */
public class RegistroDAOJdbc implements IRegistroDAO {

	/**
	 * These are stored already quoted, so they go into SQL as they stand and must not be passed
	 * through aspas again.
	 */
	public static final String ID = aspas(EnumVepCamposEstruturais.ID.getValor());

	public static final String ID_PAI = aspas(EnumVepCamposEstruturais.ID_PAI.getValor());

	/**
	 * Every statement uses this one connection; excluir switches its auto-commit off and at the
	 * end sets it to true, whatever it was before.
	 */
	private final Connection conexao;

	public RegistroDAOJdbc(Connection conexao) {
		this.conexao = conexao;
	}

	@Override
	public IIteradorRegistroScrollable criarIterador(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros, int tamanhoPagina) {
		return new IteradorRegistroJdbc(this, metadadosRegistro, null, filtros);
	}

	@Override
	public IIteradorRegistroScrollable criarIteradorPorPai(MetadadosRegistro metadadosRegistro, long idRegistroPai, List<FiltroCampoValorComparador> filtros, int tamanhoPagina) {
		return new IteradorRegistroJdbc(this, metadadosRegistro, idRegistroPai, filtros);
	}

	@Override
	public long contarRegistros(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// With no parent, filter or id condition, montarWhere returns an empty string and every
		// row of the table is counted.
		return contar(metadadosRegistro, null, null, null, 0);
	}

	@Override
	public long contarPorFiltro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		return contar(metadadosRegistro, null, filtros, null, 0);
	}

	@Override
	public long contarRegistros(MetadadosRegistro metadadosRegistro, long id, long idPai, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		// Counts the rows under idPai whose ID is below id. Since lerRegistro orders by ascending
		// ID, this is the zero-based offset of record id among the matching rows. Example:
		// matching IDs 3, 8 and 12 with id 12 give 2, and lerRegistro at offset 2 returns record
		// 12.
		return contar(metadadosRegistro, idPai, filtros, "<", id);
	}

	@Override
	public Registro consultarRegistro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		// Offset 0 in ascending ID order, so when several rows match the filters, the one with the
		// smallest ID is returned.
		return lerRegistro(metadadosRegistro, null, filtros, null, 0, false, 0);
	}

	@Override
	public Registro obterRegistro(MetadadosRegistro metadadosRegistro, long id) throws ExcecaoAcessoPersistencia {
		if (metadadosRegistro == null) {
			return null;
		}
		// Reads the row whose ID equals id at offset 0; a missing row gives null rather than an
		// exception.
		return lerRegistro(metadadosRegistro, null, null, "=", id, false, 0);
	}

	@Override
	public List<Registro> buscarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia {
		List<Registro> ascendentes = new ArrayList<Registro>();
		MetadadosRegistro metadadosPai = registro.getMetadadosRegistro().getMetadadosRegistroPai();
		// A parent id of 0 ends the climb, as do a type without parent metadata and a missing
		// parent row; what was gathered so far is returned. Example: a third-level record with
		// parent 40, whose parent is 9, yields [9, 40], top first.
		long idPai = registro.getIdPai();
		// Sobe do pai até o primeiro nível, inserindo cada ascendente no início da lista.
		while (metadadosPai != null && idPai != 0) {
			Registro pai = obterRegistro(metadadosPai, idPai);
			if (pai == null) {
				break;
			}
			ascendentes.add(0, pai);
			metadadosPai = metadadosPai.getMetadadosRegistroPai();
			idPai = pai.getIdPai();
		}
		return ascendentes;
	}

	/**
	 * Quantidade de registros do tipo sob idPai (null: qualquer pai) que atendem aos filtros e,
	 * se operadorId não for null, cujo ID compara assim com id.
	 */
	long contar(MetadadosRegistro metadadosRegistro, Long idPai, List<FiltroCampoValorComparador> filtros, String operadorId, long id) throws ExcecaoAcessoPersistencia {
		List<Object> parametros = new ArrayList<Object>();
		// montarWhere fills parametros while it builds the text, so it must run before preparar
		// binds them.
		String sql = "SELECT COUNT(*) FROM " + aspas(metadadosRegistro.getId()) + montarWhere(metadadosRegistro, idPai, filtros, operadorId, id, parametros);
		try (PreparedStatement comando = preparar(sql, parametros); ResultSet resultado = comando.executeQuery()) {
			// COUNT(*) always returns exactly one row, so the result of next() is not checked.
			resultado.next();
			return resultado.getLong(1);
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Erro ao contar registros " + metadadosRegistro.getId(), e);
		}
	}

	/**
	 * Registro na posição deslocamento (a partir de 0) da consulta, em ordem de ID crescente ou
	 * decrescente, ou null se não houver. Os critérios são os de contar.
	 */
	Registro lerRegistro(MetadadosRegistro metadadosRegistro, Long idPai, List<FiltroCampoValorComparador> filtros, String operadorId, long id, boolean decrescente, long deslocamento) throws ExcecaoAcessoPersistencia {
		List<Object> parametros = new ArrayList<Object>();
		// The columns are ID, then ID_PAI, then one per field in metadata order; the reading below
		// relies on the fields starting at column 3.
		StringBuilder sql = new StringBuilder("SELECT ").append(ID).append(", ").append(ID_PAI);
		for (MetadadosCampo campo : metadadosRegistro.getMetadadosCampos()) {
			sql.append(", ").append(aspas(campo.getId()));
		}
		sql.append(" FROM ").append(aspas(metadadosRegistro.getId()));
		sql.append(montarWhere(metadadosRegistro, idPai, filtros, operadorId, id, parametros));
		sql.append(" ORDER BY ").append(ID).append(decrescente ? " DESC" : "");
		sql.append(" OFFSET ? ROWS FETCH NEXT 1 ROWS ONLY");
		// The offset placeholder comes after every WHERE placeholder, so its value is added to
		// parametros last.
		parametros.add(deslocamento);
		try (PreparedStatement comando = preparar(sql.toString(), parametros); ResultSet resultado = comando.executeQuery()) {
			if (!resultado.next()) {
				return null;
			}
			// Column 2 (ID_PAI) goes to the constructor, and column 1 (ID) is set afterwards.
			Registro registro = new Registro(resultado.getLong(2), metadadosRegistro, false);
			registro.setId(resultado.getLong(1));
			int coluna = 3;
			// Values are assigned by position, so getCampos() must list the fields in the same
			// order as the getMetadadosCampos() used to build the SELECT.
			for (Campo campo : registro.getCampos()) {
				campo.setValor(resultado.getString(coluna++));
			}
			return registro;
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Erro ao ler registro " + metadadosRegistro.getId(), e);
		}
	}

	/**
	 * Grava o registro novo; ele recebe o id gerado, e com ele fica persistido.
	 */
	void incluir(Registro registro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// ID is left out of the column list; its value comes from the database and is read back
		// through the generated keys.
		StringBuilder colunas = new StringBuilder(ID_PAI);
		StringBuilder valores = new StringBuilder("?");
		List<Object> parametros = new ArrayList<Object>();
		// The parent id comes first, then one value per field, in the order of the placeholders in
		// valores.
		parametros.add(registro.getIdPai());
		for (Campo campo : registro.getCampos()) {
			colunas.append(", ").append(aspas(campo.getID()));
			valores.append(", ?");
			parametros.add(campo.getValor());
		}
		String sql = "INSERT INTO " + aspas(metadadosRegistro.getId()) + " (" + colunas + ") VALUES (" + valores + ")";
		try (PreparedStatement comando = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			definirParametros(comando, parametros);
			comando.executeUpdate();
			try (ResultSet chaves = comando.getGeneratedKeys()) {
				// The first column of the single generated-key row becomes the record's id.
				chaves.next();
				registro.setId(chaves.getLong(1));
			}
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Erro ao incluir registro " + metadadosRegistro.getId(), e);
		}
	}

	void atualizar(Registro registro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// Sets ID_PAI and every field column from the record's current values.
		StringBuilder sql = new StringBuilder("UPDATE ").append(aspas(metadadosRegistro.getId())).append(" SET ").append(ID_PAI).append(" = ?");
		List<Object> parametros = new ArrayList<Object>();
		parametros.add(registro.getIdPai());
		for (Campo campo : registro.getCampos()) {
			sql.append(", ").append(aspas(campo.getID())).append(" = ?");
			parametros.add(campo.getValor());
		}
		sql.append(" WHERE ").append(ID).append(" = ?");
		// The ID is added last because its placeholder is the last one in the statement.
		parametros.add(registro.getId());
		try (PreparedStatement comando = preparar(sql.toString(), parametros)) {
			comando.executeUpdate();
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Erro ao atualizar registro " + metadadosRegistro.getId(), e);
		}
	}

	/**
	 * Exclui o registro e todos os seus descendentes, numa só transação.
	 */
	void excluir(Registro registro) throws ExcecaoAcessoPersistencia {
		try {
			// Auto-commit is turned off so that the descendant deletes and the final delete commit
			// or roll back together.
			conexao.setAutoCommit(false);
			try {
				// Descendants are removed before the record itself, the deepest levels first.
				excluirDescendentes(registro.getMetadadosRegistro(), registro.getId());
				excluirPorColuna(registro.getMetadadosRegistro(), ID, registro.getId());
				conexao.commit();
			} catch (SQLException e) {
				// On an SQLException, every delete made so far is undone, and the error is
				// rethrown to be wrapped below.
				conexao.rollback();
				throw e;
			} finally {
				conexao.setAutoCommit(true);
			}
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Erro ao excluir registro " + registro.getMetadadosRegistro().getId(), e);
		}
	}

	private void excluirDescendentes(MetadadosRegistro metadadosRegistro, long id) throws SQLException {
		// Example for types A, B and C, where C is a child of B and B a child of A, deleting A
		// record 5. The B ids with ID_PAI 5 are read, say 7 and 8. The C rows with ID_PAI 7 and
		// then 8 are deleted, then the B rows with ID_PAI 5. Last, excluir deletes A record 5.
		for (MetadadosRegistro metadadosFilho : metadadosRegistro.getMetadadosRegistros()) {
			// A child type without children of its own needs no id lookup; one delete by ID_PAI
			// clears it.
			if (!metadadosFilho.getMetadadosRegistros().isEmpty()) {
				// The ids are collected and the result set is closed before recursing, so the
				// nested statements do not run while it is open.
				List<Long> idsFilhos = new ArrayList<Long>();
				try (PreparedStatement comando = conexao.prepareStatement("SELECT " + ID + " FROM " + aspas(metadadosFilho.getId()) + " WHERE " + ID_PAI + " = ?")) {
					comando.setLong(1, id);
					try (ResultSet resultado = comando.executeQuery()) {
						while (resultado.next()) {
							idsFilhos.add(resultado.getLong(1));
						}
					}
				}
				for (Long idFilho : idsFilhos) {
					excluirDescendentes(metadadosFilho, idFilho);
				}
			}
			excluirPorColuna(metadadosFilho, ID_PAI, id);
		}
	}

	private void excluirPorColuna(MetadadosRegistro metadadosRegistro, String coluna, long valor) throws SQLException {
		// coluna is inserted as is, so callers pass the already quoted ID or ID_PAI.
		try (PreparedStatement comando = conexao.prepareStatement("DELETE FROM " + aspas(metadadosRegistro.getId()) + " WHERE " + coluna + " = ?")) {
			comando.setLong(1, valor);
			comando.executeUpdate();
		}
	}

	/**
	 * Cláusula WHERE (vazia se não houver critério), acrescentando os valores a parametros. Os
	 * filtros valem juntos; um valor em branco é null, e igual ou diferente de null vira IS NULL ou
	 * IS NOT NULL. O tipo EnumTipoPersistencia.o compara como número: sem os pontos de milhar e com
	 * a vírgula decimal trocada por ponto, como Campo.converte2BigDecimal; assim também um campo
	 * NUMERICO, salvo no LIKE. Um campo DATA (ddMMaaaa) compara como aaaaMMdd, salvo no LIKE.
	 */
	private String montarWhere(MetadadosRegistro metadadosRegistro, Long idPai, List<FiltroCampoValorComparador> filtros, String operadorId, long id, List<Object> parametros) {
		StringBuilder where = new StringBuilder();
		// Every condition is written with a leading " AND "; the first one is cut off at the end.
		if (idPai != null) {
			where.append(" AND ").append(ID_PAI).append(" = ?");
			parametros.add(idPai);
		}
		if (operadorId != null) {
			where.append(" AND ").append(ID).append(' ').append(operadorId).append(" ?");
			parametros.add(id);
		}
		if (filtros != null) {
			for (FiltroCampoValorComparador filtro : filtros) {
				String coluna = aspas(filtro.getCampo());
				// A blank or all-space value becomes null. Other values keep their spaces, except
				// in the numeric branch, which trims them.
				String valor = vazioComoNulo(filtro.getValor());
				EnumComparadores comparador = filtro.getComparador();
				where.append(" AND ");
				// Only the equal comparator and b turn a null value into IS NULL or IS NOT NULL.
				// With any other comparator, null is bound as a parameter, and an SQL comparison
				// with NULL matches no row.
				if (valor == null && comparador == EnumComparadores.IGUAL) {
					where.append(coluna).append(" IS NULL");
				} else if (valor == null && comparador == EnumComparadores.b) {
					where.append(coluna).append(" IS NOT NULL");
				} else if (filtro.getTipoPersistencia() == EnumTipoPersistencia.o || (ehDoTipo(metadadosRegistro, filtro.getCampo(), EnumTipoCampo.NUMERICO) && comparador != EnumComparadores.g)) {
					where.append("CAST(REPLACE(REPLACE(").append(coluna).append(", '.', ''), ',', '.') AS DECFLOAT) ")
						.append(comparador.getOperador()).append(" CAST(? AS DECFLOAT)");
					// Example: " 1.234,56 " is trimmed, loses the thousands dot and gets a decimal
					// point, giving "1234.56". The column gets the same REPLACE treatment in SQL.
					// This branch is taken for type o even with g.
					parametros.add(valor == null ? null : valor.trim().replace(".", "").replace(',', '.'));
				} else if (ehDoTipo(metadadosRegistro, filtro.getCampo(), EnumTipoCampo.DATA) && comparador != EnumComparadores.g) {
					where.append(dataOrdenavel(coluna)).append(' ').append(comparador.getOperador()).append(" ?");
					// Only an eight-character value is rearranged: characters 4 to 7, then 2 to 3,
					// then 0 to 1. This turns ddMMaaaa into aaaaMMdd to match dataOrdenavel; other
					// lengths are bound unchanged.
					parametros.add(valor != null && valor.length() == 8 ? valor.substring(4) + valor.substring(2, 4) + valor.substring(0, 2) : valor);
				} else {
					where.append(coluna).append(' ').append(comparador.getOperador()).append(" ?");
					// In a text comparison the value is bound as given, so g uses whatever
					// wildcards the caller put in it.
					parametros.add(valor);
				}
			}
		}
		// substring(4) drops the first " AND" but keeps its trailing space, so " AND \"ID_PAI\" =
		// ?" becomes " WHERE \"ID_PAI\" = ?".
		return where.length() == 0 ? "" : " WHERE" + where.substring(4);
	}

	/**
	 * Se o campo do tipo de registro é do tipo dado.
	 */
	private static boolean ehDoTipo(MetadadosRegistro metadadosRegistro, String idCampo, EnumTipoCampo tipo) {
		// An id with no field metadata, such as a structural column, gives false and so is
		// compared as text.
		MetadadosCampo campo = metadadosRegistro.getMetadadosCampo(idCampo);
		return campo != null && campo.getTipo() == tipo;
	}

	/**
	 * Expressão SQL com a data ddMMaaaa da coluna escrita como aaaaMMdd, que ordena como data.
	 */
	private static String dataOrdenavel(String coluna) {
		// SQL SUBSTRING is 1-based, so positions 5 to 8, 3 to 4 and 1 to 2 of a ddMMaaaa value
		// give aaaaMMdd.
		return "SUBSTRING(" + coluna + ", 5, 4) || SUBSTRING(" + coluna + ", 3, 2) || SUBSTRING(" + coluna + ", 1, 2)";
	}

	private PreparedStatement preparar(String sql, List<Object> parametros) throws SQLException {
		PreparedStatement comando = conexao.prepareStatement(sql);
		definirParametros(comando, parametros);
		return comando;
	}

	private static void definirParametros(PreparedStatement comando, List<Object> parametros) throws SQLException {
		for (int i = 0; i < parametros.size(); i++) {
			// JDBC parameters are numbered from 1, hence i + 1; null elements are bound through
			// setObject as well.
			comando.setObject(i + 1, parametros.get(i));
		}
	}

	private static String vazioComoNulo(String valor) {
		// A whitespace-only value counts as empty; a non-empty value is returned untrimmed.
		return valor == null || valor.trim().length() == 0 ? null : valor;
	}

	/**
	 * Identificador entre aspas, pois ids podem começar com dígito.
	 */
	public static String aspas(String identificador) {
		// Embedded double quotes are doubled, so a"b becomes "a""b".
		return '"' + identificador.replace("\"", "\"\"") + '"';
	}
}
