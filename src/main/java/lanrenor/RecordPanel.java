package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;
import java.util.Map;

public interface RecordPanel {
	/**
	 * Mostrar o registro na tabela 
	 * @param registro registro a ser mostrado 
	 * @param modoEdicao
	 * 			Indica que o componente é utilizado para edição de dados 
     *          cadastrais. Se for igual a <code>false</code> apresenta os dados apenas
     *          para consulta, evitando editá-los.
	 */
	public void showRecord(Registro registro, boolean modoEdicao);
	
	/**
	 * Modelo acessar os dados da tabela 
	 * @return modelo de dados
	 */
	public ModeloNavegacaoRegistro getModelo();
	
	/**
	 * Retorna o registro referente a linha selecionada na tabela.
	 * @return Registro selecionado na tabela.
	 */
	public Registro getSelectedRecord();
	
	/**
	 * Retorna se está no modo de edição.
	 * @return Se está no modo de edição.
	 */
	public boolean isModoEdicao();
	
	/**
	 * Retorna os metadados do tipo de registro sendo tratado 
	 * 
	 * @return Metadados do tipo de registro
	 */
	public MetadadosRegistro getMetadados();

	
	/**
	 * Retorna a lista dos registro filhos do registro selecionado na tabela
	 * atualmente.
	 * 
	 * @return Lista com todos os registros filhos do registro selecionado.
	 * 			Retorna <code>null</code> caso nenhum registro tenha sido selecionado.
	 * @throws ExcecaoRegistro 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public List<Registro> getSelectedRecords() throws ExcecaoRegistro, ExcecaoAcessoPersistencia;

	/**
	 * Retorna o mapa com as propriedades.
	 * @return Mapa com as propriedades.
	 */
	public Map<String, String> getPropriedades();
	
	/**
	 * Retorna a fabrica de objetos.
	 * @return Fabrica de objetos.
	 */
	public FabricaObjetosVep getFabrica();

	/**
	 * Implementations may throw instead of answering; RecordTablePanel throws a RuntimeException.
	 */
	public boolean isAvailable();
	
	/**
	 * Called to flush pending state. In RecordTablePanel, it only closes the model iterator.
	 */
	public void persistChanges();	
}
