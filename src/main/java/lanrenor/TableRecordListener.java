package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Listener utilizado para exibir as informações do registro selecionado em um novo dialogo quando não for possível editar os dados deste
 * registro neste painel principal do modo de edição.
 * 
 */
public class TableRecordListener implements RecordSelectionListener{
	
	/**
	 * Indica que o componente é utilizado para edição de dados 
     * cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
     * para consulta, evitando editá-los.
	 */
	protected boolean modoEdicao;
	
	/**
	 * Descritor da escrituração que está sendo tratada.
	 */
	protected DescritorEscrituracao descritor;
	
	/**
	 * Fabrica de objetos da arquitetura VEP-XML
	 */
	protected FabricaObjetosVep fabrica;
	
	/**
	 * Construtor do objeto.
	 * 
	 * @param modoEdicao
     *               Indica que o componente é utilizado para edição de dados 
     *               cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
     *               para consulta, evitando editá-los.
	 * @param descritor
	 *            Descritor da escrituração que está sendo tratada.
	 * @param fabricaObjetos
	 *            Fabrica de objetos da arquitetura VEP-XML
	 */
	public TableRecordListener(boolean modoEdicao, DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		this.modoEdicao = modoEdicao;
		this.descritor = descritor;
		this.fabrica = fabricaObjetos;
	}

	@Override
	public void afterRecordChange(RegistroTable tabela, Registro registro) {
	}

	@Override
	public void beforeRecordChange(RegistroTable tabela, Registro registro) {
		// A null record, such as a cleared selection, opens no dialog.
		if (registro != null) {
			// The table must sit inside a RecordTablePanel; findAncestor would otherwise return
			// null, and this line would throw.
			RecordTablePanel painelPai  = RecordTablePanel.findAncestor(tabela);
			PainelRegistroFactory.exibirEmDialogo(registro, modoEdicao, fabrica, painelPai.getModelo(), painelPai.getPropriedades());
		}
	}
}
