package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;

/**
 * Data source configurado: identificador pelo qual os campos o referenciam, classe (um
 * IDataSource) e parâmetros.
 */
public class ConfiguracoesPersistenciaDataSource extends MetadadosObjeto {

	/**
	 * Compared with equals by getMetadadosObjeto; when ids repeat, the first data source added
	 * wins.
	 */
	private final String id;

	public ConfiguracoesPersistenciaDataSource(String id, String classe) {
		super(classe);
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
