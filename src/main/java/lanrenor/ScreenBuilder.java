/*
 * Turns a record's metadata into a screen XML document. It loads a base panel, adds one grid
 * layout element named gb1, and appends a label and an editor element for each displayed field
 * plus one element for each free-standing label. A field's x position is doubled, so its label
 * takes column 2x and its editor column 2x+1, with y as the row. createSizedEditElement picks the
 * editor element from the component type, editability and field size, and buildOthersMap turns a
 * field's extra id-to-values entries into a map for combos and decimal editors.
 */
package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRotulo;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Monta o documento da tela a partir dos metadados do registro.
 */
public class ScreenBuilder {
    /**
     * Read from the classpath on every buildScreen call.
     */
    public static final String BASE_PANEL_PATH = "/painel/painel-base.xml";

    /**
     * Shared by the whole class and replaced on each buildScreen call, so it holds the gb1 element
     * of the latest screen.
     */
    private static Element gridBagRoot;

    /**
     * Método <code>buildScreen</code>.
     * 
     * @param metadadosRegistro
     * @return Document
     */
    public static Document buildScreen(MetadadosRegistro metadadosRegistro,
            boolean isEdicao,
            Map<Integer, ComponentDescriptor> componentesCustomizados, FabricaObjetosVep fabricaObjetos) {

        Document tela;
        try {
            // Each call loads a fresh copy of the base panel, so every screen gets its own tree.
            tela = GerenciadorXml.getInstancia().carregarDocumento(ScreenBuilder.class.getResourceAsStream(BASE_PANEL_PATH), true);

            gridBagRoot = FabricaElementoArvore.criarElemento(tela, "gb1", "2,2,2,2", "0", "0", "1", "1", "0", "0", String.valueOf(GridBagConstraints.NONE), String
                    .valueOf(GridBagConstraints.WEST));

            // Appended before any component, because each label and editor refers to this layout
            // by the name gb1.
            tela.getDocumentElement().appendChild(gridBagRoot);

            for (MetadadosCampo campo : metadadosRegistro.getMetadadosCampos()) {
                MetadadosEdicaoCampo metadadosEdicao = campo
                        .getMetadadosEdicao();
                // Hidden fields get neither a label nor an editor, so their grid cells stay empty.
                if (!metadadosEdicao.isExibir()) {
                    continue;
                }

                // The component code is stored as text. A non-numeric code throws
                // NumberFormatException, which the catch blocks below do not handle.
                IConfiguradorComponenteSwixml tipoComponente = EnumComponentesSwixml
                        .getComponenteSwixml(Integer.parseInt(metadadosEdicao
                                .getComponente()));
                addFieldRow(metadadosRegistro, tela, campo, metadadosEdicao,
                        tipoComponente, isEdicao, componentesCustomizados, fabricaObjetos);

            }

            for (MetadadosRotulo metadadosRotulo : metadadosRegistro
                    .getMetadadosRotulos()) {

                // A free-standing label starts at column 2x like a field label, but it fills
                // horizontally (fill=2) across its width. For example, x=1, width 3 and y=4 give
                // gridx=2, gridwidth=3 and gridy=4.
                Element gridBagLabel = FabricaElementoArvore
                        .criarElementoGridBag(
                                tela,
                                "gb1",
                                "weightx=1.0D;fill=2;gridwidth="
                                        + metadadosRotulo.getLargura()
                                        + ";gridx="
                                        + metadadosRotulo.getX() * 2
                                        + ";gridy=" + metadadosRotulo.getY());

                Element label = FabricaElementoArvore.criarElemento(tela,
                        metadadosRotulo.getId(), metadadosRotulo.getId(),
                        metadadosRotulo.getConteudo(), null);

                // The font attribute is written only when the label metadata supplies one.
                if (metadadosRotulo.getFonte() != null) {
                    label.setAttribute("font", metadadosRotulo.getFonte());
                }
                label.appendChild(gridBagLabel);

                tela.getDocumentElement().appendChild(label);
            }

        } catch (ExcecaoParseXml e) {
            // Both XML load failures are rethrown unchecked, so a base panel that cannot be read
            // or parsed fails the whole call.
            throw new RuntimeException(e);
        } catch (ExcecaoLeituraXml e) {
            throw new RuntimeException(e);
        }

        return tela;
    }

