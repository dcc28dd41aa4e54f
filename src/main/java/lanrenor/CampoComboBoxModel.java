/*
 * Combo box model over the field metadata whose edit settings mark them as shown, filtered once at
 * construction. The list never changes afterwards, so listener registration is accepted and
 * discarded.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class CampoComboBoxModel implements ComboBoxModel {
	private List<MetadadosCampo> campos = new ArrayList<MetadadosCampo>();
	private MetadadosCampo selecionado;

	public CampoComboBoxModel(List<MetadadosCampo> listaMetadadosCampo) {
		for (MetadadosCampo metadadosCampo : listaMetadadosCampo) {
			if (metadadosCampo.getMetadadosEdicao().isExibir()) {
				campos.add(metadadosCampo);
			}
		}
	}

	public Object getElementAt(int index) {
		return campos.get(index);
	}

	/**
	 * Returns -1 for any field not in the list, including fields that exist but are hidden.
	 */
	public int indexOfCampo(Object anObject) {
		return campos.indexOf(anObject);
	}

	public Object getSelectedItem() {
		return selecionado;
	}

	public int getSize() {
		return campos.size();
	}

	/**
	 * The cast makes a selection of any other type throw ClassCastException; null is accepted and
	 * clears the selection.
	 */
	public void setSelectedItem(Object anObject) {
		selecionado = (MetadadosCampo) anObject;
	}

	public void addListDataListener(ListDataListener l) {
	}

	public void removeListDataListener(ListDataListener l) {
	}
}
