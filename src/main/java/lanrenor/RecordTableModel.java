/*
 * Presents the records reached through the inherited navigation, given a parent id and filters, as
 * a read-only Swing table with one row per record and one text column per displayed field. Columns
 * are fixed at construction, from the search metadata or from the fields flagged for display.
 * getValueAt moves to the row's record and formats the field, either through the column's
 * component or, for combo columns, as a code-description lookup. Insert, update, delete, clear and
 * reload go through the superclass first and then raise table events that also reset the one-cell
 * cache.
 */
package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosPesquisa;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class RecordTableModel extends ModeloNavegacaoRegistro implements
		TableModel {

	protected List<TableModelListener> tableModelListeners = new ArrayList<TableModelListener>();
	protected List<MetadadosCampo> camposExibidos = new ArrayList<MetadadosCampo>();
	/**
	 * One formatter per column; in the flagged-field branch the array is sized for every field, so
	 * the slots past the displayed count stay null.
	 */
	protected IConfiguradorComponenteSwixml[] componentes;
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	private RecordTableModel(IPersistencia persistenciaEscrituracao,
			MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai,
				filtro);
		configurarColunas();
	}

	public static RecordTableModel criar(IPersistencia persistenciaEscrituracao,
			MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro,
			FabricaObjetosVep fabricaObjetos)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		RecordTableModel tableModel = new RecordTableModel(persistenciaEscrituracao,
				metadadosRegistro, idRegistroPai, filtro);
		fabricaObjetos.injetarMembros(tableModel);
		return tableModel;
	}

	protected void configurarColunas() {
		// Pegando metadados da pesquisa
		MetadadosPesquisa metadadosPesquisa = metadadosRegistro
				.getMetadadosEdicaoRegistro().getMetadadosPesquisa();
		// Tentando pegar Campos Exibidos cadastrados na Pesquisa
		if (metadadosPesquisa != null
				&& metadadosPesquisa.getCamposExibidos() != null) {
			// Columns follow this list's order, so {"a","b"} gives field a in column 0 and field b
			// in column 1, whatever their order or display flag in the record.
			String[] camposExibidosNaPesquisa = metadadosPesquisa
					.getCamposExibidos();
			componentes = new IConfiguradorComponenteSwixml[camposExibidosNaPesquisa.length];
			// Definindo campos exibidos na pesquisa
			int indice = 0;
			for (String campoExibidoNaPesquisa : camposExibidosNaPesquisa) {
				MetadadosCampo metadadosCampo = metadadosRegistro
						.getMetadadosCampo(campoExibidoNaPesquisa);
				camposExibidos.add(metadadosCampo);
				configurarComponente(indice, metadadosCampo);
				indice++;
			}
		}
		// Nao existem campos exibidos cadastrados na pesquisa - usa os campos
		// marcados para exibicao
		else {
			List<MetadadosCampo> listaTodosCampos = metadadosRegistro
					.getMetadadosCampos();
			componentes = new IConfiguradorComponenteSwixml[listaTodosCampos
					.size()];
			int indice = 0;
			for (MetadadosCampo campo : listaTodosCampos) {
				// indice advances only for shown fields, so columns stay contiguous: with a shown,
				// b hidden and c shown, c becomes column 1.
				if (campo.getMetadadosEdicao().isExibir()) {
					camposExibidos.add(campo);
					configurarComponente(indice, campo);
					indice++;
				}
			}
		}		
	}

	protected void configurarComponente(int coluna,
			MetadadosCampo metadadosCampo) {
		// The component code must be an integer string, or Integer.parseInt throws
		// NumberFormatException.
		componentes[coluna] = EnumComponentesSwixml
				.getComponenteSwixml(Integer.parseInt(metadadosCampo
						.getMetadadosEdicao().getComponente()));
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		tableModelListeners.add(listener);
	}

	@Override
	public int getColumnCount() {
		return camposExibidos.size();
	}

	@Override
	public Class getColumnClass(int col) {
		return java.lang.String.class;
	}

	@Override
	public String getColumnName(int col) {
		return camposExibidos.get(col).getRotulo();
	}

	@Override
	public boolean isCellEditable(int linha, int col) {
		return false;
	}
	
	/**
	 * Last cell read. The record is fetched again when the row or column differs from the previous
	 * call, or after the records or the current record have changed.
	 */
	private int linhaCache = -1;
	private int colunaCache = -1;

	@Override
	public int getRowCount() {
		try {
			// The long total is cast to int; an IllegalStateException counts as an empty table,
			// and other failures are rethrown unchecked.
			return (int) getTotalRegistros();
		} catch (ExcecaoRegistro e) {
			throw new RuntimeException(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		try {
			IConfiguradorComponenteSwixml swixml = componentes[coluna];
			
			// The record is fetched again whenever the cell differs from the last one, so reading
			// a row across its columns fetches it once per column; the cache only saves repeated
			// reads of one cell. irParaIndice gets the row plus one, so row 0 asks for index 1.
			if (linha != linhaCache || coluna != colunaCache) {
				registroAtual = irParaIndice(linha + 1);
				linhaCache = linha;
				colunaCache = coluna;
			}

			if (registroAtual == null) {
				return null;
			}			
				
			MetadadosCampo campo = camposExibidos.get(coluna);		
						
			Campo campoRegistro = registroAtual.getCampo(campo.getId());			
			
			if (campoRegistro == null){
				return null;
			}
			
			String texto = null;
			if (swixml == EnumComponentesSwixml.COMBO_EDIT_COLECAO) {

				if (campo.getMetadadosValorValido().getDataSource() != null) {
					// The data source is looked up by the name in the valid-value metadata on
					// every such cell read; a stored value with no matching item is shown raw.
					IDataSource dataSource = (IDataSource) fabricaObjetos
							.obterObjeto(campo.getMetadadosValorValido().getDataSource());					
					
					IItemDataSourceComValidade item = dataSource.getItem(campoRegistro.getValor());
					if (item != null) {
						if (item.getCodigo() == null || item.getCodigo().equals("")) {
							texto = "";
						} else {
						
							texto = (item.getCodigo() != null && !item.getCodigo().equals("") ? item.getCodigo() : "") + " - ";
									
							texto += (item.getDescricao() != null && !item.getDescricao().equals("") ? item.getDescricao(): "");
	
							if (texto.trim().equals("-")) {
								texto = "";
							}
						}
						
						
					} else {
						texto = campoRegistro.getValor();
					}					
				} else {
					// The description comes from the value-to-description map: value "3" mapped to
					// "Ativo" gives "3 - Ativo", while a null value with no description gives " -
					// ", which trims to "-" and is shown empty.
					texto = (campoRegistro.getValor() != null ? campoRegistro.getValor() : "")
							+ " - "
							+ (campo.getMetadadosValorValido().getValorDescricao().get(campoRegistro.getValor()) != null ? campo
									.getMetadadosValorValido().getValorDescricao().get(campoRegistro.getValor())
									: "");
					if (texto.trim().equals("-")) {
						texto = "";
					}
				}
			} else {
				// Other columns are formatted by the column's component using the field's decimal
				// places.
				texto = campoRegistro != null ? swixml.formatarCampo(
						campoRegistro.getValor(), campo.getCasasDecimais())
						: "";
			}
			
			return texto;
		} catch (ExcecaoRegistro e) {
			// ExcecaoRegistro is rethrown unchanged, which compiles without a throws clause only
			// because it is unchecked; persistence errors are wrapped in RuntimeException.
			throw e;
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}		
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		tableModelListeners.remove(listener);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {

	}

	public Registro getRegistroLinha(int linha) throws ExcecaoRegistro, ExcecaoAcessoPersistencia {		
		// Resets the cache so the next getValueAt fetches again instead of reusing the last cell's
		// record.
		linhaCache = -1;
		return irParaIndice(linha + 1);	
	}

	@Override
	public void atualizarRegistro(Registro registro)
			throws ExcecaoAcessoPersistencia {
		// The event row comes from contarRegistrosFilhos: before the superclass call for update
		// and delete, after it for insert.
		int linhaRegistro = (int) contarRegistrosFilhos(registro);
		super.atualizarRegistro(registro);
		notificarListeners(linhaRegistro, TableModelEvent.UPDATE);
	}

	@Override
	public void incluirRegistro(Registro registro)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		super.incluirRegistro(registro);
		int linhaRegistro = (int) contarRegistrosFilhos(registro);
		notificarListeners(linhaRegistro, TableModelEvent.INSERT);
	}

	@Override
	public void excluirRegistro(Registro registro)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistro {
		int linhaRegistro = (int) contarRegistrosFilhos(registro);
		super.excluirRegistro(registro);				
		notificarListeners(linhaRegistro, TableModelEvent.DELETE);		
	}

	@Override
	public void limparRegistros() throws ExcecaoRegistro,
			ExcecaoAcessoPersistencia {
		super.limparRegistros();
		// Every row is gone: listeners are told that the whole table changed.
		notificarListeners();
	}

	protected void notificarListeners(int linhaRegistro, int tipoEvento) {
		linhaCache = -1;
		// One event covers just that row, with linhaRegistro as both first and last row and all
		// columns, and every listener gets the same event object.
		TableModelEvent evento = new TableModelEvent(this, linhaRegistro,
				linhaRegistro, TableModelEvent.ALL_COLUMNS, tipoEvento);
		for (TableModelListener listener : tableModelListeners) {
			listener.tableChanged(evento);
		}
	}

	/**
	 * Tells the listeners that all rows may have changed, as after a reload.
	 */
	protected void notificarListeners() {
		linhaCache = -1;
		TableModelEvent evento = new TableModelEvent(this);
		for (TableModelListener listener : tableModelListeners) {
			listener.tableChanged(evento);
		}
	}

	@Override
	public void recarregar() throws ExcecaoRegistro, ExcecaoAcessoPersistencia {
		super.recarregar();
		// The set may have changed entirely or become empty: a whole-table change event.
		notificarListeners();
	}

}
