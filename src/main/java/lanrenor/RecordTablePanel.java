package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosPesquisa;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;

@SuppressWarnings("serial")
public class RecordTablePanel extends JSplitPane implements RecordPanel{
	/**
	 * Tabela para exibição da lista dos registros
	 */
	protected RegistroTable table;
	
	/**
	 * Barra de rolagem da tabela
	 */
	protected JScrollPane scrollPane;
	
	/**
	 * Painel para agrupar os componentes do grid
	 */
	protected JPanel panel;
	
	/**
	 * Painel para pesquisar registros
	 */
	protected PainelPesquisa searchPanel;
	
	/**
	 * Barra de ferramentas com os botões para manipulação dos registros
	 */
	protected RecordButtonPanel toolBar;
	
	/**
	 * Metadados do tipo de registro tratado pelo componente
	 */
	protected MetadadosRegistro metadados;
	
	/**
	 * Fabrica de objetos da arquitetura VEP-XML
	 */
	protected FabricaObjetosVep fabrica;

	/**
	 * Indica que o componente é utilizado para edição de dados cadastrais. Se for 
	 * igual a FALSE apresenta os dados apenas para consulta, evitando editá-los. 
	 */
	protected boolean modoEdicao;

	/**
	 * Indica se o componente deve ou não exibir o painel de botões de manipulação 
	 * dos registros
	 */
	protected boolean exibirPainelBotoes;

	/**
	 * Filtro que será aplicado na pesquisa dos registros que serão exibidos.
	 */
	protected List<FiltroCampoValorComparador> filtro;
	
	/**
	 * Lista de propriedades a serem passadas para os componentes customizados,
	 * através do método parametrizar(). 
	 */
	protected Map<String, String> propriedades;
	
	/**
	 * Tratador de exceções do componente. Todas as exceções ocorridas 
	 * devem ser tratdas através deste objeto.
	 */
	@Inject
	protected ErrorHandler errorHandler;
	
	/**
	 * Construtor do objeto
	 * 
	 * @param metadadosRegistro
	 *            Metadados do tipo de registro tratado pelo componente.
	 * @param tableModel
	 *            Objeto do tipo RecordTableModel que gerencia o
	 *            acesso aos dados dos registros que serão apresentados.
	 * @param fabricaObjetos
	 *            Fabrica de objetos definida no módulo de configurações
	 *            da arquitetura VEP-XML
	 * @param modoEdicao
	 *               Indica que o componente é utilizado para edição de dados 
     *               cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
     *               para consulta, evitando editá-los.
	 * @param exibirPainelBotoes
	 *               Indica se o componente deve ou não exibir o painel
	 *               de botões de manipulação dos registros.
	 * @param propriedades
	 *            Este parâmetro é utilizado para passar as propriedades 
	 * 			  para instanciação de classes externas customizadas para
	 *            uso nos componentesdo VEP-XML. Para passar valores para
	 *            passar valores para estas classes nos componentes 
	 *            customizados utilize o método parametrizar(). Ver 
	 *            documentação da interface Parametrizavel.
	 */
	public RecordTablePanel( MetadadosRegistro metadadosRegistro, RecordTableModel tableModel, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		// The filters are read from the model before the delegated constructor runs, so a later
		// search can still combine them with the ones typed by the user. The model is set only
		// after initComponents has built the table.
		this(metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, tableModel.getFiltros(), propriedades);
		getTable().setModel(tableModel);
	}
	
	/**
	 * Construtor do objeto
	 * 
	 * @param metadadosRegistro
	 *            Metadados do tipo de registro tratado pelo componente.
	 * @param fabricaObjetos
	 *            Fabrica de objetos definida no módulo de configurações
	 *            da arquitetura VEP-XML
	 * @param modoEdicao
	 *              Indica que o componente é utilizado para edição de dados 
     *               cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
     *               para consulta, evitando editá-los.
	 * @param exibirPainelBotoes
	 *               Indica se o componente deve ou não exibir o painel
	 *               de botões de manipulação dos registros.
	 * @param filtroDosRegistrosExibidos
	 *            Filtro que será aplicado na pesquisa dos registros que serão exibidos.
	 * @param propriedades
	 *            Este parâmetro é utilizado para passar as propriedades 
	 * 			  para instanciação de classes externas customizadas para
	 *            uso nos componentesdo VEP-XML. Para passar valores para
	 *            passar valores para estas classes nos componentes 
	 *            customizados utilize o método parametrizar(). Ver 
	 *            documentação da interface Parametrizavel.
	 */
	public RecordTablePanel( MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, List<FiltroCampoValorComparador> filtroDosRegistrosExibidos, Map<String, String> propriedades) {
		// Every field must be assigned before initComponents, because the layout and the lazy
		// getters read metadados, fabrica, modoEdicao, exibirPainelBotoes and errorHandler, which
		// the factory injects here.
		super();
		this.metadados = metadadosRegistro;
		this.fabrica = fabricaObjetos;
		this.modoEdicao = modoEdicao;
		this.exibirPainelBotoes = exibirPainelBotoes;
		this.filtro = filtroDosRegistrosExibidos;
		this.propriedades = propriedades;
		fabricaObjetos.injetarMembros(this);
		initComponents();
	}
	
