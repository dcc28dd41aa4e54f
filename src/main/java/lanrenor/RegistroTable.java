/*
 * Record table that sizes its columns from the field metadata once a Graphics is available,
 * retrying on each paint until it succeeds. It switches between horizontal scrolling and stretched
 * columns as its parent is resized, comparing against the total width recorded by the sizing pass.
 * Model listeners keep a row selected after inserts, deletes and updates. Selection changes and
 * double clicks are read from the RecordTableModel and passed to the registered
 * RecordSelectionListener objects, with persistence and record errors sent to the error handler.
 */
package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table of records whose column widths come from the record metadata, and which forwards selection
 * and double clicks to RecordSelectionListener listeners.
 */
public class RegistroTable extends TabelaBase {
	protected ErrorHandler tratadorExcecao;
    protected MetadadosRegistro metadados;
    protected List<Registro> registros;
    protected List<RecordSelectionListener> listeners = new ArrayList<RecordSelectionListener>();
    /**
     * Sum of column widths from the last sizing pass; stays 0 until sizing succeeds.
     */
    protected int larguraTotal;
    protected Component componentePai;
    /**
     * Set once dimensionarColunas runs with a Graphics; paint keeps retrying until then.
     */
    protected boolean colunasDimensionadas;

    public RegistroTable(MetadadosRegistro metadadosRegistro,
                         ErrorHandler tratadorExcecao,
                         Component componentePai) {
        super();
        this.colunasDimensionadas = false;
        this.tratadorExcecao = tratadorExcecao;
        this.metadados = metadadosRegistro;
        this.componentePai = componentePai;
        this.getTableHeader().setResizingAllowed(true);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        componentePai.addComponentListener(new ComponentListener() {

        	public void componentHidden(ComponentEvent e) {
        		
        	}
        	
        	public void componentMoved(ComponentEvent e) {
        		
        	}
        	
        	// When the columns are wider than the table's container the table scrolls
        	// horizontally; otherwise they stretch to fill. Without a container they always
        	// stretch.
        	public void componentResized(ComponentEvent e) {
        		if (getParent() != null) {
	        		if ( RegistroTable.this.larguraTotal > RegistroTable.this.getParent().getWidth() ) {
	        			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	                    resizeAndRepaint();
	        		}
	        		else {
	        			setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	                    resizeAndRepaint();
	        		}
        		}
        		else {
        			setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    resizeAndRepaint();        			
        		}
        	}
        	
        	public void componentShown(ComponentEvent e) {
        		
        	}
        });

    }

    /**
     * Closes the previous RecordTableModel's iterator before switching models, then adds the two
     * listeners to the new model and sizes the columns. Sizing may do nothing yet if there is no
     * Graphics, in which case paint retries it. A persistence error from any step goes to the
     * error handler.
     */
    public void setModel(TableModel dataModel) {

        try {
            if (getModel() != null && getModel() instanceof RecordTableModel)
                ((RecordTableModel) getModel()).fecharIterador();

            super.setModel(dataModel);

            if (dataModel != null) {
                dataModel.addTableModelListener(new RegistroTableListener());

                // When an insert leaves exactly two rows, the table is redrawn at once.
                // getGraphics may return null here, and update is then given that null; a context
                // it creates is disposed after the redraw.
                dataModel.addTableModelListener(new TableModelListener() {

                    public void tableChanged(TableModelEvent evento) {
                                TableModel source = (TableModel) evento.getSource();

                                if (evento.getType() == TableModelEvent.INSERT &&
                                    source.getRowCount() == 2)
                                {
                                        Graphics graphics = getGraphics();
                                        update(graphics);
                                        if (graphics != null)
                                            graphics.dispose();
                                }

                    }
                });
            }

            configurarColunas();

        } catch (ExcecaoAcessoPersistencia e) {
            tratadorExcecao.handleError(e);
        };
    }

    public void aoInicializar() {

    }

    /**
     * Listeners are not deduplicated; one added twice is notified twice.
     */
    public void addSelecaoListener(RecordSelectionListener selecaoRegistroListener) {
        listeners.add(selecaoRegistroListener);
    }

