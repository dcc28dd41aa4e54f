package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.GridBagConstraints;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
/**
 * Componente que apresenta visualmente a lista dos registros de determinado tipo contidos 
 * na escrituração, através de uma tabela, com opção de realizar a pesquisa dos dados 
 * por filtros.
 * 
 */
public class RecordSearchPanel extends BasePanel {
	/**
	 * Painel que apresenta a lista dos registros.
	 */
	protected RecordTablePanel recordPanel;
	
	/**
	 * Metadados do tipo de registro tratado pelo componente
	 */
	protected MetadadosRegistro metadados;
	
	/**
	 * Filtro para limitar os registros que serão exibidos
	 */
	protected List<FiltroCampoValorComparador> filtro;
	
	/**
	 * Fabrica de objetos da arquitetura VEP-XML
	 */
	protected FabricaObjetosVep fabrica;
	
	/**
	 * Objeto que encapsula o acesso aos dados da escrituração fiscal
	 */
	protected IPersistencia persistencia;

	/**
	 * Id do registro pai dos registros cujos dados serão exibidos.
	 */
	protected Long idRegistroPai;
	
	/**
	 * Indica que o componente é utilizado para edição de dados 
	 * cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
	 * para consulta, evitando editá-los.
	 */
	protected boolean modoEdicao = true;
	
	/**
	 * Lista de propriedades a serem passadas para os componentes customizados,
	 * através do método parametrizar(). 
	 */
	protected Map<String, String> propriedades;
	
	/**
	 * Indica se o componente deve ou não exibir o painel
	 * de botões de manipulação dos registros.
	 */
	protected boolean exibirPainelBotoes;

	/**
	 * Constrói um componente que apresenta visualmente a lista dos registros do 
	 * tipo de registro contidos na escrituração, através de uma tabela, com opção de 
	 * realizar a pesquisa dos dados por filtros.
	 * 
	 * @param metadadosRegistro
     *            Metadados do tipo de registro tratado pelo componente.
     * @param fabricaObjetos
     *            Fábrica de objetos definida no módulo de configuração
     *            da arquitetura VEP-XML
	 * @param persistenciaEscrituracao
	 *            Objeto que encapsula o acesso aos dados da escrituração fiscal
	 * @param modoEdicao
	 *            Indica que o componente é utilizado para edição de dados 
	 *            cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
	 *            para consulta, evitando editá-los.
	 * @param propriedades
	 *            Este parâmetro é utilizado para passar as propriedades 
	 * 			  para instanciação de classes externas customizadas para
	 *            uso nos componentesdo VEP-XML. Para passar valores para
	 *            passar valores para estas classes nos componentes 
	 *            customizados utilize o método parametrizar(). Ver 
	 *            documentação da interface Parametrizavel.
	 */	
	public RecordSearchPanel( MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades) {
		// A parent id of 0 and no filter mean the records are listed without a parent restriction
		// or fixed filter, and without the button panel.
		this(metadadosRegistro, Long.valueOf(0), null, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades);
	}
	
