package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.swingx.JXTaskPane;
import org.jdom.input.DOMBuilder;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Painel de pesquisa de registros
 *
 */
public class PainelPesquisa extends JXTaskPane {

    /**
     * Identificador de versão de serialização
     */
    private static final long serialVersionUID = 1L;

    /**
     * Botão de pesquisar registros
     */
    protected JButton botaoPesquisar;

    /**
     * Botão que recarrega todos os registros
     */
    protected JButton botaoRecarregar;

    /**
     * Combo de campos do registro para efetuar a pesquisa
     */
    protected JComboBox comboCampos;

    /**
     * Combo de comparadores aplicáveis para a pesquisa
     */
    protected JComboBox comboComparador;

    /**
     * Parâmetro da pesquisa
     */
    protected JEditCampo campoParametro;

    /**
     * Pesquisa de um intervalo no caso de campos numéricos e datas
     */
    protected JEditCampo campoParametroEntre;

    /**
     * Separador de intervalo de pesquisa para campos numéricos
     */
    protected JLabel labelE;

    /**
     * Objetos da fábrica
     */
    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Metadados do registro
     */
    protected MetadadosRegistro metadadosRegistro;

    static {
        // Set in a static block so the same colours are in the UI defaults before the first task
        // pane is created. This affects every task pane in the application, not just this one.
        UIManager.put("TaskPane.titleBackgroundGradientStart", new ColorUIResource(255, 255, 192));
        UIManager.put("TaskPane.titleBackgroundGradientEnd", new ColorUIResource(255, 255, 192));
        UIManager.put("TaskPane.borderColor", new ColorUIResource(Color.WHITE));
    }

    /**
     * Requer os metadados do registro e os objetos da fábrica
     * 
     * @param metadadosRegistro metadados do registro
     * @param fabricaObjetos objetos da fábrica
     */
    public PainelPesquisa(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos) {
        this.fabricaObjetos = fabricaObjetos;
        this.metadadosRegistro = metadadosRegistro;
        // Needs both fields assigned first, because building the field combo reads the record
        // metadata.
        this.montarComponentes();
    }

    /**
     * Monta e exibe os componentes de pesquisa, combos e botões
     */
    protected void montarComponentes() {
        this.setLayout(new GridBagLayout());
        this.setTitle("Pesquisar");
        // The icon is a classpath resource; if it is missing, getResource returns null and
        // building the panel fails.
        this.setIcon(new ImageIcon(this.getClass().getResource("/icones/lupa2.gif")));
        this.setAnimated(false);
        this.setCollapsed(true);

        // Row 0 holds the search bar: field combo at column 0, comparator at 1, parameter at 2,
        // "E" label at 3, second parameter at 4, search button at 5, reload button at 6. Only the
        // parameter columns get horizontal weight, so they take up the spare width.
        GridBagConstraints constraintsComboCamposDoRegistroPesquisar = new GridBagConstraints();
        constraintsComboCamposDoRegistroPesquisar.gridx = 0;
        constraintsComboCamposDoRegistroPesquisar.fill = GridBagConstraints.NONE;
        constraintsComboCamposDoRegistroPesquisar.weightx = 0;
        constraintsComboCamposDoRegistroPesquisar.weighty = 0;
        constraintsComboCamposDoRegistroPesquisar.gridy = 0;
        constraintsComboCamposDoRegistroPesquisar.insets = new Insets(0, 5, 0, 5);

        GridBagConstraints constraintsBotaoPesquisar = new GridBagConstraints();
        constraintsBotaoPesquisar.gridx = 5;
        constraintsBotaoPesquisar.fill = GridBagConstraints.NONE;
        constraintsBotaoPesquisar.weightx = 0;
        constraintsBotaoPesquisar.weighty = 0;
        constraintsBotaoPesquisar.gridy = 0;
        constraintsBotaoPesquisar.insets = new Insets(0, 5, 0, 5);

        GridBagConstraints constraintsBotaoRecarregar = new GridBagConstraints();
        constraintsBotaoRecarregar.gridx = 6;
        constraintsBotaoRecarregar.fill = GridBagConstraints.NONE;
        constraintsBotaoRecarregar.weightx = 0;
        constraintsBotaoRecarregar.weighty = 0;
        constraintsBotaoRecarregar.gridy = 0;
        constraintsBotaoRecarregar.insets = new Insets(0, 5, 0, 5);

        GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
        constraintsCampoParametroPesquisa.gridx = 2;
        constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
        constraintsCampoParametroPesquisa.weightx = 1;
        constraintsCampoParametroPesquisa.weighty = 0;
        constraintsCampoParametroPesquisa.gridy = 0;
        constraintsCampoParametroPesquisa.insets = new Insets(0, 5, 0, 5);

        GridBagConstraints constraintsComboComparador = new GridBagConstraints();
        constraintsComboComparador.gridx = 1;
        constraintsComboComparador.fill = GridBagConstraints.NONE;
        constraintsComboComparador.weightx = 0;
        constraintsComboComparador.weighty = 0;
        constraintsComboComparador.gridy = 0;
        constraintsComboComparador.insets = new Insets(0, 5, 0, 5);

        this.labelE = new JLabel("E");

        // Starts with a plain alphanumeric editor because no field is selected yet.
        // criarCampoEdicao(null) also stores it in campoParametro.
        this.add(criarCampoEdicao(null), constraintsCampoParametroPesquisa);
        this.add(this.getComboComparador(), constraintsComboComparador);
        this.add(this.getComboCampos(), constraintsComboCamposDoRegistroPesquisar);
        this.add(this.getBotaoPesquisar(), constraintsBotaoPesquisar);
        this.add(this.getBotaoRecarregar(), constraintsBotaoRecarregar);
        // The comparator stays hidden until a numeric or date field is picked. While hidden,
        // getComparadorSelecionado returns null and montarFiltros falls back to a default
        // comparator.
        this.getComboComparador().setVisible(false);
    }

