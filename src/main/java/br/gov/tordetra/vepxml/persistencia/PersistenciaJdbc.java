/*
 * Wraps one JDBC connection and shares it with a single RegistroDAOJdbc built in the constructor,
 * so getRegistroDAO always returns that same DAO, which works only while the connection is open;
 * fechar closes the connection and rethrows any SQLException as ExcecaoAcessoPersistencia.
 */
package br.gov.tordetra.vepxml.persistencia;

import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.dao.registro.RegistroDAOJdbc;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Persistência de uma escrituração sobre uma conexão JDBC, aberta pela fachada.
 */
public class PersistenciaJdbc implements IPersistencia {

	private final Connection conexao;

	private final RegistroDAOJdbc registroDAO;

	public PersistenciaJdbc(Connection conexao) {
		this.conexao = conexao;
		this.registroDAO = new RegistroDAOJdbc(conexao);
	}

	@Override
	public IRegistroDAO getRegistroDAO() {
		return registroDAO;
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		try {
			conexao.close();
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Erro ao fechar a persistência.", e);
		}
	}
}
