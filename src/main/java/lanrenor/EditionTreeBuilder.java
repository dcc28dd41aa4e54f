/*
 * Builds the Swing record navigation tree for a DescritorEscrituracao and connects it to shared
 * services. Construction reads or receives an IoC configuration and registers the persistence, a
 * new Sessao and the error handler in it. It then builds the object factory and a SwingEngine
 * whose taglib also maps the custom component tags. createTree renders a validated DOM from the
 * descriptor, and createTreeFromDocument renders a DOM it is given. Both then inject members into
 * the tree and into each of its selection listeners. closeDataSources closes the persistence and
 * each configured data source obtained from the factory.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreRegistrosBuilder;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSource;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSources;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionListener;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

/**
 * Classe responsável por criar a árvore de edição.
 * 
 */
public class EditionTreeBuilder {

	/**
	 * Key under which init stores the custom component map in the Sessao that it registers with
	 * the object factory.
	 */
	public final static String CUSTOM_COMPONENTS_KEY = "map_objetos_customizados";
	
	protected DescritorEscrituracao descriptor;
	protected IPersistencia persistence;
	protected FabricaObjetosVep objectFactory;
	protected SwingEngine swingEngine;
	protected ErrorHandler exceptionHandler;
	protected Sessao contextStore;
	protected Map<Integer, ComponentDescriptor> customComponents;
	
	public EditionTreeBuilder(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ErrorHandler tratadorExcecao, Map<Integer, ComponentDescriptor> componentesEdicaoCustomizados) {
		this(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao, "/configuracoes/configuracoes-ioc-edicao.xml", componentesEdicaoCustomizados);
	}
	
	public EditionTreeBuilder(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ErrorHandler tratadorExcecao, String caminhoConfiguracaoFabricaObjetos, Map<Integer, ComponentDescriptor> componentesEdicaoCustomizados) {
		// Reads the object factory configuration from a classpath resource at the given path and
		// then delegates to init with it.
		XmlConfigReader leitorConfiguracaoXml = new XmlConfigReader(EditionTreeBuilder.class.getResourceAsStream(caminhoConfiguracaoFabricaObjetos));
		IocConfig configFabricaObjetos = leitorConfiguracaoXml.lerConfiguracao();
		init(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao,configFabricaObjetos, componentesEdicaoCustomizados);
	}
	
	public EditionTreeBuilder(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ErrorHandler tratadorExcecao, IocConfig configFabricaObjetos, Map<Integer, ComponentDescriptor> componentesEdicaoCustomizados) {
		init(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao,configFabricaObjetos, componentesEdicaoCustomizados);
	}
	
	protected void init(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ErrorHandler tratadorExcecao, IocConfig configFabricaObjetos, Map<Integer, ComponentDescriptor> componentesEdicaoCustomizados) {
		// Assigned before registerCustomTags runs below, because that method iterates this map; a
		// null map would throw there.
		this.customComponents = componentesEdicaoCustomizados;
		this.contextStore = new Sessao();
		contextStore.adicionarAtributo(CUSTOM_COMPONENTS_KEY, customComponents);
		// The data source validity date is stored in the same session under its own key, next to
		// the custom component map.
		contextStore.adicionarAtributo("DT_DATA_SOURCE", dataDataSourceComValidade);
		// These instances are registered before the FabricaObjetosVep is built from this
		// configuration, so the factory created on the next lines already has them.
		configFabricaObjetos.registrarInstancia(IPersistencia.class, persistencia);
		configFabricaObjetos.registrarInstancia(Sessao.class, contextStore);
		configFabricaObjetos.registrarInstancia(ErrorHandler.class, tratadorExcecao);
		this.objectFactory = new FabricaObjetosVep(descritor, configFabricaObjetos);
		registerCustomTags();
		this.descriptor = descritor;
		this.persistence = persistencia;
		this.exceptionHandler = tratadorExcecao;
	}
	
	/**
	 * Registra componentes swixml customizados.
	 */
	protected void registerCustomTags() {
		// Each call creates a new engine, replacing any earlier one, and then adds the custom tags
		// on top of the standard ones.
		swingEngine = SwixmlEngines.createSwingEngine();
		// Only the map values are used; each contributes its tag name and component class, and the
		// integer keys play no part in registration.
		for(Integer componenteCustomizado : customComponents.keySet()){
			ComponentDescriptor componente = customComponents.get(componenteCustomizado);
			swingEngine.getTaglib().registerTag(componente.getTag(), componente.getClasseComponente());
		}
	}	

