package lanrenor;

import br.gov.tordetra.vepxml.edicao.view.botao.BotaoVepBase;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Painel com os botões de inclusão, exclusão e pesquisa de registros e com os
 * botões definidos no XML.
 */
public class RecordButtonPanel extends JPanel {

    /** Botão responsável pela inclusão de um novo registro */
    protected JButtonVep includeButton = null;

    /** Botão responsável pela exclusão de um registro */
    protected JButtonVep deleteButton = null;

    /** Botão responsável pela pesquisa de registros */
    protected JButtonVep searchButton = null;

    protected MetadadosRegistro metadata = null;

    /** Botões definidos no XML, por identificador. */
    protected Map<String, BotaoVepBase> buttonCache = new HashMap<String, BotaoVepBase>();

    /** Fábrica dos botões e das ações. */
    protected FabricaObjetosVep objectFactory;

    protected List<AcaoPainelRegistro> actions = new ArrayList<AcaoPainelRegistro>();

    /** Painel de exibição de registros ao qual os botões pertencem. */
    protected RecordPanel parentPanel;

    /** Teclas de atalho das ações dos botões. */
    protected List<ConfiguracaoAcao> shortcuts = new ArrayList<ConfiguracaoAcao>();

    /**
     * Construtor.
     * 
     * @param metadadosRegistro
     *            Metadados do registro.
     * @param fabricaObjetos
     *            Fábrica dos botões e das ações.
     * @param painelExibirRegistroPai
     *            Painel de exibição de registros.
     */
    public RecordButtonPanel(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos,
            RecordPanel painelExibirRegistroPai) {
        super();
        this.metadata = metadadosRegistro;
        this.objectFactory = fabricaObjetos;
        this.parentPanel = painelExibirRegistroPai;
        this.buildLayout();
    }

    /**
     * Cria o <i>Layout</i> deste componente e insere os componentes
     * correspondentes.
     */
    private void buildLayout() {
        GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Configurações para o botão de inclusão
        GridBagConstraints constraintsBtnIncluirRegistro = new GridBagConstraints();
        constraintsBtnIncluirRegistro.gridx = 0;
        // The fixed buttons sit at rows 10, 20 and 30, in one column, which leaves row numbers
        // free for the buttons defined in the XML.
        constraintsBtnIncluirRegistro.gridy = 10;
        constraintsBtnIncluirRegistro.fill = GridBagConstraints.NONE;

        // Configurações para o botão de exclusão
        GridBagConstraints constraintsBtnExcluirRegistro = new GridBagConstraints();
        constraintsBtnExcluirRegistro.gridx = 0;
        constraintsBtnExcluirRegistro.gridy = 20;
        constraintsBtnExcluirRegistro.fill = GridBagConstraints.NONE;

        GridBagConstraints constraintsBtnPesquisarRegistro = new GridBagConstraints();
        constraintsBtnPesquisarRegistro.gridx = 0;
        constraintsBtnPesquisarRegistro.gridy = 30;
        constraintsBtnPesquisarRegistro.fill = GridBagConstraints.NONE;

        // Adição dos botões de inclusão e exclusão somente em modo de edição
        if (parentPanel.isModoEdicao()
                && metadata.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibirBotaoIncluir()) {
            add(getIncludeButton(), constraintsBtnIncluirRegistro);
            // Adding to the panel does not enable the button, so it is enabled here.
            setIncludeEnabled(true);
        }

        if (parentPanel.isModoEdicao()
                && metadata.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibirBotaoExcluir()) {
            add(getDeleteButton(), constraintsBtnExcluirRegistro);
            setDeleteEnabled(true);
        }

        // Unlike include and delete, the search button is shown in view mode as well.
        if (metadata.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibirBotaoPesquisar()) {
            add(getSearchButton(), constraintsBtnPesquisarRegistro);
        }

        // Recupera os botões definidos no XML
        List<MetadadosEdicaoBotaoPainelBotoes> botoes = metadata.getMetadadosEdicaoRegistro()
                .getMetadadosEdicaoPainelBotoes().getBotoes();

        // Para cada botão que foi definido no XML
        for (MetadadosEdicaoBotaoPainelBotoes botao : botoes) {
            // Cria o botão
            BotaoVepBase botaoDefinidoNoXml = createButton(botao);

            // Verifica se o botão está habilitado
            if (botaoDefinidoNoXml.isHabilitado()) {
                // Configurações para os botões
                GridBagConstraints constraint = new GridBagConstraints();
                // The insets must hold four integers, in the order top, left, bottom, right; fewer
                // throw ArrayIndexOutOfBoundsException and non-numbers throw
                // NumberFormatException.
                String[] insets = botao.getInsets();
                constraint.insets = new Insets(Integer.parseInt(insets[0]), Integer.parseInt(insets[1]),
                        Integer.parseInt(insets[2]), Integer.parseInt(insets[3]));
                constraint.gridx = botao.getX();
                constraint.gridy = botao.getY();
                add(botaoDefinidoNoXml, constraint);
            }
        }
    }

