package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/*
 * A classe SearchRecordDialog estende JDialog,
 * faz instancia da classe PesquisaCadastroRegistro,
 * setUp cria o titulo da janela, seta painel ativo e seta tamanho da janela
 * getRegistro captura registro selecionado
 *
 */
@SuppressWarnings("serial")
public class SearchRecordDialog extends JDialog {
	/**
	 * Painel utilizado para pesquisar os registros.
	 */
	protected PesquisaCadastroRegistro searchPanel;

	/**
	 * Referência ao registro selecionado pela pesquisa
	 */
	protected Registro registro = null;

	/**
	 * Constrói um diálogo para pesquisa de registros.
	 * 
	 * @param janelaPai
	 *            Janela à qual o diálogo está associado.
	 * @param metadadosRegistro
	 *            Metadados do tipo de registro sendo tratado.
	 * @param fabricaObjetos
	 *            Fábrica de objetos da arquitetura VEP-XML.
	 * @param persistenciaEscrituracao
	 *            Objeto com os dados de persistência da escrituração atual.
	 * @param modoEdicao
	 *            Indica que o componente é utilizado para edição de dados cadastrais.
	 * @param painelExibirRegistroDaEscrituracao
	 *            Painel que exibe os registros da escrituração.
	 */
	public SearchRecordDialog(Window janelaPai, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, IPersistencia persistenciaEscrituracao, boolean modoEdicao, RecordPanel painelExibirRegistroDaEscrituracao) {
		// Application-modal, so the caller's setVisible(true) blocks until the user confirms or
		// cancels. getRegistro then returns the result.
		super(janelaPai, Dialog.ModalityType.APPLICATION_MODAL);

		searchPanel =
			new PesquisaCadastroRegistro(
				metadadosRegistro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, painelExibirRegistroDaEscrituracao);

		setUp();
	}

	/**
	 * Inicializa a janela
	 */
	protected void setUp() {
		searchPanel.getPainelBotoes().addCancelarListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
                // Cancelling clears any earlier choice, so getRegistro returns null after a
                // cancel.
                registro = null;
                setVisible(false);
			}
		});
		
		searchPanel.getPainelBotoes().addConfirmarListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
                // Confirming stores whatever the panel has selected, which may itself be null.
                registro = searchPanel.getRegistroSelecionado();
                setVisible(false);
			}
		});
		
		setTitle("Pesquisar Dados Cadastrais");
        setContentPane(searchPanel);

        setSize(800, 600);
        // The dialog is sized before being centred on its parent, so the position takes the final
        // size into account.
        setLocationRelativeTo(getParent());
	}

	/**
	 * Captura a referência para o registro selecionado na pesquisa.
	 * 
	 * @return Referência ao registro escolhido pela pesquisa. Retorna nulo se
	 *         não houve seleção.
	 */
	public Registro getRegistro() {
		return registro;
	}
}