	/**
	 * Builds a vertical split whose top part is a grid with the search panel on row 0, the buttons
	 * in column 0 and the table scroll in column 1 of row 1. The bottom part starts empty and is
	 * filled later by other panels.
	 */
	protected void initComponents() {
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		
		panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints constraintsScrPane = new GridBagConstraints();
		constraintsScrPane.gridx = 1; 
		constraintsScrPane.gridy = 1; 
		constraintsScrPane.weightx=1.0;
		constraintsScrPane.weighty=1.0;
		constraintsScrPane.fill=GridBagConstraints.BOTH;
		constraintsScrPane.gridwidth = 1;	
		constraintsScrPane.insets=new Insets(5,5,5,5);
		constraintsScrPane.anchor = GridBagConstraints.NORTH;

		GridBagConstraints constraintsPainelBotoes = new GridBagConstraints();
		constraintsPainelBotoes.gridx = 0; 
		constraintsPainelBotoes.gridy = 1;
		constraintsPainelBotoes.insets=new Insets(5,5,5,0);
		constraintsPainelBotoes.anchor = GridBagConstraints.NORTH;
		constraintsPainelBotoes.weightx=0;
		constraintsPainelBotoes.weighty=0;
		constraintsPainelBotoes.fill=GridBagConstraints.NONE;
		// Spans two rows so the button column stays beside the table even if more rows are added
		// below it.
		constraintsPainelBotoes.gridheight = 2;
		
		// These constraints are never used in this method; the table goes in through the scroll
		// pane with constraintsScrPane.
		GridBagConstraints constraintsTabela = new GridBagConstraints();
		constraintsTabela.gridx = 0; constraintsTabela.gridy = 0;
		constraintsTabela.weightx=1.0;
		constraintsTabela.weighty=1.0;
		constraintsTabela.gridwidth = 1;	
		constraintsTabela.anchor = GridBagConstraints.NORTH;
		constraintsTabela.fill = GridBagConstraints.BOTH;
		
		GridBagConstraints constraintsPainelPesquisarPorCampo = new GridBagConstraints();
		constraintsPainelPesquisarPorCampo.gridx = 0; constraintsPainelPesquisarPorCampo.gridy = 0;
		constraintsPainelPesquisarPorCampo.weightx=1.0;
		constraintsPainelPesquisarPorCampo.weighty=0;
		// Spans both columns so the search panel covers the button column and the table column.
		constraintsPainelPesquisarPorCampo.gridwidth = 2;	
		constraintsPainelPesquisarPorCampo.anchor = GridBagConstraints.NORTH;
		constraintsPainelPesquisarPorCampo.fill = GridBagConstraints.HORIZONTAL;
		constraintsPainelPesquisarPorCampo.insets=new Insets(5,5,5,5);
		
		// The toolbar is added only when all three conditions hold: the caller asks for it, the
		// metadata enables it, and the panel is in edit mode.
		if (exibirPainelBotoes && metadados.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibir() && modoEdicao){			
			panel.add(getToolBar(), constraintsPainelBotoes);
		}

		panel.add(getScrollPane(), constraintsScrPane);
		MetadadosPesquisa metadadosPesquisa = metadados.getMetadadosEdicaoRegistro().getMetadadosPesquisa();
		// A missing search metadata object counts as showing the search panel.
		if ( (metadadosPesquisa==null) || (metadadosPesquisa.isExibirPainelPesquisarPorCampo()) ){		
			panel.add(getSearchPanel(), constraintsPainelPesquisarPorCampo);
		}
		
		setTopComponent(panel);
		// Starts without a bottom panel; showRecord later casts whatever sits here to RecordPanel.
		setBottomComponent(null);

		addAncestorListener(new AncestorListenerPanel(this));

		// Key bindings depend only on exibirPainelBotoes. getToolBar still builds the toolbar when
		// it was not added to the grid, so the shortcuts can work without visible buttons.
		if (exibirPainelBotoes){
			registerKeyBindings();
		}
		
		// This must run after the table exists, since it attaches selection listeners to it.
		registerListeners();
	}

