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

/**
 * TableModel para Registros Carregados Sob Demanda que sao mostrados em
 * Tabelas.
 */
public class DataSourceTableModel2 implements ModeloTabelaOpcoes {

	/**
	 * Injected after construction; every error path below relies on it being set.
	 */
	@Inject
	protected ErrorHandler exceptionHandler;

	protected IDataSource dataSource;

	protected List<TableModelListener> listeners = new ArrayList<TableModelListener>();

	public DataSourceTableModel2(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	@Override
	public Class<?> getColumnClass(int coluna) {
		return String.class;
	}

	@Override
	public int getColumnCount() {
		// Fixed at code and description. The offset branch in getValueAt is reached only by direct
		// calls with a larger column.
		return 2;
	}

	@Override
	public String getColumnName(int coluna) {
		if (coluna == 0) {
			return "Código";
		} else {
			return "Descrição";
		}
	}

	/**
	 * Errors go to the handler, and the table then reports zero rows.
	 */
	@Override
	public int getRowCount() {
		try {
			return (int) dataSource.getQtdeItens();
		} catch (ExcecaoRegistro e) {
			exceptionHandler.handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			exceptionHandler.handleError(e);
		}
		return 0;
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		// Negative rows return null without querying the data source.
		if (linha < 0) {
			return null;
		}
		try {
			IItemDataSourceComValidade item = dataSource.getItem(linha);
			if (item == null) {
				return null;
			}
			if (coluna == 0) {
				return item.getCodigo();
			} else if (coluna == 1) {
				return item.getDescricao();
			} else {
				// se coluna for maior que 1, ela pega o valor deslocado 2
				// posicoes pois na posicao 0 eh o codigo e em 1 a descricao
				// a partir da segunda posicao ele pega a posicao relativa do
				// Map
				return item.getOutrosCampos().values().toArray()[coluna - 2];
			}
		} catch (ExcecaoRegistro e) {
			// The row is printed, the error is handed to the handler, and the cell shows null.
			System.out.println(linha);
			exceptionHandler.handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			System.out.println(linha);
			exceptionHandler.handleError(e);
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setValueAt(Object value, int linha, int coluna) {
		// nao faz nada pois nada eh editalve
	}

	/**
	 * The column is ignored; the search is by value only.
	 */
	public boolean existe(String valorPesquisar, int coluna) {
		try {
			return dataSource.existe(valorPesquisar);
		} catch (ExcecaoAcessoPersistencia e) {
			exceptionHandler.handleError(e);
		}
		return false;
	}

	/**
	 * The column is ignored. Position 0 holds the code and position 1 the description; a code not
	 * in the data source gives its own value and "Código Inválido.".
	 */
	public ElementoTabela buscarElemento(String valorPesquisar, int coluna) {
		try {
			ElementoTabela elementoTabela = new ElementoTabela();
			IItemDataSourceComValidade item = dataSource
					.getItem(valorPesquisar);
			if (item == null) {
				elementoTabela.setConteudo(0, valorPesquisar);
				elementoTabela.setConteudo(1, "Código Inválido.");
				return elementoTabela;
			}
			elementoTabela.setConteudo(0, item.getCodigo());
			elementoTabela.setConteudo(1, item.getDescricao());
			return elementoTabela;
		} catch (ExcecaoRegistro e) {
			exceptionHandler.handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			exceptionHandler.handleError(e);
		}
		return null;
	}

	public ElementoTabela getElementoLinha(long indiceLinha) {
		try {
			ElementoTabela elementoTabela = new ElementoTabela();
			IItemDataSourceComValidade item = dataSource.getItem(indiceLinha);
			elementoTabela.setConteudo(0, item.getCodigo());
			elementoTabela.setConteudo(1, item.getDescricao());
			return elementoTabela;
		} catch (ExcecaoRegistro e) {
			exceptionHandler.handleError(e);
		} catch (ExcecaoAcessoPersistencia e) {
			exceptionHandler.handleError(e);
		}
		return null;
	}

	/**
	 * Listeners get a whole-table change event only when filtering succeeds.
	 */
	public void filtrar(String stringFiltro, int coluna) {
		try {
			// coluna tem que estar de acordo com a coluna da tabela e nao com o
			// indice do IItemDataSourceComValidade.outroscampos (Deslocar 2
			// pois codigo e descricao nao sao exibidas no Map outrosCampos
			dataSource.filtrarDataSource(stringFiltro, coluna);
			notificarListeners();
		} catch (ExcecaoAcessoPersistencia e) {
			exceptionHandler.handleError(e);
		}
	}

	protected void notificarListeners() {
		for (TableModelListener listener : listeners) {
			listener.tableChanged(new TableModelEvent(this));
		}
	}
	
	public IDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * No listeners are notified here, and errors become unchecked instead of going to the handler.
	 */
	public void ordenarColuna(int coluna) {
		try {
			//coluna tem que estar de acordo com a coluna da tabela e nao com o indice do IItemDataSourceComValidade.outroscampos (Deslocar 2 pois codigo e descricao nao sao exibidas no Map outrosCampos 
			dataSource.ordenarItens(coluna);
		} catch (ExcecaoRegistro e) {
			throw new RuntimeException(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
	}

	public int getTamanhoMaiorCodigo() {
		return dataSource.getTamanhoMaiorCodigo();
	}	

}
