/*
 * Keeps the title of a PainelExibicao in step with its tab pane: on each tab change it finds the
 * enclosing PainelExibicao, reads the metadata and properties of the selected tab and asks the
 * title generator for both the plain and the formatted title.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class AtualizadorTituloAba implements ChangeListener {
	
	protected IGeradorTitulo geradorTitulo;

	public AtualizadorTituloAba(IGeradorTitulo geradorTitulo) {
		this.geradorTitulo = geradorTitulo;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The event source must be a JTabbedPane inside a PainelExibicao whose selected component
		// is a RecordTablePanel.
		JTabbedPane tab = (JTabbedPane)e.getSource();
		PainelExibicao painel = (PainelExibicao)SwingUtilities.getAncestorOfClass(PainelExibicao.class, tab);
		
		RecordTablePanel painelRegistro = (RecordTablePanel)tab.getSelectedComponent();
		MetadadosRegistro metadadosRegistro = painelRegistro.getMetadados();
		
		// The title comes from the register id, and the line below it takes the formatted title of
		// the same register and properties.
		painel.getPainelTitulo().setTitulo(geradorTitulo.getTituloPorId(metadadosRegistro, painelRegistro.getPropriedades()));
		painel.getPainelTitulo().setTituloFormatado(geradorTitulo.getTituloFormatado(metadadosRegistro, painelRegistro.getPropriedades()));
	}

}
