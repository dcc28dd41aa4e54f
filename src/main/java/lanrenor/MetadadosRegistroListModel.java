/*
 * Exposes a list of record metadata to Swing list components by index.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Lista os metadados dos registros.
 */
public class MetadadosRegistroListModel extends AbstractListModel {

    /**
     * The caller's list is kept without copying, so later changes show through getSize and
     * getElementAt, but no list-data event announces them.
     */
    private List<MetadadosRegistro> registros;

    /**
     * @param listaMetadadosRegistro
     *            com os metadados a listar.
     */
    public MetadadosRegistroListModel(
        final List<MetadadosRegistro> listaMetadadosRegistro) {
        this.registros = listaMetadadosRegistro;
    }

    @Override
    public Object getElementAt(final int index) {
        return this.registros.get(index);
    }

    @Override
    public int getSize() {
        return this.registros.size();
    }

}
