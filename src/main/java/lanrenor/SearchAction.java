package lanrenor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Abre a pesquisa dos registros do tipo exibido no painel, sob o mesmo registro pai e com os
 * mesmos filtros do modelo do painel; o registro confirmado nela é exibido no painel.
 */
@SuppressWarnings("serial")
public class SearchAction extends AcaoTeclaBase {

	@Override
	public void actionPerformed(ActionEvent e) {
		ModeloNavegacaoRegistro modelo = painelExibirRegistro.getModelo();

		// Built with the panel's parent id and filters, so the search stays within what the panel
		// navigates.
		SearchRecordDialog2 dialogo = new SearchRecordDialog2(
				SwingUtilities.getWindowAncestor((Component) painelExibirRegistro),
				painelExibirRegistro.getMetadados(),
				Long.valueOf(modelo.getIdPai()),
				modelo.getFiltros(),
				fabricaObjetos,
				persistencia,
				painelExibirRegistro.isModoEdicao(),
				painelExibirRegistro.getPropriedades());

		dialogo.setVisible(true);
		// Null means no record was confirmed; the panel keeps what it showed.
		if (dialogo.getRegistro() != null) {
			// Shown again in the panel's current mode, edit or view.
			painelExibirRegistro.showRecord(dialogo.getRegistro(), painelExibirRegistro.isModoEdicao());
		}
	}

	@Override
	public ConfiguracaoAcao getConfiguracaoTeclaAtalho() {
		ConfiguracaoAcao configTeclaAtalho = new ConfiguracaoAcao();
		configTeclaAtalho.setAcao(this);
		// Como o DELETE, vale só para os ancestrais do componente com foco.
		configTeclaAtalho.setCondicao(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// F3 with no modifiers; the hint set below must name this same key.
		configTeclaAtalho.setTeclaAtalho(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		configTeclaAtalho.setNomeAcao("PESQUISAR_REGISTRO");
		configTeclaAtalho.setDicaTeclaAtalho("F3");
		return configTeclaAtalho;
	}
}
