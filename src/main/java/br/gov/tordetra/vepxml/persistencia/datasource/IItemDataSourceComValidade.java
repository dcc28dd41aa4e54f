package br.gov.tordetra.vepxml.persistencia.datasource;

import java.util.Map;

/**
 * Uma opção de um data source: código, descrição e os demais campos.
 */
public interface IItemDataSourceComValidade {

	/**
	 * The code that getItem(String) looks items up by.
	 */
	String getCodigo();

	String getDescricao();

	/**
	 * Demais campos (id do campo, valor), na ordem das colunas depois de código e descrição.
	 */
	Map<String, String> getOutrosCampos();
}
