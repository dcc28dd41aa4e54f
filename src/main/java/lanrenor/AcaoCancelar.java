/*
 * Cancels editing in the record panel: it first commits the focused field's value, offers to save
 * a changed record that is in edit mode, then calls persistChanges on the panel and disposes the
 * enclosing window. Pressing Escape anywhere in the focused window triggers it.
 */
package lanrenor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class AcaoCancelar extends AcaoTeclaBase
{
	
	public void actionPerformed( ActionEvent e )
	{
		
		executarAcao(e);
		
	}

	public void executarAcao(ActionEvent e) {
		// The focused editor commits what was typed, so an unsaved value counts as a change.
		AcaoSalvarRegistro.atualizarInformacoesDoCampoAtual();
		if (painelExibirRegistro.isModoEdicao() && painelExibirRegistro.getSelectedRecord().isAlterado() ) {
    	// Declining still closes the window; only a yes answer runs a new save action, injected
    	// and bound to the same panel.
    	if (GerenciadorMensagens.getInstancia().perguntar("Salvar?") == JOptionPane.YES_OPTION ) { //Sim=0, Nao=1
    		AcaoSalvarRegistro action = new AcaoSalvarRegistro();
    		fabricaObjetos.injetarMembros( action );
    		action.setPainelExibirRegistro( painelExibirRegistro );
    		action.actionPerformed( e );
    	}
		}
			
		painelExibirRegistro.persistChanges();
		
		fecharJanela();
	}
	
	protected void fecharJanela()
	{
		
		// The panel is cast to Component to find its top-level window, and disposing that window
		// ends the dialog.
		Window janela = SwingUtilities.getWindowAncestor( (Component) painelExibirRegistro );
	    
		janela.dispose();
	}

	public ConfiguracaoAcao getConfiguracaoTeclaAtalho() {
		ConfiguracaoAcao configTeclaAtalho = new ConfiguracaoAcao();
		configTeclaAtalho.setAcao( this );
		configTeclaAtalho.setCondicao( JComponent.WHEN_IN_FOCUSED_WINDOW );
		configTeclaAtalho.setTeclaAtalho( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ) );
		configTeclaAtalho.setNomeAcao( "CANCELAR" );
		configTeclaAtalho.setDicaTeclaAtalho( "ESC" );
		return configTeclaAtalho;
	}

}
