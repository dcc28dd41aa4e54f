/*
 * Builds a Swing panel from a record's metadata, fills it with one record's values, and in edit
 * mode attaches validators, field observers, record listeners and focus listeners to the rendered
 * fields. The fields panel is created lazily: the first showRecord with a record calls
 * criarPainel, which renders the document from criarDocumento through swingEngine. Every field
 * lookup then goes through obterCampo, which resolves a metadata id to the rendered JEditCampo.
 * Record listeners in observadoresRegistros share registroAtual and registroAnterior and are told
 * of each navigation and of closing. alterarModoEdicao discards the fields panel and shows the
 * current record again, and persistChanges closes the opened data sources before notifying the
 * close.
 */
package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorRegistroEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

import serpro.ppgd.gui.ConstantesGlobaisGUI;
import serpro.ppgd.gui.FabricaGUI;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Painel de edição
 */
public class EditPanel extends javax.swing.JPanel implements RecordPanel
{
		
	private static final long serialVersionUID = 288110510988971252L;

	/**
	 * Creates and injects the listeners, validators, data sources and table models attached to the
	 * fields.
	 */
	protected FabricaObjetosVep objectFactory;
	
	protected DescritorEscrituracao descritor;
	
	/**
	 * Renders the fields panel in criarPainel, and obterCampo searches this same engine for the
	 * rendered components.
	 */
	protected SwingEngine swingEngine = new SwingEngine();
	
	protected MetadadosRegistro metadados;
	
	/**
	 * Chooses the wiring done in criarPainel and how fields are enabled; alterarModoEdicao changes
	 * it.
	 */
	protected boolean modoEdicao;
	
	protected boolean obrigatorio;	
	
	/**
	 * A single observer shared by every field, created in carregarObservadorCampos; it stays null
	 * in view mode, hence the null check in ativarObservadoresCampo.
	 */
	protected FieldChangeObserver observadorGravacaoCampos;
	
	/**
	 * Field observers built from edit metadata; they are paused while showRecord writes values and
	 * replayed when turned back on.
	 */
	protected List<ObservadorCampo> observadoresCampos;
	
	/**
	 * Listeners notified in list order on navigation, on closing and when reactivated.
	 */
	protected List<RecordListener> observadoresRegistros;
	
	protected Registro registroAtual;
	
	/**
	 * The record shown before the current one; showRecord shifts registroAtual into it before
	 * taking the new record.
	 */
	protected Registro registroAnterior;
	
	/**
	 * Cached by getSelectedRecords on first call and replaced only by setRegistrosAscendentes.
	 */
	protected List<Registro> registrosAscendentes;
	
	protected ModeloNavegacaoRegistro modelo;
	
	/**
	 * Null until the first showRecord with a record, and again after alterarModoEdicao.
	 */
	protected JPanel painelCampos;
	
	protected Map<String, String> propriedades;
	
	/**
	 * Every data source opened by carregarDataSources, kept so fecharDataSources can close it.
	 */
	protected List<IDataSource> dataSources = new ArrayList<IDataSource>();
	
	protected boolean dataSourcesCarregados = false;
	
	protected Sessao sessao;
	
	/**
	 * Border of a fresh text field, taken once, used to clear a highlight set by destacarCampo.
	 */
	private static final Border bordaPadrao = (new JTextField()).getBorder();
	