    /**
     * Cria o botão definido através do XML e cria, através da factory, a ação
     * associada ao mesmo.
     * 
     * @param metadadosBotao
     *            Metadados do botão.
     * @return O botão, criado uma única vez por identificador.
     */
    protected BotaoVepBase createButton(MetadadosEdicaoBotaoPainelBotoes metadadosBotao) {
        // The cache is keyed by identifier, so two definitions with the same identifier share one
        // button and the first one's action.
        BotaoVepBase botaoVep = buttonCache.get(metadadosBotao.getId());
        if (botaoVep == null) {
            // getResource gives null for an icon path it cannot find.
            ImageIcon icon = new ImageIcon(getClass().getResource(metadadosBotao.getIcone()));

            botaoVep = (BotaoVepBase) objectFactory.criarObjeto(metadadosBotao);
            botaoVep.setIcon(icon);
            botaoVep.definirPainel(parentPanel);
            botaoVep.setPreferredSize(new Dimension(30, 30));
            botaoVep.setMinimumSize(new Dimension(30, 30));
            botaoVep.setSize(new Dimension(30, 30));
            AcaoPainelRegistro acao = (AcaoPainelRegistro) objectFactory.obterInstancia(metadadosBotao.getAction());
            acao.setPainelExibirRegistro(parentPanel);
            botaoVep.addActionListener(acao);
            buttonCache.put(metadadosBotao.getId(), botaoVep);
            // The shortcut is added even when it is null, so callers of getShortcuts may get null
            // entries.
            shortcuts.add(acao.getConfiguracaoTeclaAtalho());
            String textoAtalho = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: "
                    + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
            // The tooltip is read as HTML so that the shortcut line can break onto a new row.
            botaoVep.setToolTipText("<html>" + metadadosBotao.getTooltip() + textoAtalho);
        }

        return botaoVep;
    }

    /**
     * Retorna o botão de inclusão.
     * 
     * @return Botão de inclusão.
     */
    private JButtonVep getIncludeButton() {
        // Built on first use, so the button, its action and its shortcut entry are created only
        // once.
        if (includeButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/cadastro_mais.gif"));
            includeButton = new JButtonVep(icon, parentPanel);
            includeButton.setPreferredSize(new Dimension(30, 30));
            includeButton.setMinimumSize(new Dimension(30, 30));
            includeButton.setSize(new Dimension(30, 30));
            AcaoPainelRegistro acao = objectFactory.obterInstancia(InsertRecordAction.class);

            acao.setPainelExibirRegistro(parentPanel);
            includeButton.addActionListener(acao);

            String textoAtalho = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: "
                    + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
            includeButton.setToolTipText("<html>Incluir Novo Registro" + textoAtalho);
            shortcuts.add(acao.getConfiguracaoTeclaAtalho());
        }
        return includeButton;
    }

    /**
     * Retorna o botão de delete.
     * 
     * @return Botão de delete.
     */
    private JButtonVep getDeleteButton() {
        if (deleteButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/cadastro_menos.gif"));
            deleteButton = new JButtonVep(icon, parentPanel);
            deleteButton.setPreferredSize(new Dimension(30, 30));
            deleteButton.setMinimumSize(new Dimension(30, 30));
            deleteButton.setSize(new Dimension(30, 30));
            // This plain text is replaced by the HTML tooltip set below.
            deleteButton.setToolTipText("Excluir Registro");

            AcaoPainelRegistro acao = objectFactory.obterInstancia(AcaoExcluirRegistro.class);
            acao.setPainelExibirRegistro(parentPanel);
            deleteButton.addActionListener(acao);

            String textoAtalho = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: "
                    + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
            deleteButton.setToolTipText("<html>Excluir Registro" + textoAtalho);
            shortcuts.add(acao.getConfiguracaoTeclaAtalho());
        }

        return deleteButton;
    }

    /**
     * Retorna o botão de pesquisa.
     * 
     * @return Botão de pesquisa.
     */
    public JButtonVep getSearchButton() {
        if (searchButton == null) {
            ImageIcon icon = new ImageIcon(getClass().getResource("/icones/lupa2.gif"));
            searchButton = new JButtonVep(icon, parentPanel);
            searchButton.setPreferredSize(new Dimension(30, 30));
            searchButton.setMinimumSize(new Dimension(30, 30));
            searchButton.setSize(new Dimension(30, 30));

            AcaoPainelRegistro acao = objectFactory.obterInstancia(SearchAction.class);
            acao.setPainelExibirRegistro(parentPanel);
            searchButton.addActionListener(acao);

            String textoAtalho = acao.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: "
                    + acao.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
            searchButton.setToolTipText("<html>Pesquisar registro." + textoAtalho);
            shortcuts.add(acao.getConfiguracaoTeclaAtalho());
        }

        return searchButton;
    }

    public void setIncludeEnabled(boolean ativar) {
        getIncludeButton().setEnabled(ativar);
    }

    public void setDeleteEnabled(boolean ativar) {
        getDeleteButton().setEnabled(ativar);
    }

    public void setSearchEnabled(boolean ativar) {
        getSearchButton().setEnabled(ativar);
    }

    public List<ConfiguracaoAcao> getShortcuts() {
        return shortcuts;
    }

}
