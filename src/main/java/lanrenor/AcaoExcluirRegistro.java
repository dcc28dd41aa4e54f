/*
 * Deletes the record selected in the record panel, bound to the Delete key while focus is inside
 * the panel's component tree. It asks for confirmation first, with a stronger warning when child
 * records exist. It then builds the record's listeners through PainelRegistroFactory, notifies
 * them before deletion, asks the navigation model to delete, and notifies them again afterwards.
 * Record and persistence errors go to the injected error handler.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class AcaoExcluirRegistro extends AcaoTeclaBase
{	
	public void actionPerformed( ActionEvent e )
	{
		try {
			if(painelExibirRegistro.getSelectedRecord() != null){
				ModeloNavegacaoRegistro model = painelExibirRegistro.getModelo();
				
				Registro registroExibido = painelExibirRegistro.getSelectedRecord();
				// possuiRegistrosFilhos queries persistence for each child record type, so the
				// warning about cascading deletion is shown in the panel's window only when
				// children are stored.
				if ( model.possuiRegistrosFilhos(registroExibido) ) {
					Window w = SwingUtilities.getWindowAncestor((Component) painelExibirRegistro);
					if ( GerenciadorMensagens.getInstancia().perguntarNaJanela(w, "Será excluído o registro e todos os registros filhos. Deseja prosseguir?") == JOptionPane.NO_OPTION ) {
						return;
					}
				}
				else if ( GerenciadorMensagens.getInstancia().perguntar("Deseja excluir o registro?") == JOptionPane.NO_OPTION ) {
					return;
				}
		
				Registro registro = painelExibirRegistro.getSelectedRecord(); 
				// The same listener list is used for both notifications, so each listener sees the
				// pre-delete and post-delete calls in that order around the model's delete, which
				// also moves the model to a neighbouring record.
				List<RecordListener> observadoresRegistro = PainelRegistroFactory.criarObservadoresRegistro( registro, fabricaObjetos );
				
				for ( RecordListener observadorRegistro : observadoresRegistro )
				{
					observadorRegistro.notificarPreExclusaoRegistro( registro );
				}
				
				model.excluirRegistro( registro );
				
				for ( RecordListener observadorRegistro : observadoresRegistro )
				{
					observadorRegistro.notificarExclusaoRegistro( registro );
				}
			}
			else
			GerenciadorMensagens.getInstancia().exibirMensagem("Selecione um registro para excluir");
			
			((Container) painelExibirRegistro).repaint();
			((Container) painelExibirRegistro).update(((Container) painelExibirRegistro).getGraphics());
        } catch (ExcecaoRegistro e1) {
        	tratadorExcecao.handleError(e1);
        } catch (ExcecaoAcessoPersistencia e1) {
        	tratadorExcecao.handleError(e1);
        }
	}

	public ConfiguracaoAcao getConfiguracaoTeclaAtalho() {
		ConfiguracaoAcao configTeclaAtalho = new ConfiguracaoAcao();
		configTeclaAtalho.setAcao( this );
		
		configTeclaAtalho.setCondicao( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		configTeclaAtalho.setTeclaAtalho( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ) );
		configTeclaAtalho.setNomeAcao( "EXCLUIR_REGISTRO" );
		configTeclaAtalho.setDicaTeclaAtalho( "DELETE" );
		return configTeclaAtalho;

	}

	
}