	/**
	 * Constrói um componente que apresenta visualmente a lista dos registros do 
	 * tipo de registro contidos na escrituração, através de uma tabela, com opção de 
	 * realizar a pesquisa dos dados por filtros.
	 * 
	 * @param metadadosRegistro
     *            Metadados do tipo de registro tratado pelo componente.
	 * @param idRegistroPai
     *            Id do registro pai dos registros cujos dados serão exibidos.
	 * @param filtro
     *            Filtro para limitar os registros que serão exibidos.
	 * @param fabricaObjetos
     *            Fábrica de objetos definida no módulo de configuração
     *            da arquitetura VEP-XML
	 * @param persistenciaEscrituracao
	 *            Objeto que encapsula o acesso aos dados da escrituração fiscal
	 * @param modoEdicao
	 *            Indica que o componente é utilizado para edição de dados 
	 *            cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
	 *            para consulta, evitando editá-los.
	 * @param propriedades
	 *            Este parâmetro é utilizado para passar as propriedades 
	 * 			  para instanciação de classes externas customizadas para
	 *            uso nos componentesdo VEP-XML. Para passar valores para
	 *            passar valores para estas classes nos componentes 
	 *            customizados utilize o método parametrizar(). Ver 
	 *            documentação da interface Parametrizavel.
	 */	
	public RecordSearchPanel( MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos, IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades) {
		this(metadadosRegistro, idRegistroPai, filtro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades, false);
	}
	
	
	/**
	 * Constrói um componente que apresenta visualmente a lista dos registros do 
	 * tipo de registro contidos na escrituração, através de uma tabela, com opção de 
	 * realizar a pesquisa dos dados por filtros.
	 * 
	 * @param metadadosRegistro
     *               Metadados do tipo de registro tratado pelo componente.
	 * @param idRegistroPai
     *               Id do registro pai dos registros cujos dados serão exibidos.
	 * @param filtro
     *               Filtro para limitar os registros que serão exibidos.
	 * @param fabricaObjetos
     *               Fábrica de objetos definida no módulo de configuração
     *               da arquitetura VEP-XML
	 * @param persistenciaEscrituracao
	 *               Objeto que encapsula o acesso aos dados da escrituração fiscal
	 * @param modoEdicao
	 *               Indica que o componente é utilizado para edição de dados 
	 *               cadastrais. Se for igual a <code>false</code> apresenta os dados 
	 *               apenas para consulta, evitando editá-los.
	 * @param propriedades
	 *               Este parâmetro é utilizado para passar as propriedades 
	 * 			     para instanciação de classes externas customizadas para
	 *               uso nos componentesdo VEP-XML. Para passar valores para
	 *               passar valores para estas classes nos componentes 
	 *               customizados utilize o método parametrizar(). Ver 
	 *               documentação da interface Parametrizavel.
	 * @param exibirPainelBotoes
	 *               Indica se o componente deve ou não exibir o painel
	 *               de botões de manipulação dos registros.
	 */	
	public RecordSearchPanel( MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos, IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades, boolean exibirPainelBotoes) {

		this.metadados = metadadosRegistro;
		this.filtro = filtro;
		this.fabrica = fabricaObjetos;
		this.persistencia = persistenciaEscrituracao;
		this.idRegistroPai = idRegistroPai;
		this.modoEdicao = modoEdicao;
		this.propriedades = propriedades;
		this.exibirPainelBotoes = exibirPainelBotoes;
		initialize();
				
	}
	
	protected void initialize() {
		try {
			/************************************************
			 * Looks
			 ***********************************************/
			getPainelTitulo().setTitulo("Pesquisar Registros");
			getPainelTitulo().setTituloFormatado("Selecione o campo e o conteúdo que deseja consultar e acione o botão Pesquisar.");
			
			/************************************************
			 * Posicao dos componentes no painel
			 **********************************************/
			GridBagConstraints constraintsPnlRegistroTabular = new GridBagConstraints();
			constraintsPnlRegistroTabular.gridx = 0; constraintsPnlRegistroTabular.gridy = 1; constraintsPnlRegistroTabular.weightx=1.0;constraintsPnlRegistroTabular.weighty=1.0;constraintsPnlRegistroTabular.fill = GridBagConstraints.BOTH;constraintsPnlRegistroTabular.gridwidth = 1;	
			
			// Building the record panel can throw while the model is created. The error then goes
			// to the handler, and the main panel stays without the table.
			getPainelCentral().add(getRecordPanel(), constraintsPnlRegistroTabular);	
	        
		} catch (ExcecaoRegistro e){
			fabrica.obterInstancia(ErrorHandler.class).handleError(e);
		} catch (ExcecaoAcessoPersistencia e){
			fabrica.obterInstancia(ErrorHandler.class).handleError(e);
		}
	}
	
	/**
	 * @return Componente que apresenta visualmente a lista dos registros do tipo 
	 * de registro contidos na escrituração, através de uma tabela, com opção de 
	 * realizar a pesquisa dos dados por filtros.
	 * @throws ExcecaoRegistro
     *                Caso não existam metadados definidos para o tipo de 
     *                registro
	 * @throws ExcecaoAcessoPersistencia
     *                Caso ocorra um erro no recuperar os registros a partir da 
     *                persistência atual
	 */
	protected RecordTablePanel getRecordPanel() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		// The model is created once, so later calls return the same panel and keep its current
		// filter state.
		if (recordPanel == null) {
			RecordTableModel tableModelRegistro =
				RecordTableModel.criar(
					persistencia, 
					metadados, 
					idRegistroPai, 
					filtro,
					fabrica);
			
			recordPanel = new RecordTablePanel(
					metadados,					
					tableModelRegistro, 
					fabrica, 
					modoEdicao, 
					exibirPainelBotoes, propriedades);
			
        	recordPanel.getSearchPanel().setCollapsed(false);
		}
		return recordPanel;
	}
}