	/** 
	 * Cria o documento representando estrutura arvore de navegacao do registro.
	 */
	public Document buildDocument() {
		return ArvoreRegistrosBuilder.criarArvoreRegistros(descriptor);
	}
	

	/** 
	 * Cria a árvore de navegação dos registros.
	 * @param navegacaoArvoreListener O listener utilizado para disparar o evento de troca de registro;
	 * @param modoEdicao Indica se a árvore está em modo de edição;
	 */
	public ArvoreEdicao createTree(PainelRegistroNavegado navegacaoArvoreListener, boolean modoEdicao) throws ExcecaoRegistro, ExcecaoAcessoPersistencia  {
		// The tree DOM is rebuilt from the descriptor on every call, then validated against the
		// tree schema before any Swing component is created from it.
		Document domArvore = buildDocument();
		ValidadorXml.obterInstancia().validar(domArvore, ConstantesEdicao.ESQUEMA_ARVORE);
		ArvoreEdicao arvore = (ArvoreEdicao) FabricaElementoArvore.criarComponente(domArvore, swingEngine);
		// Injection runs after rendering, because the tree object exists only once the engine has
		// built it from the DOM.
		objectFactory.injetarMembros(arvore);
		// Selection listeners attached to the tree during rendering are separate objects, so each
		// one also needs its members injected by the factory.
		TreeSelectionListener listeners[] = arvore.getListeners(TreeSelectionListener.class);
		for (TreeSelectionListener listener : listeners) {
			objectFactory.injetarMembros(listener);
		}
		arvore.setNavegacaoArvoreListener(navegacaoArvoreListener);
		arvore.setModoEdicao(modoEdicao);
		return arvore;
	}

	/** 
	 * Cria a árvore de navegação dos registros desde um documento passado por argumento.
	 * @param domArvore O documento que será utilizado para criação da árvore de navegação
	 * @param navegacaoArvoreListener O listener utilizado para disparar o evento de troca de registro;
	 * @param modoEdicao Indica se a árvore está em modo de edição;
	 */
	public ArvoreEdicao createTreeFromDocument(Document domArvore, PainelRegistroNavegado navegacaoArvoreListener, boolean modoEdicao) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// Unlike createTree, the supplied document is rendered without being checked against the
		// tree schema.
		ArvoreEdicao arvore = (ArvoreEdicao) FabricaElementoArvore.criarComponente(domArvore, swingEngine);
		objectFactory.injetarMembros(arvore);
		TreeSelectionListener listeners[] = arvore.getListeners(TreeSelectionListener.class);
		for (TreeSelectionListener listener : listeners) {
			objectFactory.injetarMembros(listener);
		}
		arvore.setNavegacaoArvoreListener(navegacaoArvoreListener);
		arvore.setModoEdicao(modoEdicao);
		return arvore;
	}
	
	
	public Sessao getContextStore() {
		return contextStore;
	}
	
	public IPersistencia getPersistence() {
		return persistence;
	}

	public DescritorEscrituracao getDescriptor() {
		return descriptor;
	}
	
	public FabricaObjetosVep getObjectFactory() {
		return objectFactory;
	}
	
	/**
	 * Fecha a persistência e as conexões de datasources existentes. 
	 *
	 */
	public void closeDataSources() throws ExcecaoAcessoPersistencia {
		// Persistence is closed only when present, but the descriptor chain below is used without
		// a null check.
		if (persistence != null) {
			persistence.fechar();
		}
		// The data source configurations are looked up twice; when none are configured, only the
		// persistence is closed.
		if(descriptor.getConfigurador().getConfiguracoesPersistencia().getConfiguracoesDataSources() != null){
			ConfiguracoesPersistenciaDataSources configsDataSources = descriptor.getConfigurador().getConfiguracoesPersistencia().getConfiguracoesDataSources();
			List<ConfiguracoesPersistenciaDataSource> dataSources = configsDataSources.getConfiguracoesDataSource();
			for(ConfiguracoesPersistenciaDataSource ds : dataSources){
				// Each configured id is resolved through the object factory and cast to
				// IDataSource. An exception from one fechar call stops the loop, so later data
				// sources stay open.
				IDataSource dataSource = (IDataSource) objectFactory.obterObjeto(ds.getId());
				dataSource.fechar();
			}
		}
	}
	
}
