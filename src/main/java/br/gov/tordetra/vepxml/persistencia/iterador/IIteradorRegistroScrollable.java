package br.gov.tordetra.vepxml.persistencia.iterador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Percorre os registros de um tipo (em ordem de id), para frente, para trás ou por posição. As
 * posições começam em 1. Os métodos de leitura devolvem null quando não há registro e tornam o
 * registro lido o atual. Depois de fechado, o uso lança IllegalStateException.
 */
public interface IIteradorRegistroScrollable {

	/**
	 * Total atual de registros.
	 */
	long getQuantidadeRegistros() throws ExcecaoAcessoPersistencia;

	/**
	 * Registro da posição (1 a total), ou null fora disso.
	 */
	Registro posicionar(long posicao) throws ExcecaoAcessoPersistencia;

	/**
	 * First record in id order, or null when there are none. It becomes the current record.
	 */
	Registro primeiro() throws ExcecaoAcessoPersistencia;

	/**
	 * Last record in id order, or null when there are none. It becomes the current record.
	 */
	Registro ultimo() throws ExcecaoAcessoPersistencia;

	/**
	 * Registro seguinte ao atual (o primeiro, se não há atual).
	 */
	Registro next() throws ExcecaoAcessoPersistencia;

	/**
	 * Registro anterior ao atual.
	 */
	Registro anterior() throws ExcecaoAcessoPersistencia;

	/**
	 * Grava um registro novo, que fica por último e passa a ser o atual; recebe o id e fica
	 * persistido.
	 */
	void incluir(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Writes the record's current values over the stored row with the same id.
	 */
	void atualizar(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Exclui o registro e seus descendentes. O atual continua valendo para next e anterior.
	 */
	void excluir(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * After this, every other method throws IllegalStateException.
	 */
	void fechar() throws ExcecaoAcessoPersistencia;

	boolean isFechado();
}
