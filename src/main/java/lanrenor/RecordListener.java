package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Listener utilizado para permitir que componentes acoplados à lista de registros possam interagir com
 * o usuário.
 * 
 * Este listener é utilizado para executar as mudanças recebidas no modelo de dados do componente integrado a biblioteca de 
 * edição de arquivos XML da arquitetura VEP-XML
 * 
 */
public interface RecordListener extends Parametrizavel {
	
	/**
	 * Informa se este listener encontra-se ativo ou não.
	 * @return <code>true</code>, se o listener estiver ativo, senão 
	 * retorna <code>false</code>
	 */
	public boolean isAtivo();
	
	/**
	 * Ativa ou desativa o listener.
	 * @param ativo
	 * 	Indica se o listener encontra-se ativo ou não.
	 */
	public void setAtivo(boolean ativo);
	
	/**
	 * Este método é disparado antes de se realizar alguma mudança de registro na 
	 * caixa de resumo, seja ela uma simples navegação entre registros, ou a seleção 
	 * de algum registro ao clicar em uma linha da tabela. 
	 * 
	 * @param novoRegistro
	 *            O novo registro que receberá o foco.
	 * @param registroAtual
	 *            Registro atualmente em foco.
	 */
	public void notificarNavegacaoRegistro(Registro novoRegistro, Registro registroAtual);
	
	/**
	 * Este método é disparado toda vez que um campo de um determinado tipo
	 * de registro é alterado em seu valor através da caixa de edição de valores. 
	 * Este método não é disparado quando o valor do campo é alterado através do 
	 * recebimento de eventos.
	 * 
	 * @param nomeCampo
	 *            O nome do campo que foi alterado.
	 * @param novoValorCampo
	 *            O novo valor do campo.
	 * @param antigoValorCampo
	 *            O valor antigo do campo.
	 * 
	 * @param registroAlterado
	 *            Referência para o registro que teve seu campo alterado.
	 */
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registroAlterado);

	/**
	 * Este método é disparado toda vez que um campo de um determinado tipo
	 * de registro tem seu valor verificado antes de ser alterado em seu valor através 
	 * da caixa de edição de valores. Este método não é disparado quando o valor do 
	 * campo é alterado através do recebimento de eventos.
	 * 
	 * @param campoAlterado
     *              O campo sendo editado pelo usuário.
	 * @param nomeCampo
	 *            O nome do campo que foi alterado.
	 * @param novoValorCampo
	 *            O novo valor do campo.
	 * @param antigoValorCampo
	 *            O valor antigo do campo.
	 * 
	 * @param registroAlterado
	 *            Referência para o registro que teve seu campo alterado.
	 */
	public void notificarAlteracaoCampoRegistro(JEditCampo campoAlterado, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registroAlterado);

	/**
	 * Este método é dispara antes de uma caixa de resumo de registro ser
	 * fechada.
	 * 
	 * @param ultimoRegistroExibido
	 *            Referência para o último registro exibido na janela
	 */
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido);
	
	/**
	 * Este método é disparado antes de se realizar alterações nos dados do registro atual exibido.
	 * 
	 * @param registroAlterado
	 *            Registro que sofrerá a alteração.
	 */
	public void notificarPreAlteracao(Registro registroAlterado);
	
	/**
	 * Este método é disparado após terem os dados de um registro sido alterados
	 * da escrituração realizadas através da caixa de resumo de registro.
	 * @param registroAlterado
	 *            Registro que sofreu a alteração de campos.
	 */
	public void notificarAlteracaoRegistro(Registro registroAlterado);
	
	/**
	 * Este método é disparado antes de se realizar a inclusão de
	 * um novo registro, conforme o tipo definido nos metadados do registro.
	 * 
	 * @param registroNovo
	 *            Registro que será incluído
	 */
	public void notificarPreInclusaoRegistro(Registro registroNovo);
	
	/**
	 * Este método é disparado após ter sido realizada a inclusão de registros
	 * da escrituração através da caixa de resumo de registro.
	 * 
	 * @param registroNovo
	 *            Registro que foi incluído
	 */
	public void notificarInclusaoRegistro(Registro registroNovo);
	
	/**
	 * Este método é disparado antes de se realizar a exclusão de um novo registro, 
	 * seja pela exclusão direta a partir da tabela ou através de um resumo,
	 * e antes de ser exibida a confirmação ao usuário 
	 * @param registroExcluir
	 *            Registro que será excluído
	 */
	public void notificarPreExclusaoRegistro(Registro registroExcluir);
	
	/**
	 * Este método é disparado após ter sido realizada a exclusão de um registro 
	 * da escrituração através da caixa de resumo de registro.
	 * 
	 * @param registroExcluido
	 *            Registro que foi excluído
	 */
	public void notificarExclusaoRegistro(Registro registroExcluido);
}
