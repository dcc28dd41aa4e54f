package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import lanrenor.ExcecaoRegistro;

/**
 * Builds the tabs for one record configuration under a parent. It is created from metadata and set
 * up through Parametrizavel.
 */
public interface ICriadorAba extends Parametrizavel{

	/**
	 * May return null when no tab applies. ColetorAbas skips null lists and null entries.
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistro, ExcecaoAcessoPersistencia;
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistro, ExcecaoAcessoPersistencia;
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistro, ExcecaoAcessoPersistencia;
}
