package lanrenor;

import br.gov.tordetra.comum.util.e;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Classe que constrói os objetos necessários para a edição das escriturações.
 * 
 */
public class EdicaoFactory {
	/**
	 * Método fábrica da sessão. Cria uma nova sessão de edição da escrituração
	 * atual.
	 * 
	 * @param dataDataSourceComValidade
	 * 			Data que será utilizada para ajustar a validade dos relatórios
	 * 			para um determinado período
	 * @param tratadorExcecao
	 * 			Tratador de exceções que será utilizado durante a construção de todos os componentes do painel.
	 * @param descritor
	 * 				Descritor da escrituração a ser tratada.
	 * @param nomeEscrituracao
	 *            Nome da escrituração a ser tratada.
	 * @param configuracoesCamadaPersistencia
	 *            Contém as configurações necessárias para estabelecer a conexão
	 *            com o banco de dados.
	 * 
	 * @param componentesCustomizados
 	 * 			Componentes customizados.
	 * @throws ExcecaoAcessoPersistencia
	 *             Se houver erro de acesso na camada de persistência
	 */
	public static EditionTreeBuilder createSession(
			Date dataDataSourceComValidade, 
			ErrorHandler tratadorExcecao,
			DescritorEscrituracao descritor, 
			String nomeEscrituracao,
			ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia, 
			Map<Integer, ComponentDescriptor> componentesCustomizados) throws ExcecaoAcessoPersistencia {

		// Each session opens its own persistence for the named bookkeeping through the
		// descriptor's facade. Access errors reach the caller.
		IPersistencia persistencia =
			FachadaVepModuloPersistencia.getInstancia(descritor).abrirPersistencia(nomeEscrituracao, descritor, configuracoesCamadaPersistencia);

		return new EditionTreeBuilder(
				dataDataSourceComValidade, 
				descritor, 
				persistencia, 
				tratadorExcecao, 
				componentesCustomizados);
	}
	
	/**
	 * Método fábrica da sessão. Cria uma nova sessão de edição da escrituração
	 * atual. Esta versão recebe também o caminho de um arquivo de configuração.
	 * 
	 * @param dataDataSourceComValidade
	 * 			Data que será utilizada para ajustar a validade dos relatórios
	 * 			para um determinado período
	 * 
	 * @param tratadorExcecao
	 * 			Tratador de exceções que será utilizado durante a construção de todos os componentes do painel.
	 * 			
	 * @param descritor
	 * 				Descritor da escrituração a ser tratada.
	 * @param nomeEscrituracao
	 *            Nome da escrituração a ser tratada.
	 * 
	 * @param configuracoesCamadaPersistencia
	 *           Contém as configurações necessárias para estabelecer a conexão
	 *           com o banco de dados.
	 * 
	 * @param caminhoArquivoConfiguracao
	 * 			Path com o arquivo de configuração.
	 * 
	 * @param componentesCustomizados
 	 * 			Componentes customizados.
 	 * 
	 * @throws ExcecaoAcessoPersistencia
	 *             Se houver erro de acesso na camada de persistência
	 */
	public static EditionTreeBuilder createSessionFromConfig(
			Date dataDataSourceComValidade,
			ErrorHandler tratadorExcecao,
			DescritorEscrituracao descritor, 
			String nomeEscrituracao,
			ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia, 
			String caminhoArquivoConfiguracao, 
			Map<Integer, ComponentDescriptor> componentesCustomizados) throws ExcecaoAcessoPersistencia {

		// Same as createSession, except the builder also receives the configuration file path.
		IPersistencia persistencia =
			FachadaVepModuloPersistencia.getInstancia(descritor).abrirPersistencia(nomeEscrituracao, descritor, configuracoesCamadaPersistencia);

		return new EditionTreeBuilder(
				dataDataSourceComValidade, 
				descritor, 
				persistencia, 
				tratadorExcecao,
				caminhoArquivoConfiguracao,
				componentesCustomizados);
	}
	
	/**
	 * Método fábrica do painel de edição de registros da
	 * escrituração.
	 * 
	 * @param arvoreEdicao
	 *            Referência para a árvore de edição de sessão atual do
	 *            formulário de edição.
	 * @param edicao
	 *            Objeto com a referência para a edição do
	 *            documento atual.
	 * @param descritorEscrituracao
	 *            Descritor da escrituração.
	 * @param tratadorExcecao	
	 * 			  Tratador de exceções que será utilizado durante a construção de todos os componentes do painel.
	 * @param selecaoErroListener
	 *            Listener disparado quando o usuário selecionar um erro.
	 * @param sessao
	 *            Referência ao objeto que armazena os dados dos registros
	 *            durante a sessão de edição de uma escrituração.
	 * @param desenhoCabecalhoRelatorio
	 *            Desenho para criar o cabecalho dos relatórios do sistema.
	 * @param dataSourceCabecalhoRelatorio
	 *            fonte de dados para o cabecalho do relatório.
	 * @return Painel de edição da escrituração.
	 * @throws ExcecaoAcessoPersistencia
	 *             Se houver erro de acesso na camada de persistência
	 */
	public static EditPanel2 createEditPanel(
			ArvoreEdicao arvoreEdicao, 
			EditionTreeBuilder edicao, 
			DescritorEscrituracao descritorEscrituracao,
			ErrorHandler tratadorExcecao,
			InconsistencyListener selecaoErroListener, 
			Sessao sessao, 
			JasperReport desenhoCabecalhoRelatorio,
			HeaderDataSource dataSourceCabecalhoRelatorio) throws ExcecaoAcessoPersistencia {
		
		try {
			// Report hyperlinks are routed to the error listener, so clicking an error in a report
			// selects it in the edit tree.
			JRHyperlinkListener listener = new HyperlinkErroListener(arvoreEdicao, selecaoErroListener);
	
			XmlConfigReader leitorConfiguracaoXml =
				new XmlConfigReader(e.a("/configuracoes/configuracoes-ioc-edicao.xml"));
	
			IocConfig configFabricaIoc = leitorConfiguracaoXml.lerConfiguracao();
			// The session store and the error handler are registered before the panel is built.
			// Components created by the factory can then have them injected.
			configFabricaIoc.registrarInstancia(Sessao.class, edicao.getContextStore());
			configFabricaIoc.registrarInstancia(ErrorHandler.class, tratadorExcecao);
			
			return PanelFactory.criarPainel(
					edicao.getPersistence(),
					descritorEscrituracao,
					Collections.singletonList(listener),
					configFabricaIoc,
					sessao,
					desenhoCabecalhoRelatorio,
					dataSourceCabecalhoRelatorio);
		} catch (FileNotFoundException excecaoArquivo) {
			throw new RuntimeException(excecaoArquivo);
		}
	}
}
