/*
 * Tabbed record view whose tabs are built once at construction: ColetorAbas turns the tab
 * configurations into tabs, each added with its component, tooltip and change listeners. Queries
 * such as model, selected record, properties and availability are passed to the selected tab when
 * it is a RecordPanel, and answer null or false otherwise. showRecord walks the configurations in
 * order to find the absolute index of the tab for a given record, selects it and hands the record
 * over. Errors are sent to the error handler taken from the object factory.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ColetorAbas;
import br.gov.tordetra.vepxml.edicao.controller.abas.ICriadorAba;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * Componente de exibição dos registros.
 * É utilizado um JTabbedPane que conterá os componentes para manipulação dos registros
 */
public class RecordTabbedPane extends AbasBase implements RecordPanel {

    private static final long serialVersionUID=3959460717667023901L;

    protected List<ConfiguracaoAba> configuracoesAbas;

    protected DescritorEscrituracao descritor;

    protected FabricaObjetosVep fabricaObjetos;

    protected Registro registroPai;

    protected ErrorHandler tratadorErros;

    protected IPersistencia persistencia;

    protected boolean modoEdicao;

    public RecordTabbedPane(final Registro registroPai,
                            final List<ConfiguracaoAba> configuracoesAbas,
                            final Boolean modoEdicao,
                            final DescritorEscrituracao descritor,
                            final FabricaObjetosVep fabricaObjetos,
                            final boolean exibirBotaoFecharAbas) {
        super(exibirBotaoFecharAbas);
        this.configuracoesAbas = configuracoesAbas;
        this.descritor = descritor;
        this.fabricaObjetos = fabricaObjetos;
        this.registroPai = registroPai;
        this.modoEdicao = modoEdicao;
        // Both services are obtained before carregarAbas, which needs the error handler in its
        // catch blocks; a null modoEdicao would already have thrown on unboxing.
        this.tratadorErros = fabricaObjetos.obterInstancia(ErrorHandler.class);
        this.persistencia = fabricaObjetos.obterInstancia(IPersistencia.class);
        this.carregarAbas();
    }