    /**
     * Método <code>addFieldRow</code>.
     * 
     * @param tela
     * @param metadadosRegistro
     * @param campo
     * @param metadadosEdicao
     */
    public static void addFieldRow(MetadadosRegistro metadadosRegistro,
            Document tela, MetadadosCampo campo,
            MetadadosEdicaoCampo metadadosEdicao,
            IConfiguradorComponenteSwixml tipoComponente, boolean edicao,
            Map<Integer, ComponentDescriptor> componentesCustomizados, FabricaObjetosVep fabricaObjetos) {
        // The label gets only a position, while the editor spans the field width, stretches
        // horizontally and sits one column to the right. For example, x=2, y=5 and width 1 give
        // the label gridx=4 and the editor gridx=5.
        Element gridBagLabel = FabricaElementoArvore.criarElementoGridBag(
                tela, "gb1", "gridx=" + metadadosEdicao.getX() * 2 + ";gridy="
                        + metadadosEdicao.getY());
        Element gridBagEdit = FabricaElementoArvore.criarElementoGridBag(tela,
                "gb1", "weightx=1.0D;fill=2;gridwidth="
                        + metadadosEdicao.getLargura() + ";gridx="
                        + (metadadosEdicao.getX() * 2 + 1) + ";gridy="
                        + metadadosEdicao.getY());

        Element label = FabricaElementoArvore.criarElemento(tela,
                campo.getId(), campo.getId(), campo.getRotulo(), campo.getDescricao());
        boolean obrigatorio = campo.getObrigatoriedade() == EnumTipoObrigatoriedadeCampo.OBRIGATORIO;
        // Read from the field's own edit metadata; buildScreen passes that same object as
        // metadadosEdicao.
        boolean habilitadoParaEdicao = campo.getMetadadosEdicao()
                .isHabilitado();

        Element edit = createSizedEditElement(tela, metadadosRegistro, campo,
                tipoComponente, obrigatorio, habilitadoParaEdicao,
                componentesCustomizados, fabricaObjetos, metadadosEdicao);
        // Outside edit mode no editor is enabled; its size and decimals stay those of the field.
        if (!edicao) {
            edit.setAttribute(FabricaElementoArvore.ATR_HABILITADO, "false");
        }

        // Each element carries its layout constraint as a child, and the label is appended before
        // its editor.
        label.appendChild(gridBagLabel);
        edit.appendChild(gridBagEdit);

        tela.getDocumentElement().appendChild(label);
        tela.getDocumentElement().appendChild(edit);
    }

