/*
 * Gathers the tabs for a parent record from a list of tab configurations. The configurations are
 * first sorted by their edit position. Those not marked for display, or lacking tab-creator
 * metadata, are skipped. For each remaining one, a creator is built through the object factory and
 * every non-null tab it returns is appended in order. A single shared collector is handed out
 * through getInstance.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lanrenor.ExcecaoRegistro;

public class ColetorAbas{

	private static ColetorAbas instance;
	
	private ColetorAbas(){}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ColetorAbas getInstance(){
		if ( instance == null )
			instance = new ColetorAbas();
		
		return instance;
	}
	
	
	public List<Aba> collectAbas(List<ConfiguracaoAba> configuracoesAbas, Registro registroPai, FabricaObjetosVep fabricaObjetos) throws ExcecaoRegistro, ExcecaoAcessoPersistencia{
		List<Aba> abas = new ArrayList<Aba>();
		
		// Sorts the caller's list in place, so the caller also sees the new order. Equal positions
		// keep their relative order because Collections.sort is stable. For example, positions 3,
		// 1, 2 yield the configurations in the order 1, 2, 3.
		Collections.sort(configuracoesAbas, new Comparator<ConfiguracaoAba>(){
													public int compare(ConfiguracaoAba o1, ConfiguracaoAba o2) {
														if ( o1.getMetadadosRegistro().getMetadadosEdicaoRegistro().getPosicao() > o2.getMetadadosRegistro().getMetadadosEdicaoRegistro().getPosicao())
															return 1;
														else if ( o1.getMetadadosRegistro().getMetadadosEdicaoRegistro().getPosicao() < o2.getMetadadosRegistro().getMetadadosEdicaoRegistro().getPosicao() )
															return -1;
														else
															return 0;
													}
		});
		
		for(ConfiguracaoAba configuracaoAba : configuracoesAbas){
			if ( configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibir() ){
				if ( configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().getMetadadosCriadorAbas() != null ){
					// A new creator is built from metadata for each configuration, and the cast
					// requires it to implement ICriadorAba.
					ICriadorAba criadorAbas = (ICriadorAba) fabricaObjetos.criarObjeto(configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().getMetadadosCriadorAbas());
					
					List<Aba> abasDoCriador = criadorAbas.getAbas(configuracaoAba, registroPai);
					
					// A creator may return null or include null entries; both are dropped, so the
					// result can be empty but is never null.
					if ( abasDoCriador != null ){
						for(Aba aba : abasDoCriador)
							if ( aba != null )
								abas.add(aba);
					}
				}
			}
		}
		
		return abas;
	}
}
