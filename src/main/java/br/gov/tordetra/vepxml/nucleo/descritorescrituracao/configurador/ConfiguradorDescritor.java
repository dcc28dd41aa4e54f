/*
 * Groups the descriptor's settings: a message provider, edit settings that hold the tree node
 * creators, and persistence settings that hold the data sources. Each field starts as a new
 * default instance. getMetadadosObjeto resolves an id against data sources first and named node
 * creators second. When both share an id, the data source is returned.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracaoCriadorNos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicaoCriadoresNosArvores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSource;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSources;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjeto;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensVep;

/**
 * Configurador do descritor: o provedor de mensagens, as configurações de persistência (data
 * sources) e as de edição (criadores de nós das árvores).
 */
public class ConfiguradorDescritor {

	/**
	 * Replaced through the setters without checks, so a stored null surfaces only when a getter's
	 * caller uses it.
	 */
	private IProvedorMensagensVep provedorDeMensagens = new ProvedorMensagensVep();
	private ConfiguracoesEdicao configuracoesEdicao = new ConfiguracoesEdicao();
	private ConfiguracoesPersistencia configuracoesPersistencia = new ConfiguracoesPersistencia();

	public IProvedorMensagensVep getProvedorDeMensagens() {
		return provedorDeMensagens;
	}

	public void setProvedorDeMensagens(IProvedorMensagensVep provedorDeMensagens) {
		this.provedorDeMensagens = provedorDeMensagens;
	}

	public ConfiguracoesEdicao getConfiguracoesEdicao() {
		return configuracoesEdicao;
	}

	public void setConfiguracoesEdicao(ConfiguracoesEdicao configuracoesEdicao) {
		this.configuracoesEdicao = configuracoesEdicao;
	}

	public ConfiguracoesPersistencia getConfiguracoesPersistencia() {
		return configuracoesPersistencia;
	}

	public void setConfiguracoesPersistencia(ConfiguracoesPersistencia configuracoesPersistencia) {
		this.configuracoesPersistencia = configuracoesPersistencia;
	}

	/**
	 * Metadado do objeto configurado com o identificador informado: um data source ou um criador
	 * de nós nomeado; null se não houver.
	 */
	public MetadadosObjeto getMetadadosObjeto(String id) {
		// This holder can be null only if null was stored by setConfiguracoesDataSources, because
		// the default is a new instance. The check skips that case instead of failing.
		ConfiguracoesPersistenciaDataSources dataSources = configuracoesPersistencia.getConfiguracoesDataSources();
		if (dataSources != null) {
			for (ConfiguracoesPersistenciaDataSource dataSource : dataSources.getConfiguracoesDataSource()) {
				// The argument sits on the left of equals. An entry with a null id is simply
				// skipped, while a null argument throws as soon as there is one entry to compare.
				if (id.equals(dataSource.getId())) {
					return dataSource;
				}
			}
		}
		// The creators holder has no default, so it is null until set. Only the named creators are
		// searched; the default creator is never matched here.
		ConfiguracoesEdicaoCriadoresNosArvores criadores = configuracoesEdicao.getConfiguracoesCriadoresNosArvores();
		if (criadores != null) {
			for (ConfiguracaoCriadorNos criador : criadores.getCriadoresNos()) {
				if (id.equals(criador.getId())) {
					return criador;
				}
			}
		}
		// Reached when neither list holds the id, including when both lists are empty.
		return null;
	}
}