	/**
	 * Registra os listeners que devem ser acionados quando um 
	 * novo registro na tabela for selecionado
	 */
	protected void registerListeners() {
		getTable().addSelecaoListener(
				new RecordSaveListener(fabrica));
		
		getTable().addSelecaoListener(
				new TabelaRegistroListener(fabrica));
		
		// Listener utilizado para exibir as informações do registro selecionado em um novo dialogo quando não for possível editar os dados deste
		// registro neste painel principal do modo de edição.
		getTable().addSelecaoListener(new TableRecordListener(isModoEdicao(),fabrica.obterInstancia(DescritorEscrituracao.class),fabrica));
	}

	/**
	 * Registra os atalhos de teclas utilizados nas ações disponíveis nos botões deste painel
	 */
	protected void registerKeyBindings() {
		// Bindings go into the input and action maps of the grid panel, so they take effect
		// according to the condition each shortcut declares for that panel.
		List<ConfiguracaoAcao> configuracoesTeclaAtalho = getToolBar().getShortcuts();
		
		for (ConfiguracaoAcao configTeclaAtalho: configuracoesTeclaAtalho) {
			InputMap inputMap = panel.getInputMap(configTeclaAtalho.getCondicao());
			inputMap.put(configTeclaAtalho.getTeclaAtalho(), configTeclaAtalho.getNomeAcao());
			panel.getActionMap().put(configTeclaAtalho.getNomeAcao(), configTeclaAtalho.getAcao());
		}		
	}

