package br.gov.tordetra.vepxml.persistencia.configuracao;

import java.io.File;

/**
 * Onde fica a base de dados H2 das escriturações: numa pasta (um arquivo por escrituração) ou em
 * memória (some ao fechar a persistência).
 */
public class ConfiguracaoConexaoPersistencia {

	/** Null para base em memória. */
	private final File pasta;

	/**
	 * Base em arquivo na pasta, criada se não existir.
	 */
	public ConfiguracaoConexaoPersistencia(File pasta) {
		this.pasta = pasta;
	}

	/**
	 * Base em memória, para testes.
	 */
	public static ConfiguracaoConexaoPersistencia emMemoria() {
		return new ConfiguracaoConexaoPersistencia(null);
	}

	/**
	 * URL JDBC da base da escrituração.
	 */
	public String getUrl(String nomeEscrituracao) {
		if (pasta == null) {
			// A named in-memory H2 base lasts only while a connection to it is open.
			return "jdbc:h2:mem:" + nomeEscrituracao;
		}
		// Relative folders resolve against the working directory at this call. Folder "dados" and
		// name "e1" give a URL ending in dados/e1.
		return "jdbc:h2:" + new File(pasta, nomeEscrituracao).getAbsolutePath();
	}
}
