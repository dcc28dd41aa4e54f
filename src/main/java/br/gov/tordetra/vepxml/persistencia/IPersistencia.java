package br.gov.tordetra.vepxml.persistencia;

import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Persistência aberta de uma escrituração.
 */
public interface IPersistencia {

	/**
	 * Objeto que lê e grava os registros.
	 */
	IRegistroDAO getRegistroDAO();

	/**
	 * Fecha a conexão com a base de dados.
	 */
	void fechar() throws ExcecaoAcessoPersistencia;
}