	/**
	 * Retorna o objeto com a barra de ferramentas do componente.
	 * @return Objeto com a barra de ferramentas do componente.
	 */
	protected RecordButtonPanel getToolBar() {
		// Built lazily and only once, so registerKeyBindings and initComponents share the same
		// instance.
		if (toolBar == null) {
			toolBar = new RecordButtonPanel( metadados, fabrica, this);
			toolBar.setBorder(BorderFactory.createEtchedBorder());
		}
		return toolBar;
	}

	
	/**
	 * Retorna a barra de pesquisa deste componente.
	 * @return Barra de pesquisa deste componente.
	 */
	public PainelPesquisa getSearchPanel() {
		// The listeners are attached only when the panel is first created, so repeated calls never
		// add duplicate handlers.
		if (searchPanel == null) {			
			searchPanel = new PainelPesquisa(metadados, fabrica);
		    
			searchPanel.getBotaoPesquisar().addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					applyFilter();
				}
			});
			
			searchPanel.getBotaoRecarregar().addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					refreshTable();
				}
			});
		}
		return searchPanel;
	}

	/**
	 * 
	 * @return Panel scrollando a tela onde estão as colunas com os dados
	 */
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.getViewport().add(getTable());
			scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}
		return scrollPane;
	}

	/**
	 * 
	 * @return A tabela onde estão os dados
	 */
	public RegistroTable getTable() {
		if (table == null) {
			// The constructor has injected errorHandler before initComponents reaches this through
			// getScrollPane, which assigns scrollPane first.
			table = new RegistroTable(this.metadados, errorHandler, scrollPane) {
				@Override
				public void aoInicializar() {
					// Each time the table initializes, it fires its own double-click action.
					dispararDuploClique();
				}
			};
		}
		return table;
	}

	@Override
	public ModeloNavegacaoRegistro getModelo() {
		// The cast assumes the table model also implements ModeloNavegacaoRegistro.
		// RecordTableModel is the model set by the constructor.
		return (ModeloNavegacaoRegistro) getTable().getModel();
	}
	
	@Override
	public Registro getSelectedRecord() {
		try {
			int linhaSelecionada = getTable().getSelectedRow();
			
			// getSelectedRow returns -1 when no row is selected.
			if (linhaSelecionada <= -1) {
				return null;
			}

			return ((RecordTableModel) getTable().getModel()).getRegistroLinha(linhaSelecionada);
 
		} catch (ExcecaoRegistro e) {
			errorHandler.handleError(e);
			return null;
			
		} catch (ExcecaoAcessoPersistencia e) {
			errorHandler.handleError(e);
			return null;
		}
	}
	
	/**
	 * Procura recursivamente o objeto do tipo RecordTablePanel que
	 * possui o componente passado como parâmetro como filho ou se
	 * o componente já é do tipo RecordTablePanel, se o mesmo possui
	 * como pai um componente do tipo RecordTablePanel.
	 * 
	 * @param component
	 *            Componente que será realizada a operação de busca.
	 * @return Objeto do tipo RecordTablePanel que possui o componente passado
	 *         como parâmetro como filho ou que é o próprio componente. Retorna
	 *         nulo se o componente não possui nenhum componente pai
	 *         do tipo RecordTablePanel.
	 */
	public static RecordTablePanel findAncestor(Component component) {
		// Starts with the component itself, so a RecordTablePanel passed in is returned as is.
		// Returns null when no ancestor matches.
		while(component != null && ! (component instanceof RecordTablePanel)) {
			component = component.getParent();
		}
		return (RecordTablePanel) component;
	}

	@Override
	public boolean isModoEdicao() {
		return modoEdicao;
	}

	@Override
	public MetadadosRegistro getMetadados() {
		return metadados;
	}

	@Override
	public List<Registro> getSelectedRecords() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// Only the first selected row counts, even when several rows are selected.
		int linhaSelecionada = getTable().getSelectedRow();
		
		if (linhaSelecionada > -1 ) {
			Registro registroSelecionado =
				((RecordTableModel) getTable().getModel()).getRegistroLinha(linhaSelecionada);
			
			return ((RecordTableModel) getTable().getModel()).obterRegistrosFilhos(registroSelecionado);
		}
		return null;
	}

	@Override
	public void showRecord(Registro registro, boolean modoEdicao) {
		try {
            // The level is 1-based: level n maps to index n-1 in the list of records returned for
            // registro. For example, at level 2 with a three-item list, the item at index 1 is
            // selected.
            int nivelDoRegistroAtual =
                PainelRegistroFactory.calcularNivel(metadados);
            List<Registro> registrosAscendentes = getModelo().obterRegistrosFilhos(registro);
            
            // If the list is too short for this level, the record itself is used.
            Registro registroNoNivelAtual = registrosAscendentes.size() > (nivelDoRegistroAtual - 1) ? 
                    registrosAscendentes.get(nivelDoRegistroAtual - 1) : registro;

            table.selecionarRegistro(registroNoNivelAtual);
			// Reference comparison: when a different record was chosen at this level, the target
			// lies deeper, so the bottom panel shows it. That panel must then be a RecordPanel.
			if (registroNoNivelAtual != registro) {
				RecordPanel painelFilho = (RecordPanel) getBottomComponent();
				painelFilho.showRecord(registro, modoEdicao);
			} else {
			    // The record belongs to this level, so it is opened as if its row had been
			    // double-clicked.
			    table.dispararDuploClique();
			}
		} catch (ExcecaoRegistro e) {
			errorHandler.handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			errorHandler.handleError(e);
		}
	}
	
	/**
	 * Recarrega os dados da tabela utilizando a conexão com a base de dados 
	 * estabelecida no modelo
	 */
	protected void refreshTable(){
		try {
			RecordTableModel model = (RecordTableModel)table.getModel();				
			// Rebuilds the model with only the fixed filter, dropping any search filters applied
			// before.
			RecordTableModel novoModelo = 
				RecordTableModel.criar(
					model.getPersistencia(), 
					metadados, 
					Long.valueOf(model.getIdPai()), 
					filtro,
					fabrica);				
			getTable().setModel(novoModelo);			
		} catch (ExcecaoRegistro e){
			fabrica.obterInstancia(ErrorHandler.class).handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			fabrica.obterInstancia(ErrorHandler.class).handleError(e);
		}
	}
	@SuppressWarnings("unchecked")
	/**
	 * Aplica o filtro baseado nas informações colocadas e sobepoem 
	 * o filtro com a informação já existente.
	 */
	protected void applyFilter(){
		try {
			// A null result leaves the table unchanged. Otherwise, the fixed filter is appended to
			// the search filters so both restrict the query.
			List filtros = getSearchPanel().montarFiltros();		
			RecordTableModel model = (RecordTableModel)table.getModel();		
			if (filtros!=null){
				if (filtro!=null){			
					for (FiltroCampoValorComparador filtroFixo : filtro){
						filtros.add(filtroFixo);
					}
				}				
				RecordTableModel novoModelo = 
					RecordTableModel.criar(
						model.getPersistencia(), 
						metadados, 
						Long.valueOf(model.getIdPai()), 
						filtros, 
						fabrica);				
				getTable().setModel(novoModelo);					
			}
		} catch (ExcecaoRegistro e) {
			fabrica.obterInstancia(ErrorHandler.class).handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			fabrica.obterInstancia(ErrorHandler.class).handleError(e);
		}
	}

	@Override
	public Map<String, String> getPropriedades() {
		return propriedades;
	}

	@Override
	public FabricaObjetosVep getFabrica() {
		return fabrica;
	}

	@Override
	public boolean isAvailable() {
		throw new RuntimeException("Método não implementado");
	}

	@Override
	public void persistChanges() {
		try {
			// Persisting here only closes the model iterator; a failure is printed and not passed
			// on.
			getModelo().fecharIterador();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}		
	}
}