	/**
	 * Stores the collaborators and prepares layout and keys but builds no fields; that waits for
	 * showRecord. The Sessao comes from the factory, and a null modoEdicao would fail when the
	 * Boolean is unboxed.
	 */
	public EditPanel(MetadadosRegistro metadadosRegistro, Boolean modoEdicao, DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos, ModeloNavegacaoRegistro model, Map<String, String> propriedades)
	{
		this.descritor = descritor;
		this.objectFactory = fabricaObjetos;
		this.modelo = model;
		this.sessao = fabricaObjetos.obterInstancia(Sessao.class);
		this.modoEdicao = modoEdicao;
		this.metadados = metadadosRegistro;
		this.propriedades = propriedades;
		// True only when the record metadata marks the whole record as mandatory.
		this.obrigatorio = metadadosRegistro.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		this.observadoresCampos = new ArrayList<ObservadorCampo>();
		this.observadoresRegistros = new ArrayList<RecordListener>();
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder());
		configurarTeclasFoco();		
		registrarAncestorListener();
	}
	


	/**
	 * Each time this panel gets a new ancestor, a highlight left in the session by
	 * InconsistencyListener is applied, so a pending field is marked when the panel is shown.
	 */
	protected void registrarAncestorListener() 
	{
		this.addAncestorListener(new AncestorListener() {
			
			@Override
			public void ancestorRemoved(AncestorEvent evento) {
			}
			
			@Override
			public void ancestorMoved(AncestorEvent evento) {
			}
			
			@Override
			public void ancestorAdded(AncestorEvent evento) {
				destacarCampoPendente();
			}
		});
	}
	
	
	/**
	 * Makes Enter without modifiers move focus forward like Tab. The current key set is copied
	 * first because the set returned by getFocusTraversalKeys is unmodifiable.
	 */
	@SuppressWarnings("unchecked")
	protected void configurarTeclasFoco()
	{
		Set conj = new HashSet( getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS) );		
		conj.add( AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0) );
		this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, conj);
	}
	
	
	@Override
	public Registro getSelectedRecord() 
	{
		return registroAtual;
	}

	
	public List<ObservadorCampo> getObservadoresCampos() 
	{
		return observadoresCampos;
	}

	
	public void setObservadoresCampos(List<ObservadorCampo> observadoresCampos) 
	{
		this.observadoresCampos = observadoresCampos;
	}

	
	public List<RecordListener> getObservadoresRegistros() 
	{
		return observadoresRegistros;
	}

	
	/**
	 * Replaces the list, so listeners added earlier by criarPainel are dropped unless the new list
	 * holds them.
	 */
	public void setObservadoresRegistros(List<RecordListener> observadoresRegistros) 
	{
		this.observadoresRegistros = observadoresRegistros;
	}
	
	
	public MetadadosRegistro getMetadadosRegistro()
	{
		return metadados;
	}
		
	
	/**
	 * Places the rendered fields at grid column 0, row 1, stretched horizontally with 5-pixel
	 * insets.
	 */
	public void criarPainel()
	{
		GridBagConstraints constraintsPaineis = new GridBagConstraints();
		constraintsPaineis.weighty = 1.0;
		constraintsPaineis.weightx = 1.0;
		constraintsPaineis.gridx = 0;
		constraintsPaineis.gridy = 1;
		constraintsPaineis.gridwidth = 1;
		constraintsPaineis.insets = new Insets (5, 5, 5, 5);
		constraintsPaineis.anchor = GridBagConstraints.WEST;
		constraintsPaineis.fill = GridBagConstraints.HORIZONTAL;
		// The rendered root must be a JPanel, or the cast throws ClassCastException.
		painelCampos = (JPanel) FabricaElementoArvore.renderizar( criarDocumento() , swingEngine);
		
		
		// In edit mode the order of these calls is the order in which record listeners are added
		// and so notified: the navigation listener, then the session listeners, then those from
		// edit metadata. View mode gets only the session listeners and has every field disabled.
		if (modoEdicao)
		{			
			adicionarObservadorNavegacao();
			carregarObservadorCampos();			
			criarObservadoresSessao();
			adicionarValidadoresTamanho();
			carregarObservadoresCampoEdicao();
			carregarObservadoresRegistroEdicao();			
			adicionarValidadoresCampo();						
			adicionarValidadoresAposLeitura();
			registrarListenersFoco();
			painelCampos.addAncestorListener( new EditPanelCloseListener(this));
			// The result is ignored; the call runs validation on every field so their error state
			// shows as soon as the panel is built.
			isAvailable();
		}
		else
		{
			criarObservadoresSessao();
			habilitarCampos(false);
		}
		add( painelCampos, constraintsPaineis);
	}
	
	
	/**
	 * Gives each fixed-size field a FixedSizeValidator with its metadata size; fields that have no
	 * rendered component are skipped.
	 */
	private void adicionarValidadoresTamanho()
	{
		// Adiciona Validadores de tamanho
		List<MetadadosCampo> metadadosCampos = metadados.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : metadadosCampos)
			if (metadadosCampo.isTamanhoFixo())
			{
				JEditCampo campoTelaComponent = obterCampo(metadadosCampo.getId());
				
				if (campoTelaComponent != null)
				{
					campoTelaComponent.getInformacao().addValidador(new FixedSizeValidator(metadadosCampo.getTamanho()));
				}
			}		
		
	}
	
	/**
	 * Builds the screen DOM from the metadata, the mode, the custom component map kept in the
	 * session, and the factory.
	 */
	public Document criarDocumento()
	{
		return ScreenBuilder.buildScreen(metadados, modoEdicao, (Map) sessao.obterAtributo(EditionTreeBuilder.CUSTOM_COMPONENTS_KEY), objectFactory);
	}	
		
	
	/**
	 * Validates every rendered field and does not stop at the first failure, so every field runs
	 * its validation and shows its state. Returns true when no field fails, including when there
	 * are no fields.
	 */
	@Override
	public boolean isAvailable() 
	{
		boolean camposValidos = true;
		
		List<MetadadosCampo> listaCampos = metadados.getMetadadosCampos();
		for (MetadadosCampo campo : listaCampos) 
		{
			Component campoTelaComponent = obterCampo(campo.getId());
			
			if ( campoTelaComponent!=null && campoTelaComponent instanceof JEditCampo )
			{
				JEditCampo jeditCampo = (JEditCampo) campoTelaComponent;
				jeditCampo.setValidar(true);
				
				if ( !jeditCampo.chamaValidacao() )
					camposValidos = false;
			}
		}
		return camposValidos;
	}	
	
	/**
	 * Obtém o primeiro erro que possuir a maior severidade. Se não existir um 'return null'.
	 */
	public RetornoValidacao obterPrimeiroErro()
	{
		List<MetadadosCampo> listaCampos = metadados.getMetadadosCampos();
		for (MetadadosCampo campo : listaCampos) 
		{
			Component campoTelaComponent = obterCampo(campo.getId());
			
			if ( campoTelaComponent!=null && campoTelaComponent instanceof JEditCampo)
			{
				JEditCampo jeditCampo = (JEditCampo) campoTelaComponent;
				jeditCampo.setValidar(true);
				
				RetornoValidacao retornoValidacao = jeditCampo.getInformacao().validar().getPrimeiroRetornoValidacaoMaisSevero();
				// A severity of 0 counts as no error, so the loop goes on to the next field.
				if (retornoValidacao.getSeveridade()>0)
					return retornoValidacao;
			}
		}
		return null;
	}
	
	
	/**
	 * Adds a CampoAlteracaoListener bound to this panel; alterarModoEdicao removes it by type.
	 */
	public void adicionarObservadorNavegacao()
	{
		observadoresRegistros.add( new CampoAlteracaoListener(this));
	}
	
	
	/**
	 * Every opened data source is kept so fecharDataSources can close it. showRecord calls this
	 * only once per fields panel, guarded by dataSourcesCarregados.
	 */
	public void carregarDataSources()
	{
		List<MetadadosCampo> listaCampos = metadados.getMetadadosCampos();
		for (MetadadosCampo campo : listaCampos) 
		{
			JEditCampo campoTelaComponent = obterCampo(campo.getId());
			
			// Only tabular collection fields get an option model; other field types are left as
			// rendered.
			if (campoTelaComponent instanceof JEditColecaoTabularSwixml)
			{
				// Verifica se o campo possui um data source associado(caso contrario as opções serão o proprio mapa de valores válidos em memoria)
				String idDataSource = campo.getMetadadosValorValido().getDataSource();
				// With a data source id, the object comes from the factory by that id, is injected
				// and kept for closing; a source that implements a filter gets
				// DataSourceTableModel2, any other gets DataSourceTableModel.
				if (idDataSource!=null)
				{
					IDataSource dataSource = (IDataSource) objectFactory.obterObjeto(idDataSource);
					objectFactory.injetarMembros(dataSource);
					dataSources.add(dataSource);
					
					if ( dataSource.implementaFiltro() )
					{
						DataSourceTableModel2 tableModel = new DataSourceTableModel2(dataSource);
						objectFactory.injetarMembros(tableModel);
						((JEditColecaoTabularSwixml) campoTelaComponent).setTableModelOpcoes(tableModel);
					}
					else
					{
						DataSourceTableModel tableModel = new DataSourceTableModel(dataSource);
						objectFactory.injetarMembros(tableModel);
						((JEditColecaoTabularSwixml) campoTelaComponent).setTableModelOpcoes(tableModel);
					}
				}
				else
				{
					// Without a data source, the options are the code-to-description map from the
					// field's valid-value metadata.
					Map<String, String> valoresValidos = campo.getMetadadosValorValido().getValorDescricao();
					((JEditColecaoTabularSwixml) campoTelaComponent).setTableModelOpcoes(new CodeDescriptionTableModel (valoresValidos));
				}
			}
		}
	}
	
	
	/**
	 * One FocusValidationListener instance from the factory is shared by the editor component of
	 * every rendered field.
	 */
	public void registrarListenersFoco()
	{
		List<MetadadosCampo> campos = metadados.getMetadadosCampos();
		FocusValidationListener listenerFoco = objectFactory.obterInstancia(FocusValidationListener.class);
		for (MetadadosCampo campo : campos) 
		{
			JEditCampo campoAtual = obterCampo(campo.getId());
			if ( campoAtual!=null && campoAtual instanceof JEditCampo)
				campoAtual.getComponenteEditor().addFocusListener(listenerFoco);
		}
	}	
	
		
	/**
	 * Runs in both modes and appends three injected listeners in this order: session recorder,
	 * RecordChangeListener bound to this panel, and the default reader. alterarModoEdicao removes
	 * all three by type before a new panel adds them again.
	 */
	public void criarObservadoresSessao()
	{
		RegistroNavegacaoListener observadorGravadoreSessao = new RegistroNavegacaoListener();		
		objectFactory.injetarMembros(observadorGravadoreSessao);
		observadoresRegistros.add(observadorGravadoreSessao);
		
		RecordChangeListener observadorModificadoresObrigatoriedade = new RecordChangeListener(this);
		objectFactory.injetarMembros(observadorModificadoresObrigatoriedade);
		observadoresRegistros.add(observadorModificadoresObrigatoriedade);	
		
		DefaultRecordListener observadorLeituraRegistro = new DefaultRecordListener();
		objectFactory.injetarMembros(observadorLeituraRegistro);
		observadoresRegistros.add(observadorLeituraRegistro);
	}

	
	/**
	 * Each listener is created by the factory from its metadata and must be a RecordListener, or
	 * the cast throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void carregarObservadoresRegistroEdicao()
	{		
		List<MetadadosObservadorRegistroEdicaoVep> observadores = 
			(metadados.getMetadadosEdicaoRegistro()!=null) ? 
					metadados.getMetadadosEdicaoRegistro().getMetadadosObservadoresRegistroEdicao() : null;

		if (observadores!=null)
		{
			for ( MetadadosObservadorRegistroEdicaoVep observador : observadores)
			{
				observadoresRegistros.add((RecordListener) objectFactory.criarObjeto(observador));
			}
		}
	}	
	
	@SuppressWarnings("unchecked")
	public void carregarObservadoresCampoEdicao()
	{		
		// Without edit metadata, no field observers are added.
		List<MetadadosObservadorCampoEdicaoVep> observadores = 
			(metadados.getMetadadosEdicaoRegistro()!=null) ? 
					metadados.getMetadadosEdicaoRegistro().getMetadadosObservadoresCampoEdicao() : null;
		
		if (observadores!=null)
		{			
			// Each observer gets the fields it notifies, the field it watches and its own
			// metadata. A notified name that is not in the record metadata makes obterCampo return
			// null, and that null is passed on.
			for ( MetadadosObservadorCampoEdicaoVep metadadosObservador : observadores)
			{
				ObservadorCampo observadorCampo = (ObservadorCampo)
					objectFactory.criarObjeto(metadadosObservador);
				
				// Adiciona os campos observadores
				if (metadadosObservador.getCamposObservadores() != null)
					for( String campoNotificado : metadadosObservador.getCamposObservadores() )
						observadorCampo.adicionarObservador( obterCampo(campoNotificado) );
				
				// Adiciona o campo observado
				if (metadadosObservador.getCampoObservado() !=null)
				{
					// The observed id must exist in the record metadata, since its metadata is
					// dereferenced here.
					MetadadosCampo elementoCampoObservado = metadados.getMetadadosCampo( metadadosObservador.getCampoObservado() );
					observadorCampo.setCampoObservado( obterCampo(elementoCampoObservado.getId()) );
				}
				
				observadorCampo.setMetadadosObservador(metadadosObservador);				
				observadoresCampos.add(observadorCampo);
			}
		}
	}

	
	/**
	 * Creates a single FieldChangeObserver with this panel as its constructor argument and adds it
	 * to every rendered field.
	 */
	public void carregarObservadorCampos()
	{
		List<MetadadosCampo> campos = metadados.getMetadadosCampos();

		observadorGravacaoCampos = objectFactory.criarInstancia(FieldChangeObserver.class, new Object[]{this});
		
		for (MetadadosCampo campo : campos) 
		{
			JEditCampo campoAtual = obterCampo(campo.getId());
			if (campoAtual!=null && campoAtual instanceof JEditCampo)
				campoAtual.getInformacao().addObservador(observadorGravacaoCampos);			
		}
	}	
	
	
	/**
	 * Adiciona os validadores ao campo
	 */
	public void adicionarValidadoresCampo()
	{
		List<MetadadosCampo> metadadosCampos = metadados.getMetadadosCampos();	
		for ( MetadadosCampo metadadosCampo : metadadosCampos)
		{
			// Busca todos os validadores definidos para o campo
			List<MetadadosValidador> validadores = metadadosCampo.getMetadadosValidadores();
			JEditCampo campoTelaComponent = obterCampo(metadadosCampo.getId());

			// Adiciona ao campo os validadores do tipo VALIDADOR_CAMPO
			for (MetadadosValidador dadosValidador : validadores )
				if (campoTelaComponent != null && dadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_CAMPO )
					campoTelaComponent.getInformacao().addValidador( new FieldValidator(descritor.getConfigurador(), dadosValidador, metadadosCampo, objectFactory, this) );
		}
	}	
	
	
	/**
	 * Adiciona os validadores relacionados ao registros
	 */
	@SuppressWarnings("unchecked")
	public void adicionarValidadoresAposLeitura()
	{
		for ( MetadadosValidador validador : metadados.getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO) )
		{
			String campoMsg = validador.getCampoMsg();
			if (campoMsg!=null && !campoMsg.trim().equals("") )
			{
				JEditCampo campo = obterCampo(campoMsg);
				RecordValidator validadorRegistro = new RecordValidator(descritor.getConfigurador(), validador, objectFactory, this);
				campo.getInformacao().addValidador( validadorRegistro );
				
				// A ValidationTriggerObserver on each other field involved makes a change there
				// rerun the validation held by the message field; names without a component are
				// skipped. The array must be non-null.
				String[] outrosCamposEnvolvidosValidacao = validador.getOutrosCamposEnvolvidosValidacao();
				for (String elemento : outrosCamposEnvolvidosValidacao)
				{
					JEditCampo outroCampo = obterCampo(elemento);
					
					if (outroCampo!=null)
						outroCampo.getInformacao().addObservador( new ValidationTriggerObserver(campo) );
				}				
			}			
		}
	}	
	
	/**
	 * Returns null for an id absent from the record metadata; otherwise the component is searched
	 * by the edit metadata's component type and the field id, and the result can still be null.
	 */
	public JEditCampo obterCampo(String nomeCampo)
	{
		MetadadosCampo metadadosCampo = metadados.getMetadadosCampo(nomeCampo);

		if (metadadosCampo!=null)
			return FabricaElementoArvore.buscarCampo(swingEngine, metadadosCampo.getMetadadosEdicao().getComponente(), metadadosCampo.getId());
		else
			return null;
	}
	

	public void habilitarCampos(boolean habilitar) 
	{
		List<MetadadosCampo> listaCampos = metadados.getMetadadosCampos();

		for (MetadadosCampo campo : listaCampos) 
		{
			JEditCampo campoTelaComponent = obterCampo(campo.getId());
			
			if (campoTelaComponent!=null)						
				habilitarComponente(campoTelaComponent, habilitar);
		}
	}
	
	
	/**
	 * registroAnterior takes the old current record first so notificarNavegacao sees both. With a
	 * null record nothing is shown, registroAtual becomes null, and the finally block still runs.
	 */
	@Override
	public void showRecord(Registro registro, boolean forcar)
	{
		boolean primeiroCampo = true;
		JEditCampo campo = null;
		
		registroAnterior = registroAtual;		
		registroAtual = registro;
		
		// Exibe o registro
		try 
		{
			if (registro!=null) 
			{
				// The first record shown builds the fields panel; revalidate lays out the newly
				// added panel.
				if (painelCampos==null)
				{			
					criarPainel();
					painelCampos.setVisible(true);
					revalidate();
				}
				else
					painelCampos.setVisible(true);
				
				// Navigation is notified before the option models load and before the new values
				// are written, so the previous record is still in the fields.
				notificarNavegacao(registroAtual, registroAnterior);
				
				if (!dataSourcesCarregados)
				{
					carregarDataSources();
					dataSourcesCarregados = true;
				}
				
				// In edit mode, field observers are off while the values are written; the finally
				// block turns them on again and replays them once with this record.
				ativarObservadoresCampo(false, registro);
				
				// Only fields that have metadata, are marked to be shown and have a component get
				// a value; the first of them is kept for focus. Resetting the border clears a
				// highlight left from another record.
				List<Campo> listaCampos = registro.getCampos();
				for (Campo campoRegistro : listaCampos) 
					if ( campoRegistro.getMetadadosCampo()!=null && campoRegistro.getMetadadosCampo().getMetadadosEdicao().isExibir() )
					{
						JEditCampo campoEditor = obterCampo(campoRegistro.getID());
						
						if (campoEditor!=null)
						{
							if(primeiroCampo)
							{
								campo = campoEditor;
								primeiroCampo = false;
							}
							
							ComponentUtils.definirValor(campoEditor, campoRegistro.getValor() );
							campoEditor.getComponenteEditor().setBorder(bordaPadrao);
							
							// A field with a value is enabled here, and ajustarCamposExibidos then
							// disables those whose metadata says not enabled.
							if (modoEdicao && campoRegistro.getValor() != null)
								ComponentUtils.habilitar(campoEditor, true);
						}
					}
				
				ajustarCamposExibidos();
				
				// The field observers were off while the values were written, so the fields are
				// validated here with the values shown.
				if (modoEdicao)
					isAvailable();
			}
			// Focus goes to the first filled field only in edit mode.
			if( campo!=null && modoEdicao)
				ComponentUtils.focar(campo);
		} finally 
		{
			ativarObservadoresCampo(true, registro);
		}	
	}

	
	/**
	 * In edit mode, only displayed fields whose edit metadata is not enabled are disabled; in view
	 * mode, every displayed field is disabled. It reads registroAtual, which must be non-null.
	 */
	public void ajustarCamposExibidos() 
	{
		for (Campo campo : registroAtual.getCampos())			
			if ( campo.getMetadadosCampo()!=null && campo.getMetadadosCampo().getMetadadosEdicao().isExibir() )
			{
				JEditCampo campoTelaComponent = obterCampo(campo.getID());				
				if (isModoEdicao())
				{					
					if (!campo.getMetadadosCampo().getMetadadosEdicao().isHabilitado())											
						ComponentUtils.habilitar(campoTelaComponent, false);
				}
				else
					ComponentUtils.habilitar(campoTelaComponent, false);
			}
	}
	
	
	public void notificarNavegacao(Registro registroNovo, Registro registroAnterior)
	{		
		// Como no fechamento, a validade do registro deixado (ainda nos campos) vai antes dos
		// observadores; os validadores leem o registro atual, que volta a ser o deixado enquanto isso.
		if (registroAnterior != null && registroAnterior != registroNovo) {
			registroAtual = registroAnterior;
			registroAnterior.setRegistroValido(isAvailable());
			registroAtual = registroNovo;
		}
		// Each listener gets the new record and the previous one, which is null on the first
		// record shown.
		for (RecordListener observadorRegistro : observadoresRegistros)
			observadorRegistro.notificarNavegacaoRegistro(registroNovo, registroAnterior);		
	}
	
		
	/**
	 * For each displayed and enabled field that has a component, asks the mandatory manager for
	 * its current rule and updates the field. Example: NAO_DEVE_EXISTIR with the value "  " trims
	 * to empty, so the field is disabled; with a value it stays enabled and gets the "must not
	 * fill" validator.
	 */
	public void atualizarObrigatoriedade()
	{
		List<Campo> campos = registroAtual.getCampos();
		IGerenteObrigatoriedade obrigatoriedade = objectFactory.obterInstancia(IGerenteObrigatoriedade.class);
		for (Campo campo : campos) 
			if ( campo.getMetadadosCampo()!=null  && campo.getMetadadosCampo().getMetadadosEdicao().isExibir() && campo.getMetadadosCampo().getMetadadosEdicao().isHabilitado() )
			{
				JEditCampo campoTela = obterCampo(campo.getID());
				if ( campoTela!=null )
				{					
					EnumTipoObrigatoriedadeCampo tipoObrigatoriedade = obrigatoriedade.getTipoObrigatoriedadeCampo(metadados, campo.getMetadadosCampo());
					
					if (tipoObrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR && (campo.getValor()==null || campo.getValor().trim().equals("")))
						ComponentUtils.habilitar(campoTela, false);
					else
					{
						// A field that is disabled or read-only is enabled again before its flags
						// are set; the field must be an IComponenteSwixml for the casts below.
						if (!campoTela.getInformacao().isHabilitado() || campoTela.getInformacao().isReadOnly())
							ComponentUtils.habilitar(campoTela, true);
						
						if (tipoObrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR)
							((IComponenteSwixml)campoTela).ativarValidadorNaoPreencher(true);
						else
							((IComponenteSwixml)campoTela).ativarValidadorNaoPreencher(false);
						
						if (tipoObrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO) 
							((IComponenteSwixml)campoTela).setObrigatorio(true);
						else
							((IComponenteSwixml)campoTela).setObrigatorio(false);
					}
				}
			}
		// Validation is rerun so the new mandatory flags show at once.
		isAvailable();
	}
		
	
	/**
	 * Reads the pending field, message and inconsistency type from the session; type "A" maps to
	 * yellow and severity 2, any other type to red and severity 3. Each attribute is cleared after
	 * use, so it is applied once, and the type must be set whenever a field or message is.
	 */
	protected void destacarCampoPendente()
	{
		if (sessao!=null)
		{
			String idCampo = (String) sessao.obterAtributo(InconsistencyListener.HIGHLIGHT_FIELD_ID);
			String mensagemCampo = (String) sessao.obterAtributo(InconsistencyListener.HIGHLIGHT_MSG);
			String tipoInconsistencia = (String) sessao.obterAtributo( InconsistencyListener.MSG_TIPO_INCONSISTENCIA );
			
			// A field id of "Não se Aplica" is not highlighted, but its message still goes through
			// exibirMensagemCampo.
			if ( idCampo!=null && !"Não se Aplica".equals(idCampo) )
			{
				destacarCampo(idCampo, true, tipoInconsistencia.equals("A") ? Color.YELLOW : Color.RED);
				sessao.adicionarAtributo(InconsistencyListener.HIGHLIGHT_FIELD_ID, null);
			}
	
			if (mensagemCampo!=null)
			{
				exibirMensagemCampo(idCampo, mensagemCampo, tipoInconsistencia.equals("A") ? (byte)2 : (byte)3);
				sessao.adicionarAtributo(InconsistencyListener.HIGHLIGHT_MSG, null);
			}
		}
	}
	
	
	/**
	 * Turns every record listener on or off; when turned on, each one receives the current and
	 * previous records again so it catches up with what happened while it was off.
	 */
	public void ativarObservadoresRegistro(boolean habilitar)
	{
		for (RecordListener observadorRegistro : observadoresRegistros)
		{
			observadorRegistro.setAtivo(habilitar);
			if (habilitar)
				observadorRegistro.notificarNavegacaoRegistro(registroAtual, registroAnterior);
		}
	}
	
	
	/**
	 * Does something only in edit mode. When turned on, each field observer is notified twice,
	 * once by field name and once with the component, with the formatted and old content and the
	 * given record. Each field observer must have an observed field at that point.
	 */
	public void ativarObservadoresCampo(boolean habilitar, Registro registro)
	{
		if (modoEdicao)
		{			
			if (observadorGravacaoCampos!=null)
				observadorGravacaoCampos.setAtivo(habilitar);
			
			for ( ObservadorCampo observadorCampo : observadoresCampos)
			{
				observadorCampo.setAtivo(habilitar);
				if (habilitar)
				{	
					JEditCampo campo = observadorCampo.getCampoObservado();
					// Notifica cada observador da alteração
					observadorCampo.notificarAlteracao(
							campo.getInformacao().getNomeCampo(), 
							campo.getInformacao().getConteudoFormatado(),
							campo.getInformacao().getConteudoAntigo(), 
							registro);
					
					observadorCampo.notificarAlteracao( 
							campo, 
							campo.getInformacao().getNomeCampo(), 
							campo.getInformacao().getConteudoFormatado(),
							campo.getInformacao().getConteudoAntigo(), 
							registro);
				}
			}
		}
	}

	
	public void habilitarComponente(Component campo, boolean habilitar)
	{
		ComponentUtils.habilitar(campo, habilitar);
	}
	
	
	/**
	 * The same record is shown again, with the new mode passed as the force flag; if there is no
	 * current record, no new panel is built until a record is shown. The hidden old panel stays in
	 * this container.
	 */
	public void alterarModoEdicao(boolean modoEdicao) throws ExcecaoRegistro, ExcecaoAcessoPersistencia
	{	
		if (painelCampos!=null)
		{
			painelCampos.setVisible(false);
			painelCampos = null;
			// The new fields panel loads its own option models and adds the navigation and session
			// listeners again, so the old ones are dropped.
			dataSourcesCarregados = false;
			observadoresRegistros.removeIf(observador -> observador instanceof CampoAlteracaoListener || observador instanceof RegistroNavegacaoListener
					|| observador instanceof RecordChangeListener || observador instanceof DefaultRecordListener);
		}
		this.modoEdicao = modoEdicao;
		showRecord(registroAtual, modoEdicao);
	}
	
	
	/**
	 * Sources are closed in list order; an exception from one stops the loop and propagates to the
	 * caller.
	 */
	protected void fecharDataSources() throws ExcecaoAcessoPersistencia
	{
		for (IDataSource dataSource : dataSources)
			dataSource.fechar();
	}
	
	
	/**
	 * Hides the fields, closes the data sources, then notifies the close. If closing fails, the
	 * close notification is skipped and the exception goes to the ErrorHandler from the factory.
	 */
	@Override
	public void persistChanges() 
	{	
		try 
		{
			if (painelCampos!=null)
				painelCampos.setVisible(false);	
			
			fecharDataSources();
			notificarFechamento();
		}
		catch (ExcecaoAcessoPersistencia e) 
		{
			objectFactory.obterInstancia(ErrorHandler.class).handleError(e);
		}
	}

	
	/**
	 * The record's validity is set from the fields before the listeners run, so they can read it.
	 */
	public void notificarFechamento()
	{
		if (registroAtual !=null)
			registroAtual.setRegistroValido(isAvailable());
		
		for ( RecordListener observador : observadoresRegistros)
			observador.notificarFechamentoDoRegistro(registroAtual);
	}
	
	
	/**
	 * Writes the value when the field is found, then moves focus to it.
	 */
	public void exibirValorCampo(String idCampo, String valor) 
	{
		Component campoTelaComponent =	obterCampo(idCampo);
		if (campoTelaComponent != null)
			ComponentUtils.definirValor(campoTelaComponent, valor);
		ComponentUtils.focar(campoTelaComponent);
	}
	
	
	/**
	 * Clears only JEditCampo components that are direct children of the fields panel, because
	 * getComponents does not descend into nested containers.
	 */
	public void limparCampos()
	{
		for ( JEditCampo campo : obterCamposPainel())
			campo.getInformacao().setConteudo("");
	}
	
	
	/**
	 * Returns an empty list when there is no fields panel yet.
	 */
	public List<JEditCampo> obterCamposPainel()
	{
		List<JEditCampo> listaCampos = new ArrayList<JEditCampo>();
		if (painelCampos!=null)
		{
			for (Component componente : painelCampos.getComponents())
				if (componente instanceof JEditCampo)
					listaCampos.add( (JEditCampo) componente );
		}
		else
			return listaCampos;
		return listaCampos;
	}
	
	
	/**
	 * Focuses the field, then either draws an etched border in the given color and scrolls to the
	 * field, or restores the default border. A null id or an unknown field does nothing.
	 */
	public void destacarCampo(String idCampo, boolean destacar, Color cor)
	{
		if ( idCampo != null )
		{
			Border bordaRegistroDestacado = BorderFactory.createEtchedBorder(cor, cor);			
			
			JEditCampo campoSelecionado = obterCampo(idCampo);
			
			if (campoSelecionado!=null)
			{
				campoSelecionado.requestFocus();			
				campoSelecionado.setaFoco(true);
				if (destacar)
				{
					campoSelecionado.getComponenteEditor().setBorder(bordaRegistroDestacado);
					scrollRectToVisible(campoSelecionado.getBounds());		
				}
				else
					campoSelecionado.getComponenteEditor().setBorder(bordaPadrao);
			}
		}
	}

	
	/**
	 * Severity 3 sets the error icon and 1 the warning icon; other values leave the icon as it is.
	 * The message button is visible only around the call that shows the tips panel, titled "Erro"
	 * for severity 3 and "Advertência" otherwise.
	 */
	public void exibirMensagemCampo(String idCampo, String mensagem, byte severidade)
	{
		JEditCampo campo = obterCampo(idCampo);
		
		if (campo!=null)
		{
			if (severidade==3)
				campo.getButtonMensagem().setIcon( ConstantesGlobaisGUI.ICO_ERRO );
			else
				if (severidade==1)
					campo.getButtonMensagem().setIcon( ConstantesGlobaisGUI.ICO_ATENCAO );					
			
			campo.getButtonMensagem().setVisible(true);			
			FabricaGUI.exibirPainelDicas(SwingUtilities.getWindowAncestor(this), severidade, (severidade==3) ? "Erro" : "Advertência" , mensagem, campo.getButtonMensagem(), 90);
			campo.getButtonMensagem().setVisible(false);
		}
	}	

	
	/**
	 * Returns the nearest enclosing EditPanel of the component, or null for a null component.
	 */
	public static EditPanel obterPainelAncestral(Component componente)
	{
		if (componente!=null)
			return (EditPanel) SwingUtilities.getAncestorOfClass(EditPanel.class, componente);
		else
			return null;
	}
	
	
	@Override
	public ModeloNavegacaoRegistro getModelo() 
	{
		return modelo;
	}

	
	@Override
	public boolean isModoEdicao() 
	{
		return modoEdicao;
	}

	
	@Override
	public MetadadosRegistro getMetadados() 
	{		
		return metadados;
	}
	
	
	/**
	 * Loads the children of the current record on the first call and returns that cached list
	 * afterwards, even after the current record changes, until setRegistrosAscendentes replaces
	 * it.
	 */
	@Override
	public List<Registro> getSelectedRecords() throws ExcecaoRegistro, ExcecaoAcessoPersistencia
	{
		if ( registrosAscendentes==null )
			registrosAscendentes = modelo.obterRegistrosFilhos(registroAtual); 
		return registrosAscendentes;
	}
	
	public void setRegistrosAscendentes(List<Registro> registrosAscendentes) 
	{		
		this.registrosAscendentes = registrosAscendentes;
	}

	
	@Override
	public Map<String, String> getPropriedades()
	{
		return propriedades;
	}	
	
	
	@Override
	public FabricaObjetosVep getFabrica()
	{
		return objectFactory;
	}
}