    protected void carregarAbas() {
        try {
            final List<Aba> abas = ColetorAbas.getInstance().collectAbas(this.configuracoesAbas, this.registroPai, this.fabricaObjetos);
            if (abas.size() > 0) {
                for (final Aba aba : abas) {
                    this.addTab(aba.getTitle(), null, aba.getComponent(), aba.getTooltip());
                    if (aba.getChangeListeners() != null) {
                        for (final ChangeListener listener : aba.getChangeListeners()) {
                            // Each tab's change listeners are registered on the whole pane, so
                            // they hear every tab switch, not only those involving their own tab.
                            this.addChangeListener(listener);
                        }
                    }
                }

            } else {
                // With no tabs, a message label is added only when there is no parent record, its
                // text chosen by edit mode; with a parent, the pane stays empty.
                if (this.registroPai == null) {
                    if (this.modoEdicao) {
                        this.add(new JLabel("Este registro não deve ser informado para esta escrituração."));
                    } else {
                        this.add(new JLabel("Não há lançamentos neste registro"));
                    }
                }
            }
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);

        } catch (final ExcecaoRegistro e) {
            this.tratadorErros.handleError(e);
        }
    }

    /**
     * @return the descritor
     */
    public DescritorEscrituracao getDescritor() {
        return this.descritor;
    }

    @Override
    public FabricaObjetosVep getFabrica() {
        return this.fabricaObjetos;
    }

    /**
     * @return the modelo
     */
    @Override
    public ModeloNavegacaoRegistro getModelo() {
        // Resolved from the selected tab on each call, so the result follows tab switches; a tab
        // that is not a RecordPanel gives null.
        if (this.getSelectedComponent() instanceof RecordPanel) {
            return ((RecordPanel) this.getSelectedComponent()).getModelo();
        }
        return null;
    }

    @Override
    public Registro getSelectedRecord() {
        if (this.getSelectedComponent() instanceof RecordPanel) {
            return ((RecordPanel) this.getSelectedComponent()).getSelectedRecord();
        }
        return null;
    }

    /**
     * @return the modoEdicao
     */
    @Override
    public boolean isModoEdicao() {
        return this.modoEdicao;
    }

    @Override
    public MetadadosRegistro getMetadados() {
        // Metadata comes only from a RecordTablePanel tab; any other tab yields null, which makes
        // showRecord return without selecting anything.
        if (this.getSelectedComponent() instanceof RecordTablePanel) {
            return ((RecordTablePanel) this.getSelectedComponent()).getMetadados();
        }
        return null;
    }

    @Override
    public List<Registro> getSelectedRecords() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
        if (this.getSelectedComponent() instanceof RecordPanel) {
            return ((RecordPanel) this.getSelectedComponent()).getSelectedRecords();
        }
        return null;
    }

    @Override
    public void showRecord(final Registro registro, final boolean modoEdicao) {
        RecordPanel painelExibirRegistro;
        try {
            final MetadadosRegistro metadadosRegistro = this.getMetadados();
            if (metadadosRegistro == null) {
                return;
            }
            final int nivelDoRegistroAtual = PainelRegistroFactory.calcularNivel(metadadosRegistro);
            final List<Registro> registrosAscendentes = this.getModelo().obterRegistrosFilhos(registro);
            // Picks the element at level minus one when the list from obterRegistrosFilhos is long
            // enough, else the record itself; e.g. level 2 with a list of 3 uses index 1, while a
            // list of 1 falls back to the given record.
            final Registro registroNoNivelAtual = registrosAscendentes.size() > (nivelDoRegistroAtual - 1) ? registrosAscendentes.get(nivelDoRegistroAtual - 1) : registro;
            // Running absolute index: each shown configuration either adds its tab count or, when
            // it claims the record, adds its relative index and ends the search. E.g. counts 2 and
            // 3 before a match at relative index 1 give tab 6.
            int indiceAba = 0;
            for (final ConfiguracaoAba configuracaoAba : this.configuracoesAbas) {
                // Configurations not marked to show are skipped and add nothing to the index.
                if (configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibir()) {
                    final ICriadorAba criadorAbas = (ICriadorAba) this.fabricaObjetos.criarObjeto(configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().getMetadadosCriadorAbas());
                    final int indiceAbaVerificada = criadorAbas.getIndiceAba(configuracaoAba, registroNoNivelAtual);
                    if (indiceAbaVerificada != -1) {
                        indiceAba += indiceAbaVerificada;
                        painelExibirRegistro = (RecordPanel) this.getComponentAt(indiceAba);
                        this.setSelectedIndex(indiceAba);
                        // The tab receives the original record, not the level-matched one, and
                        // decides how to display it.
                        painelExibirRegistro.showRecord(registro, modoEdicao);
                        return;
                    } else {
                        indiceAba += criadorAbas.getQtdeAbas(configuracaoAba, registroNoNivelAtual);
                    }
                }

            }


        } catch (final ExcecaoRegistro e) {
            // When no configuration claims the record, the loop ends with the current tab still
            // selected and no error.
            this.tratadorErros.handleError(e);
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);
        }
    }

    @Override
    public Map<String, String> getPropriedades() {
        if (this.getSelectedComponent() instanceof RecordPanel) {
            return ((RecordPanel) this.getSelectedComponent()).getPropriedades();
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        if (this.getSelectedComponent() instanceof RecordPanel) {
            return ((RecordPanel) this.getSelectedComponent()).isAvailable();
        }
        return false;
    }

    @Override
    public void persistChanges() {
        // Only the selected tab is asked to persist; other tabs are not touched.
        if (this.getSelectedComponent() instanceof RecordPanel) {
            ((RecordPanel) this.getSelectedComponent()).persistChanges();
        }
    }

}