    /**
     * Método <code>createSizedEditElement</code>.
     * 
     * @param tela
     * @param metadadosCampo
     * @param tipoComponente
     * @param campoObrigatorio
     * @param isEditavel
     * @param metadadosEdicao
     * @return Element
     */
    private static Element createSizedEditElement(Document tela,
            MetadadosRegistro metadadosRegistro,
            MetadadosCampo metadadosCampo,
            IConfiguradorComponenteSwixml tipoComponente,
            boolean campoObrigatorio, boolean isEditavel,
            Map<Integer, ComponentDescriptor> componentesCustomizados, FabricaObjetosVep fabricaObjetos,
            MetadadosEdicaoCampo metadadosEdicao) {

        Element edit;

        // For code combos the extra map always comes from the field's own edit metadata, whatever
        // metadadosEdicao holds.
        if (tipoComponente == EnumComponentesSwixml.COMBO_EDIT_CODIGO) {
            edit = FabricaElementoArvore.criarElemento(tela, metadadosCampo.getId(), null, null, null,
                    null, campoObrigatorio, null, isEditavel, buildOthersMap(metadadosCampo.getMetadadosEdicao()));
        } else if (tipoComponente == EnumComponentesSwixml.COMBO_EDIT_COLECAO) {
            // A null metadadosEdicao, as createEditElement passes, gives a collection combo with
            // no extra map.
            if (metadadosEdicao == null) {
                edit = FabricaElementoArvore.criarElemento(tela, EnumComponentesSwixml.COMBO_EDIT_COLECAO.getTag(),
                        metadadosCampo.getId(), null, null, null, null,
                        campoObrigatorio, null, isEditavel);
            } else {
                edit = FabricaElementoArvore.criarElemento(tela, EnumComponentesSwixml.COMBO_EDIT_COLECAO.getTag(),
                        metadadosCampo.getId(), null, null, null, null, campoObrigatorio,
                        null, isEditavel, buildOthersMap(metadadosEdicao));
            }
        } else {
            if (isEditavel) {
                if (tipoComponente == EnumComponentesSwixml.INTEIRO
                        || tipoComponente == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR) {
                    // A size of 0 or less falls back to the default numeric size, so a size of 8
                    // stays 8 and a size of 0 becomes the default.
                    int tamanho = metadadosCampo.getTamanho() > 0 ? metadadosCampo.getTamanho() : EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO;
                    edit = FabricaElementoArvore.criarElemento(tela, metadadosCampo.getId(), tipoComponente.getTag(),
                            null, null, campoObrigatorio, "", tamanho, isEditavel);
                } else if (tipoComponente == EnumComponentesSwixml.DECIMAL ||
                        tipoComponente == EnumComponentesSwixml.PORCENTAGEM ||
                        tipoComponente == EnumComponentesSwixml.MOEDA) {
                    // Decimal, percentage and currency editors also get the field's decimal places
                    // and its extra map.
                    int tamanho = metadadosCampo.getTamanho() > 0 ? metadadosCampo.getTamanho() : EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO;
                    edit = FabricaElementoArvore.criarElemento(tipoComponente.getTag(), tela, metadadosCampo.getId(), null,
                                    null, campoObrigatorio, "",
                                    tamanho, metadadosCampo
                                    .getCasasDecimais(), isEditavel, buildOthersMap(metadadosCampo.getMetadadosEdicao()));
                } else if (tipoComponente == EnumComponentesSwixml.TEXTO) {
                    // Text editors with no positive size default to 255 characters.
                    int tamanho = metadadosCampo.getTamanho() > 0 ? metadadosCampo.getTamanho() : 255;
                        edit = FabricaElementoArvore.criarElemento(tela, metadadosCampo.getId(),
                                null, null, campoObrigatorio, "", tipoComponente.getTag(),
                                String.valueOf(tamanho), isEditavel);
                } else {
                    // Other editable types take the field size as given, including 0 or negative
                    // values.
                    edit = FabricaElementoArvore.criarElemento(tela, metadadosCampo.getId(),
                            null, null, campoObrigatorio, "", tipoComponente.getTag(),
                            String.valueOf(metadadosCampo.getTamanho()), isEditavel);
                }
            } else {
                // Read-only editors of every non-combo type use the raw field size, with no
                // numeric or text default.
                edit = FabricaElementoArvore.criarElemento(tela, metadadosCampo.getId(),
                        null, null, campoObrigatorio, "", tipoComponente.getTag(),
                        String.valueOf(metadadosCampo.getTamanho()), isEditavel);
            }
        }

        return edit;
    }

    /**
     * Método <code>createEditElement</code>.
     * 
     * @param tela
     * @param metadadosCampo
     * @param tipoComponente
     * @param campoObrigatorio
     * @param isEditavel
     * @return Element
     */
    public static Element createEditElement(Document tela, MetadadosRegistro metadadosRegistro,
            MetadadosCampo metadadosCampo,
            IConfiguradorComponenteSwixml tipoComponente,
            boolean campoObrigatorio, boolean isEditavel,
            Map<Integer, ComponentDescriptor> componentesCustomizados, FabricaObjetosVep fabricaObjetos) {
        // Same as the path used by addFieldRow, except that collection combos built here never get
        // an extra map.
        return createSizedEditElement(tela, metadadosRegistro, metadadosCampo,
                tipoComponente, campoObrigatorio, isEditavel,
                componentesCustomizados, fabricaObjetos, null);
    }

    /**
     * Método <code>buildOthersMap</code>. Constrói o mapa de Outros(chave x
     * valores) a partir do vetor presente na entrada.
     * 
     * @param metadadosEdicao
     * @return Map<String, String[]>
     */
    private static Map<String, String[]> buildOthersMap(
            MetadadosEdicaoCampo metadadosEdicao) {
        // A null list gives a null map, which the callers pass on unchanged.
        if (metadadosEdicao.getOutros() == null) {
            return null;
        }

        Map<String, String[]> outros = new HashMap<String, String[]>();

        for (Iterator<RegistroOutro> iterador = metadadosEdicao.getOutros()
                .iterator(); iterador.hasNext();) {
            RegistroOutro outro = iterador.next();
            // When two entries share an id, the later one replaces the earlier in the map.
            outros.put(outro.getId(), outro.getValores());
        }

        return outros;
    }
}