    @Override
    protected void configurarListeners() {
        // Double clicks lead to beforeRecordChange, and a settled selection change leads to
        // afterRecordChange; intermediate adjusting events are ignored.
        super.configurarListeners();

        MouseListener mouseListener = new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    dispararDuploClique();
                }
            }

            public void mouseEntered(MouseEvent e) {

            }

            public void mouseExited(MouseEvent e) {

            }

            public void mousePressed(MouseEvent e) {

            }

            public void mouseReleased(MouseEvent e) {

            }
        };

        addMouseListener(mouseListener);

        getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                    dispararSelecao();
                    }
            }
        });

        getTableHeader().setReorderingAllowed(false);

        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Restores the default Tab and Shift+Tab focus keys, so they move focus out of the table
        // rather than between cells.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));

    }

    public void configurarColunas() {

        if (metadados != null) {
            dimensionarColunas(metadados);
        }

    }

    /**
     * A null Graphics is skipped entirely; after a real paint, columns are sized if no earlier
     * attempt succeeded.
     */
    public void paint(Graphics g) {

    	if (g != null) {
	    	super.paint(g);

	        if (!colunasDimensionadas)
	        	configurarColunas();
    	}

    }

    /**
     * Does nothing, and leaves colunasDimensionadas false, while the table has no Graphics. One
     * Graphics serves the whole pass and is disposed at its end. Each shown field is looked up by
     * its label as the column header; a field without a matching column makes getColumnIndex throw.
     */
    protected void dimensionarColunas(MetadadosRegistro metadadosRegistro) {

    	Graphics graphics = getGraphics();
    	if (graphics != null) {

	        int tamanhoTotal = 0;
	    	for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {

	            if (metadadosCampo.getMetadadosEdicao().isExibir()) {
	    	        int indiceColuna = getTableHeader().getColumnModel().getColumnIndex(metadadosCampo.getRotulo());
	    	        TableColumnModel tcm = getTableHeader().getColumnModel();
	    	        TableColumn coluna = tcm.getColumn(indiceColuna);
	    	        int tamanhoColuna = 0;
	    	        String titulo = (String) (coluna.getHeaderValue());
	    	        int tamanhoTitulo = graphics.getFontMetrics().stringWidth(titulo);

	    	        // Width caps: 20 widths of 'A' for text columns and 13 widths of '8' for
	    	        // numeric columns.
	    	        final int TAMANHO_DEFAULT_STRING = (20 * graphics.getFontMetrics().charWidth('A'));
	    	        final int TAMANHO_DEFAULT_NUMERICO = (13 * graphics.getFontMetrics().charWidth('8'));

	    	        // The metadata size counts characters: it is turned into pixels with the width of
	    	        // 'A' for text fields and of '8' for the others, then compared with the title width.
	    	        // Example: a size of 10 with 'A' 8 px wide gives 80 px; a CARACTER field then takes
	    	        // min(80, 20 × the width of 'A').
	    	        int tamanhoCampoPixels = metadadosCampo.getTamanho() * graphics.getFontMetrics()
	    	                .charWidth(metadadosCampo.getTipo() == EnumTipoCampo.CARACTER ? 'A' : '8');
	    	        int TAMANHO_CAMPO = tamanhoTitulo >= tamanhoCampoPixels ? tamanhoTitulo : tamanhoCampoPixels;

	    	        // Dates keep their full width, text and numeric columns are capped, and any
	    	        // other type starts at 0 before being raised to the title width below.
	    	        if (metadadosCampo.getTipo() == EnumTipoCampo.CARACTER)
	    	            tamanhoColuna = (TAMANHO_CAMPO > TAMANHO_DEFAULT_STRING ? TAMANHO_DEFAULT_STRING : TAMANHO_CAMPO);
	    	        else if (metadadosCampo.getTipo() == EnumTipoCampo.DATA)
	    	            tamanhoColuna = TAMANHO_CAMPO;
	    	        else if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO)
	    	            tamanhoColuna = (TAMANHO_CAMPO > TAMANHO_DEFAULT_NUMERICO ? TAMANHO_DEFAULT_NUMERICO : TAMANHO_CAMPO);

	    			tamanhoColuna = tamanhoColuna >= tamanhoTitulo ? tamanhoColuna : tamanhoTitulo;
	    			// Only the minimum width is set; the sum below adds the column's current
	    			// width, which can be larger.
	    			coluna.setMinWidth(tamanhoColuna);

	    			tamanhoTotal += coluna.getWidth();

	    			RegistroCellRenderer renderizador = new RegistroCellRenderer();
	    	        coluna.setCellRenderer(renderizador);

		            // The edit component code must parse as an integer, or NumberFormatException
		            // escapes. Numeric, currency and percentage components are right-aligned, all
		            // others left-aligned.
		            IConfiguradorComponenteSwixml tipoComponente = EnumComponentesSwixml.getComponenteSwixml(Integer.parseInt(metadadosCampo.getMetadadosEdicao().getComponente()));
		            if (tipoComponente == EnumComponentesSwixml.INTEIRO ||
		            	tipoComponente == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR ||
		                tipoComponente == EnumComponentesSwixml.DECIMAL ||
		                tipoComponente == EnumComponentesSwixml.PORCENTAGEM ||
		                tipoComponente == EnumComponentesSwixml.MOEDA) {
		                renderizador.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		            } else {
		                renderizador.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		            }

	            }
	    	}

	    	this.larguraTotal = tamanhoTotal;
	        this.colunasDimensionadas = true;
	        graphics.dispose();
    	}
    }

    public int getLarguraTotal() {
        return this.larguraTotal;
    }

    /**
     * Does nothing without a selected row; otherwise notifies each listener in registration order.
     * This and dispararSelecao assume the model is a RecordTableModel.
     */
    public void dispararDuploClique() {
        try {
            int linhaSelecionada = this.getSelectedRow();
            if ( linhaSelecionada != -1) {
                Registro registroSelecionado = ((RecordTableModel) getModel()).getRegistroLinha(linhaSelecionada);
    
                for (RecordSelectionListener listener : listeners) {
                    listener.beforeRecordChange(this, registroSelecionado);
                }
            }

        } catch (ExcecaoRegistro er) {
        	tratadorExcecao.handleError(er);

        } catch (ExcecaoAcessoPersistencia e) {
        	tratadorExcecao.handleError(e);
        }

    }

    public void dispararSelecao() {

        try {
            int linhaSelecionada = this.getSelectedRow();
            if ( linhaSelecionada != -1) {
	            Registro registroSelecionado = ((RecordTableModel) getModel()).getRegistroLinha(linhaSelecionada);
	
	            for (RecordSelectionListener listener : listeners) {
	                listener.afterRecordChange(this, registroSelecionado);
	            }
            }

        } catch (ExcecaoRegistro er) {
        	tratadorExcecao.handleError(er);

        } catch (ExcecaoAcessoPersistencia e) {
        	tratadorExcecao.handleError(e);
        }

    }

    /**
     * The row index is the model's count of child records of the given record, narrowed to int;
     * the model must be a ModeloNavegacaoRegistro.
     */
    public void selecionarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
        int indice = Long.valueOf(((ModeloNavegacaoRegistro) getModel()).contarRegistrosFilhos(registro)).intValue();
        getSelectionModel().setSelectionInterval(indice, indice);
    }

    /**
     * UPDATE re-fires the selection and INSERT selects the last row. DELETE selects the row that
     * moved into the deleted position, or the one before it when the last row went: with 4 rows
     * left after deleting row 4, 4 > 4 fails and row 3 is selected. The delete-case selection is
     * posted with invokeLater so it runs after the table has processed the removal.
     */
    public class RegistroTableListener implements TableModelListener {

        public void tableChanged(TableModelEvent evento) {

            if (evento.getType() == TableModelEvent.UPDATE) {
                dispararSelecao();
            }
            else if (evento.getType() == TableModelEvent.INSERT) {
                getSelectionModel().setSelectionInterval(getModel().getRowCount() - 1, getModel().getRowCount() - 1);
            }
			else if (evento.getType() == TableModelEvent.DELETE) { 
					if(getRowCount()>0){
						final int linhaSelecionada =
							getRowCount() > evento.getFirstRow() ? evento.getFirstRow() : evento.getFirstRow()-1;  
						
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								getSelectionModel().setSelectionInterval(linhaSelecionada, linhaSelecionada);
								}});
					}
					else{
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								getSelectionModel().setSelectionInterval(0, 0);
								}});
					}
				}
			
        }
    }

    public class RegistroCellRenderer extends DefaultTableCellRenderer {
        private Format formatter;

        public RegistroCellRenderer() {}

        public RegistroCellRenderer(Format formatter) {
            if (formatter == null)
                throw new NullPointerException();
            this.formatter = formatter;
        }


        /**
         * Values must be Strings, or the cast throws ClassCastException; the stored formatter is
         * not applied here.
         */
        protected void setValue(Object valor) {
            setText((String) valor);
            this.setAlignmentY(4.0F);
        }
    }

}