    /**
     * Cria o combo de campos a partir dos metadados do registro
     * 
     * @return combo de campos
     */
    protected JComboBox getComboCampos() {
        if (comboCampos == null) {
            // Each time the user picks a field, the parameter editor is rebuilt to match that
            // field's type.
            comboCampos = new JComboBox(
                    new CampoComboBoxModel(this.metadadosRegistro.getMetadadosCampos()));

            comboCampos.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    atualizarCampoParametro();
                }
            });
        }

        return comboCampos;
    }

    /**
     * Cria o combo de comparadores
     * 
     * @return combo de comparadores
     */
    protected JComboBox getComboComparador() {
        if (comboComparador == null) {
            comboComparador = new JComboBox();
            DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
            // The leading null entry lets the user clear the comparator choice, which
            // montarFiltros then replaces with a default.
            comboModel.addElement(null);
            comboModel.addElement(EnumComparadores.a);
            comboModel.addElement(EnumComparadores.c);
            comboModel.addElement(EnumComparadores.d);
            comboModel.addElement(EnumComparadores.e);
            comboModel.addElement(EnumComparadores.f);
            comboModel.addElement(EnumComparadores.b);

            // Inclusao do comparador de intervalo
            comboModel.addElement(EnumComparadores.i);
            comboComparador.setModel(comboModel);

            comboComparador.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    atualizarCampoEntre();
                }
            });

        }

        return comboComparador;
    }

    /**
     * Atualiza a interface gráfica quando o comparador selecionado muda
     */
    protected void atualizarCampoEntre() {
        // Removo o componente
        if (campoParametroEntre != null) {
            this.remove(campoParametroEntre);
            this.remove(labelE);
        }

        if (this.getComparadorSelecionado() == EnumComparadores.i) {
            // Location do campo entre
            MetadadosCampo metadadosCampo = (MetadadosCampo) this.comboCampos.getSelectedItem();
            GridBagConstraints constraintsLabelE = new GridBagConstraints();
            constraintsLabelE.gridx = 3;
            constraintsLabelE.fill = GridBagConstraints.NONE;
            constraintsLabelE.weightx = 0;
            constraintsLabelE.weighty = 0;
            constraintsLabelE.gridy = 0;
            constraintsLabelE.insets = new Insets(5, 5, 5, 18);

            GridBagConstraints constraintsCampoParametroPesquisaEntre = new GridBagConstraints();
            constraintsCampoParametroPesquisaEntre.gridx = 4;
            constraintsCampoParametroPesquisaEntre.fill = GridBagConstraints.HORIZONTAL;
            constraintsCampoParametroPesquisaEntre.weightx = 1;
            constraintsCampoParametroPesquisaEntre.weighty = 0;
            constraintsCampoParametroPesquisaEntre.gridy = 0;
            constraintsCampoParametroPesquisaEntre.insets = new Insets(5, 5, 5, 5);

            campoParametroEntre = this.criarCampoEdicao(metadadosCampo);

            this.add(campoParametroEntre, constraintsCampoParametroPesquisaEntre);
            this.add(labelE, constraintsLabelE);

            // After the components change, the container must be laid out again and repainted. The
            // painting is also forced right away through getGraphics, which is null while the
            // panel is not displayable; the context it creates is then disposed.
            this.revalidate();
            this.repaint();
            Graphics g = this.getGraphics();
            this.update(g);
            if (g != null) {
                g.dispose();
            }

        }

        this.revalidate();
        this.repaint();
        Graphics g = this.getGraphics();
        this.update(g);
        if (g != null) {
            g.dispose();
        }
    }

    /**
     * Atualiza o campo de parãmetro (texto, combo, data, inteiro, etc.)
     * 
     */
    protected void atualizarCampoParametro() {
        MetadadosCampo metadadosCampo = (MetadadosCampo) this.comboCampos.getSelectedItem();

        GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
        constraintsCampoParametroPesquisa.gridx = 2;
        constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
        constraintsCampoParametroPesquisa.weightx = 1;
        constraintsCampoParametroPesquisa.weighty = 0;
        constraintsCampoParametroPesquisa.gridy = 0;
        constraintsCampoParametroPesquisa.insets = new Insets(5, 5, 5, 5);

        if (campoParametro != null) {
            this.remove(campoParametro);
        }
        if (campoParametroEntre != null) {
            this.remove(campoParametroEntre);
            this.remove(labelE);
        }
        // The new editor goes in column 2, replacing the old one. Any interval editor is dropped
        // because it belonged to the previous field's type; a new one is made below while the
        // interval comparator stays chosen.
        campoParametro = this.criarCampoEdicao(metadadosCampo);

        this.add(campoParametro, constraintsCampoParametroPesquisa);

        this.revalidate();
        this.repaint();
        Graphics g = this.getGraphics();
        this.update(g);
        if (g != null) {
            g.dispose();
        }

        // The editor component code in the metadata must be a numeric string; any other value
        // makes parseInt throw. The same applies in criarCampoEdicao and montarFiltros.
        IConfiguradorComponenteSwixml tipoCampo = EnumComponentesSwixml.getComponenteSwixml(Integer
                .parseInt(metadadosCampo.getMetadadosEdicao().getComponente()));

        if (tipoCampo == EnumComponentesSwixml.DATA || tipoCampo == EnumComponentesSwixml.DECIMAL
                || tipoCampo == EnumComponentesSwixml.MOEDA
                || tipoCampo == EnumComponentesSwixml.INTEIRO
                || tipoCampo == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR
                || tipoCampo == EnumComponentesSwixml.PORCENTAGEM) {
            // Comparators are offered only for dates, numbers, money and percentages. Other field
            // types are searched with the default comparator chosen in montarFiltros.
            this.comboComparador.setVisible(true);
        } else {
            this.comboComparador.setVisible(false);
        }
        atualizarCampoEntre();
    }

    /**
     * Cria um campo de edição dinamicamente a partir da definição do campo (metadados)
     * 
     * @param campo metadados do campo; se nulo, cria um campo alfanumérico
     * @return campo de edição
     */
    protected JEditCampo criarCampoEdicao(MetadadosCampo campo) {
        try {
            if (campo == null) {
                // With no metadata, a plain alphanumeric editor is created and also stored as
                // campoParametro.
                this.campoParametro = new JEditAlfaSwixml();
                return this.campoParametro;
            }

            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.newDocument();
            IConfiguradorComponenteSwixml componente = EnumComponentesSwixml
                    .getComponenteSwixml(Integer.parseInt(campo.getMetadadosEdicao()
                            .getComponente()));
            // Combo editors, and any component whose code is above 800, are shown as plain text in
            // the search, so the user types the value instead of picking it.
            if (componente == EnumComponentesSwixml.COMBO_EDIT_COLECAO
                    || componente == EnumComponentesSwixml.COMBO_EDIT_CODIGO
                    || componente.getCodigo() > 800) {
                componente = EnumComponentesSwixml.TEXTO;

            }
            // The editor is built as a DOM element and rendered through SwiXML, the same way as in
            // the edit screens. This uses the custom object map kept in the session attribute
            // "map_objetos_customizados".
            document.appendChild(ScreenBuilder.createEditElement(document, this.metadadosRegistro,
                    campo, componente, false, true, (Map) this.fabricaObjetos.obterInstancia(Sessao.class).obterAtributo(
                            EditionTreeBuilder.CUSTOM_COMPONENTS_KEY), fabricaObjetos));

            org.jdom.Document jdomDocument = new DOMBuilder().build(document);
            SwingEngine swingEngine = new SwingEngine();

            return (JEditCampo) swingEngine.render(jdomDocument);

        } catch (Exception e) {
            // Any failure only prints the stack trace and returns null, so callers end up adding
            // or storing a null editor.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Valor da pesquisa
     * 
     * @return valor do campo de parâmetro
     */
    public String getValorPesquisa() {
        // Throws if campoParametro is null, for example after criarCampoEdicao failed.
        return this.campoParametro.getInformacao().asString();
    }

    /**
     * Valor do segundo campo da pesquisa (E)
     * 
     * @return valor do segundo campo, ou nulo se não existir
     */
    public String getValorPesquisaEntre() {
        if (campoParametroEntre != null) {
            return this.campoParametroEntre.getInformacao().asString();
        }

        return null;
    }

    /**
     * Botão de pesquisar registros
     * 
     * @return botão de pesquisar registros
     */
    public JButton getBotaoPesquisar() {
        if (this.botaoPesquisar == null) {
            ImageIcon icone = new ImageIcon(this.getClass().getResource("/icones/lupa2.gif"));

            botaoPesquisar = new JButton(icone);
        }

        return botaoPesquisar;
    }

    /**
     * Botão de recarregar todos os registros
     * 
     * @return botão de recarregar todos os registros
     */
    public JButton getBotaoRecarregar() {
        if (this.botaoRecarregar == null) {
            ImageIcon icon = new ImageIcon(this.getClass().getResource("/icones/recarregar.png"));
            botaoRecarregar = new JButton(icon);
            botaoRecarregar.setToolTipText("Recarregar todos os registros");
        }

        return botaoRecarregar;
    }

    /**
     * Comparador selecionado
     * 
     * @return o comparador selecionado
     */
    public EnumComparadores getComparadorSelecionado() {
        if (this.comboComparador.isVisible()) {
            return (EnumComparadores) comboComparador.getSelectedItem();
        } else {
            return null;
        }
    }

    /**
     * Campo selecionado (metadados)
     * 
     * @return o campo selecionado
     */
    public MetadadosCampo getCampoSelecionado() {
        return (MetadadosCampo) this.getComboCampos().getSelectedItem();
    }

    /**
     * Montar os filtros da pesquisa
     * 
     * @return filtros da pesquisa
     */
    public List<FiltroCampoValorComparador> montarFiltros() {
        // Builds the search filters for the selected field. Returns null, after showing a message,
        // when no field is selected. Returns an empty list when the parameter values are blank.
        MetadadosCampo campo = getCampoSelecionado();
        String valor = getValorPesquisa();

        // Valor caso campo entre
        String valorEntre = getValorPesquisaEntre();
        EnumComparadores comparador = this.getComparadorSelecionado();
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

        EnumTipoPersistencia tipoPersistencia = null;

        if (campo == null) {
            GerenciadorMensagens.getInstancia()
                    .exibirMensagem("Informe o campo em que deseja pesquisar.");
            return null;
        }

        if (campo.getTipo() == EnumTipoCampo.CARACTER) {
            // For text fields a trailing "%" is appended, giving a prefix match; "abc" becomes
            // "abc%". A null interval value becomes the string "null%".
            valor = valor + "%";

            // Pesquisa tipo Entre caso caracter
            valorEntre = valorEntre + "%";
        }

        // No comparator is selected when the combo is hidden or set to its blank first entry. Text
        // fields then use g and all other fields use a.
        if (comparador == null) {
            if (campo.getTipo() == EnumTipoCampo.CARACTER) {
                comparador = EnumComparadores.g;
            } else {
                comparador = EnumComparadores.a;
            }
        }

        IConfiguradorComponenteSwixml componente = EnumComponentesSwixml
                .getComponenteSwixml(Integer.parseInt(campo.getMetadadosEdicao().getComponente()));

        // Integer and percentage editors get their own persistence type; every other field passes
        // null.
        if (componente == EnumComponentesSwixml.INTEIRO
                || componente == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR
                || componente == EnumComponentesSwixml.PORCENTAGEM) {
            tipoPersistencia = EnumTipoPersistencia.o;
        }

        // Comparador com atributos entre
        if (comparador == EnumComparadores.i) {
            // The interval becomes two filters on the same field, using comparators e and f for
            // the first and second values. If either value is blank, no filter is added. valorEntre
            // must not be null here, which requires the second editor to exist.
            if (campo != null && !valor.trim().equals("") && !valorEntre.trim().equals("")) {
                filtros.add(new FiltroCampoValorComparador(campo.getId(), valor, EnumComparadores.e,
                        tipoPersistencia));
                filtros.add(new FiltroCampoValorComparador(campo.getId(), valorEntre, EnumComparadores.f,
                        tipoPersistencia));
            }
        } else {
            // A blank parameter adds no filter. For text fields valor is at least "%", so this check
            // never drops them.
            if (campo != null && !valor.trim().equals("")) {
                filtros.add(new FiltroCampoValorComparador(campo.getId(), valor, comparador,
                        tipoPersistencia));
            }
        }

        return filtros;
    }
}
