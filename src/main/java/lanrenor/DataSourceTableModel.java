/*
 * Adapts an IDataSource into a read-only Swing table model with two string columns, code and
 * description, reading each cell from the data source on demand instead of caching rows. Record
 * and persistence errors raised while reading go to the injected error handler and become a zero
 * row count or a null value, so the table keeps painting. Besides the table calls, it offers
 * lookup by code, fetching a row as an ElementoTabela, sorting delegated to the data source, and a
 * listener list that notificarAlteracao fires.
 */
package lanrenor;

import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import serpro.ppgd.negocio.ElementoTabela;

public class DataSourceTableModel implements ModeloTabelaOpcoes {

    /**
     * Set by field injection, not by the constructor, so it is null until the injector has
     * processed this instance.
     */
    @Inject
    protected ErrorHandler tratadorErros;

    protected IDataSource dataSource;

    /**
     * Listeners registered by the table; in this class only notificarAlteracao calls them, never
     * the reading methods.
     */
    protected List<javax.swing.event.TableModelListener> listeners = new ArrayList<javax.swing.event.TableModelListener>();

    public DataSourceTableModel(final IDataSource dataSource) {
        super();
        this.dataSource = dataSource;
    }


    @Override
    public void addTableModelListener(final TableModelListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public Class<?> getColumnClass(final int coluna) {
        // Every column index, including any beyond the first two, is reported as String.
        return String.class;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(final int coluna) {
        if (coluna == 0) {
            return "Código";
        }
        return "Descrição";
    }

    @Override
    public int getRowCount() {
        try {
            // The long count from the data source is narrowed with a plain cast, so a count above
            // Integer.MAX_VALUE would wrap to a wrong int.
            return (int) this.dataSource.getQtdeItens();
        } catch (final ExcecaoRegistro e) {
            this.tratadorErros.handleError(e);
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);
        }
        // Reached only after an exception has been handed to the error handler, so a failing data
        // source shows as an empty table.
        return 0;
    }

    @Override
    public Object getValueAt(final int linha, final int coluna) {
        try {
            // The item is fetched by row index on every cell request; a null item yields an empty
            // cell.
            final IItemDataSourceComValidade item = this.dataSource.getItem(linha);
            if (item == null) {
                return null;
            }

            if (coluna == 0) {
                return item.getCodigo();
            }
            if (coluna == 1) {
                return item.getDescricao();
            }
            // Columns from 2 on are read from the item's other fields in the map's iteration
            // order, e.g. column 3 takes the second value; getColumnCount reports 2, so the table
            // itself does not ask for these.
            return item.getOutrosCampos().values().toArray()[coluna - 2];

        } catch (final ExcecaoRegistro e) {
            this.tratadorErros.handleError(e);
            return null;
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);
            return null;
        }
    }

    @Override
    public boolean isCellEditable(final int linha, final int coluna) {
        return false;
    }

    @Override
    public void removeTableModelListener(final TableModelListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setValueAt(final Object valor, final int linha, final int coluna) {
        return;
    }

    /**
     * The answer comes from the data source's existe lookup by value, whatever column is passed; a
     * persistence error is reported and gives false.
     */
    public boolean contemValor(final String valorPesquisar, final int coluna) {
        try {
            return this.dataSource.existe(valorPesquisar);
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);
            return false;
        }
    }

    /**
     * Looks the value up as a code. When found, the element holds the item's code and description;
     * when not, it holds the searched value and the text "Código Inválido." so a row can still be
     * shown. Null is returned only after an error was reported.
     */
    public ElementoTabela buscarItem(final String valorPesquisar, final int coluna) {

        try {
            final ElementoTabela elementoTabela = new ElementoTabela();
            final IItemDataSourceComValidade item = this.dataSource.getItem(valorPesquisar);
            if (item != null) {
                elementoTabela.setConteudo(0, item.getCodigo());
                elementoTabela.setConteudo(1, item.getDescricao());

                return elementoTabela;
            } else {
                elementoTabela.setConteudo(0, valorPesquisar);
                elementoTabela.setConteudo(1, "Código Inválido.");
                return elementoTabela;
            }
        } catch (final ExcecaoRegistro e) {
            this.tratadorErros.handleError(e);
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);
        }
        return null;
    }

    /**
     * Builds the same two-column element as buscarItem, but by row index; errors are reported and
     * give null.
     */
    public ElementoTabela getElementoLinha(final long indiceLinha) {
        try {
            final ElementoTabela elementoTabela = new ElementoTabela();
            final IItemDataSourceComValidade item = this.dataSource.getItem(indiceLinha);
            elementoTabela.setConteudo(0, item.getCodigo());
            elementoTabela.setConteudo(1, item.getDescricao());

            return elementoTabela;

        } catch (final ExcecaoRegistro e) {
            this.tratadorErros.handleError(e);
        } catch (final ExcecaoAcessoPersistencia e) {
            this.tratadorErros.handleError(e);
        }
        return null;
    }

    /**
     * A new whole-table change event is created for each listener.
     */
    protected void notificarAlteracao() {
        for (final TableModelListener listener : this.listeners) {
            listener.tableChanged(new TableModelEvent(this));
        }
    }

    /**
     * Unlike the reading methods, errors here are not sent to the error handler but rethrown
     * unchecked, so the caller sees the failure.
     */
    public void ordenarPorColuna(final int coluna) {
        try {
            this.dataSource.ordenarItens(coluna);
        } catch (final ExcecaoRegistro e) {
            throw new RuntimeException(e);
        } catch (final ExcecaoAcessoPersistencia e) {
            throw new RuntimeException(e);
        }
    }

    public int getTamanhoMaiorCodigo() {
        return this.dataSource.getTamanhoMaiorCodigo();
    }

}
