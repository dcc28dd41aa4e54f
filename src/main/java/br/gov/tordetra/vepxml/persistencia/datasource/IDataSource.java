package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Lista de opções (código, descrição) de um campo. As colunas são numeradas como na tabela de
 * opções: 0 código, 1 descrição, 2 em diante os outros campos.
 */
public interface IDataSource {

	/**
	 * Quantidade de itens (depois do filtro, se houver).
	 */
	long getQtdeItens() throws ExcecaoAcessoPersistencia;

	/**
	 * Item da linha (a partir de 0) ou null fora da lista.
	 */
	IItemDataSourceComValidade getItem(long indiceLinha) throws ExcecaoAcessoPersistencia;

	/**
	 * Item com o código, ou null; o filtro não se aplica aqui.
	 */
	IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia;

	/**
	 * Same lookup as getItem(String), so the filter is ignored.
	 */
	boolean existe(String codigo) throws ExcecaoAcessoPersistencia;

	/**
	 * The column is numbered as described on the type: 0 code, 1 description, 2 onward the other
	 * fields.
	 */
	void ordenarItens(int coluna) throws ExcecaoAcessoPersistencia;

	/**
	 * Deixa só os itens cuja coluna contém o texto (sem distinguir maiúsculas); texto vazio ou
	 * null tira o filtro.
	 */
	void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia;

	boolean implementaFiltro();

	/**
	 * Length of the longest code among all items, ignoring the filter.
	 */
	int getTamanhoMaiorCodigo();

	/**
	 * Descarta os itens carregados; o data source continua utilizável e os recarrega quando
	 * preciso.
	 */
	void fechar() throws ExcecaoAcessoPersistencia;
}
