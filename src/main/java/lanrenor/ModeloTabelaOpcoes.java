package lanrenor;

import javax.swing.table.TableModel;

/**
 * Modelo das opções de um campo de coleção (JEditColecaoTabularSwixml): o código na coluna 0 e a
 * descrição na coluna 1.
 */
public interface ModeloTabelaOpcoes extends TableModel {
}
