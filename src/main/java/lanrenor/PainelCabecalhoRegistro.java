/*
 * Builds the header panel of a record view: it reuses the display panel's layout, but places the
 * record panel straight into the central panel and fills the button bar from the record's edit
 * metadata. Construction runs in a fixed order. The superclass constructor stores the metadata,
 * the record panel and the factory, and calls buildLayout. This constructor then hides two buttons
 * and calls montarBotoes, which creates the metadata buttons through criarBotao, adds Save and
 * Close when the flags ask for them, and ends with registrarAtalhos to bind the shortcuts
 * collected in atalhos.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.botao.BotaoVepBase;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;

public class PainelCabecalhoRegistro extends PainelExibicao {

	private static final long serialVersionUID = -1099012273411356686L;

	/**
	 * Buttons built from metadata, keyed by metadata id; criarBotao uses this map as a cache, so
	 * each id yields one button.
	 */
	protected Map<String, BotaoVepBase> botoes = new HashMap<String, BotaoVepBase>();

	protected JButtonVep botaoSalvar;

	protected JButtonVep botaoFechar;
	protected List<ConfiguracaoAcao> atalhos = new ArrayList<ConfiguracaoAcao>();
	
	public PainelCabecalhoRegistro(MetadadosRegistro metadadosRegistro,
			RecordPanel painelExibirRegistro, FabricaObjetosVep fabricaObjetos) {
		super(metadadosRegistro, painelExibirRegistro, fabricaObjetos);
		geradorTitulo = fabricaObjetos.obterInstancia(IGeradorTitulo.class);
		// The bar's first and second buttons come from the base panel and are hidden, so they do
		// not show beside the buttons added by montarBotoes.
		getPainelBotoes().getPrimeiroBotao().setVisible(false);
		getPainelBotoes().getSegundoBotao().setVisible(false);
		montarBotoes();
	}
		
	/**
	 * Called from the superclass constructor, before this class's field initializers run, so it
	 * must not touch botoes or atalhos. It places the record panel directly,
	 * without a scroll pane, and adds no tab listener.
	 */
	@Override
	public void buildLayout() {
		// Scroll do Conteudo
		GridBagConstraints constraintsScroll = new GridBagConstraints();
		constraintsScroll.gridx = 0;
		constraintsScroll.fill = GridBagConstraints.BOTH;
		constraintsScroll.weightx = 1.0;
		constraintsScroll.weighty = 1.0;
		constraintsScroll.gridy = 0;
		
		// Painel Central Geral
		GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
		constraintsPnlCentral.gridx = 0;
		constraintsPnlCentral.gridy = 1;
		constraintsPnlCentral.weightx = 1.0;
		constraintsPnlCentral.weighty = 1.0;
		constraintsPnlCentral.fill = GridBagConstraints.BOTH;
		constraintsPnlCentral.insets = new Insets(5, 10, 10, 10);
		constraintsPnlCentral.gridwidth = 1;
		
		// Painel Central - Inicio
		remove(getPainelCentral());
		add(getPainelCentral(), constraintsPnlCentral);
		validate();

		// Adicionando o painel do registro ao painel central
		getPainelCentral().add((Container) getPainelExibirRegistro(), constraintsScroll);

		getPainelTitulo().setTitulo(geradorTitulo.getTituloPorId(metadadosRegistro, painelExibirRegistro.getPropriedades()));
		getPainelTitulo().setTituloFormatado(geradorTitulo.getTituloFormatado(metadadosRegistro, painelExibirRegistro.getPropriedades()));
	}

	protected void montarBotoes(){
		List<MetadadosEdicaoBotaoPainelRegistro> botoesRegistro = metadadosRegistro.getMetadadosEdicaoRegistro()
		.getMetadadosEdicaoPainelRegistro().getBotoes();
		
		boolean isExibirBotaoSalvar = metadadosRegistro.getMetadadosEdicaoRegistro()
		.getMetadadosEdicaoPainelRegistro().isExibirBotaoSalvar();
		
		boolean isExibirBotaoCancelar = metadadosRegistro.getMetadadosEdicaoRegistro()
		.getMetadadosEdicaoPainelRegistro().isExibirBotaoCancelar();
		
		// Metadata buttons and Save are added only in edit mode; a read-only view can get at most
		// the Close button.
		if (painelExibirRegistro.isModoEdicao()){						
			for (MetadadosEdicaoBotaoPainelRegistro botao : botoesRegistro) {
								
				// criarBotao runs before the enabled check, so a button that is not enabled is
				// still built and cached, and its shortcut still goes into atalhos, though the
				// button is never added to the bar.
				BotaoVepBase botaoDefinidoNoXml = criarBotao(botao);
				
				if (botaoDefinidoNoXml.isHabilitado()) {
					GridBagConstraints constraint = new GridBagConstraints();
					// The four inset strings follow the Insets order top, left, bottom, right;
					// {"5","10","5","10"} gives 5 px above and below and 10 px at the sides. A
					// non-numeric entry throws NumberFormatException, and fewer than four entries
					// throws ArrayIndexOutOfBoundsException.
					String[] insets = botao.getInsets();
					constraint.insets = new Insets(Integer.parseInt(insets[0]),
							Integer.parseInt(insets[1]), Integer
									.parseInt(insets[2]), Integer
									.parseInt(insets[3]));
	
					constraint.gridx = botao.getX();
					constraint.gridy = botao.getY();
	
					getPainelBotoes().add(botaoDefinidoNoXml, constraint);
				}			
			}
			
			if (isExibirBotaoSalvar){
				adicionarBotaoSalvar();
			}
		}
		
		// Trace: read-only view with save on and cancel off gives no button at all, and edit mode
		// with both flags off gives neither Save nor Close.
		if (isExibirBotaoCancelar ||	(!isExibirBotaoSalvar && !painelExibirRegistro.isModoEdicao())){
			adicionarBotaoFechar();
		}			
			
		// Runs last because atalhos is filled while the buttons above are created.
		registrarAtalhos();
		
	}
	
	protected void registrarAtalhos() {
		for (ConfiguracaoAcao configTeclaAtalho : atalhos) {
			// acoes sem tecla de atalho nao tem configuracao
			if (configTeclaAtalho == null) {
				continue;
			}
			// Maps the key stroke to the action name in the input map for its focus condition,
			// then the name to the action; a later entry with the same key or name replaces the
			// earlier one.
			InputMap inputMap = getInputMap(configTeclaAtalho.getCondicao());
			inputMap.put(configTeclaAtalho.getTeclaAtalho(), configTeclaAtalho.getNomeAcao());
			getActionMap().put(configTeclaAtalho.getNomeAcao(), configTeclaAtalho.getAcao());
		}
	}
	
	protected BotaoVepBase criarBotao(MetadadosEdicaoBotaoPainelRegistro metadadosBotao) {
		// A second call with the same id returns the cached button and adds nothing new to its
		// listeners or to atalhos.
		BotaoVepBase botaoVep = botoes.get(metadadosBotao.getId());
		
		if (botaoVep == null) {
			botaoVep = (BotaoVepBase)fabricaObjetos
					.criarObjeto(metadadosBotao);
			botaoVep.setText(metadadosBotao.getTexto());
			botaoVep.definirPainel(painelExibirRegistro);
			AcaoPainelRegistro acao = (AcaoPainelRegistro)fabricaObjetos.obterInstancia(metadadosBotao.getAction());
			acao.setPainelExibirRegistro(painelExibirRegistro);
			botaoVep.addActionListener(acao);
			// The tooltip is HTML: the metadata text, then a line with the shortcut hint only when
			// the action has a shortcut.
			String dica = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
			botaoVep.setToolTipText("<html>" + metadadosBotao.getTooltip() + dica);
			botoes.put(metadadosBotao.getId(), botaoVep);
			atalhos.add(acao.getConfiguracaoTeclaAtalho());
		}
		
		return botaoVep;
	}

	
	public BotaoVepBase getBotao(String id) {
		return botoes.get(id);
	}

	/**
	 * Returns the map itself, not a copy, so changes made by callers alter what getBotao finds and
	 * what criarBotao reuses.
	 */
	public Map<String, BotaoVepBase> getBotoes() {
		return botoes;
	}

	protected void adicionarBotaoSalvar() {
		botaoSalvar = new JButtonVep("Salvar", painelExibirRegistro);
		botaoSalvar.setText("Salvar");
		AcaoPainelRegistro acao = fabricaObjetos.obterInstancia(AcaoSalvarRegistro.class);
		acao.setPainelExibirRegistro(painelExibirRegistro);
		String dica = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
		
		botaoSalvar.setToolTipText("<html>Salvar." + dica);
		
		botaoSalvar.addActionListener(acao);
		atalhos.add(acao.getConfiguracaoTeclaAtalho());
		
		GridBagConstraints constraints = new GridBagConstraints();
		// Column 10, row 0: Save sits right of row-0 metadata buttons whose x is below 10, and
		// left of Close at column 20.
		constraints.gridx = 10;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.gridy = 0;
		
		getPainelBotoes().add(botaoSalvar, constraints);
	}

	protected void adicionarBotaoFechar() {
		botaoFechar = new JButtonVep("Fechar", painelExibirRegistro);
		botaoFechar.setText("Fechar");
		AcaoPainelRegistro acao = fabricaObjetos.obterInstancia(AcaoCancelar.class);
		acao.setPainelExibirRegistro(painelExibirRegistro);
		String dica = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
		
		botaoFechar.setToolTipText("<html>Fechar." + dica);
		botaoFechar.addActionListener(acao);
		atalhos.add(acao.getConfiguracaoTeclaAtalho());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 20;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.gridy = 0;
		
		getPainelBotoes().add(botaoFechar, constraints);
	}

}
