/*
 * Extends a tabular collection editor with a small "..." button that opens a record search dialog
 * and copies the chosen record's code field into this component's information. The button stays
 * hidden until setTableModelOpcoes receives a DataSourceTableModel2 backed by a
 * DataSourcePersistenciaVep. That data source is kept in a field, and pesquisar reads its
 * metadata, item count and code field. setEnabled is overridden so the button's enabled state
 * always follows the component's.
 */
package br.gov.tordetra.vepxml.edicao.component;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import lanrenor.ModeloTabelaOpcoes;
import lanrenor.SearchRecordDialog;
import lanrenor.RecordPanel;
import lanrenor.DataSourceTableModel2;

public class JEditColecaoTabularComBotaoPesquisar extends JEditColecaoTabularSwixml{

	/**
	 * Null until setTableModelOpcoes finds a persistence data source; the button is made visible
	 * only at that point.
	 */
	protected DataSourcePersistenciaVep dataSource;
	protected JButton btnPesquisarDadosCadastrais;
	
	@Override
	protected void buildComponente() {
		super.buildComponente();
		
		btnPesquisarDadosCadastrais= new JButton();
		btnPesquisarDadosCadastrais.setText("...");
		btnPesquisarDadosCadastrais.setToolTipText("Pesquisar dados cadastrais");
		btnPesquisarDadosCadastrais.setPreferredSize(new Dimension(20, 20));
		// Starts hidden; only setTableModelOpcoes can reveal it once the data source type is
		// confirmed.
		btnPesquisarDadosCadastrais.setVisible(false);
		
		btnPesquisarDadosCadastrais.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					pesquisar();
				}
			}
		);
		
		add(btnPesquisarDadosCadastrais);
	}	
	
	protected void pesquisar() {
		
		try{
			// Both the parent window and the enclosing RecordPanel are looked up from the code
			// text field, so the component must sit inside a RecordPanel within a window when the
			// button is pressed.
			Window janelaPai = SwingUtilities.getWindowAncestor(txtCodigo);
			RecordPanel painelExibirRegistro = (RecordPanel)SwingUtilities.getAncestorOfClass(RecordPanel.class, txtCodigo);
			
			FabricaObjetosVep fabricaObjetos  = painelExibirRegistro.getFabrica();
			SearchRecordDialog janelaPesquisa = new SearchRecordDialog(janelaPai, dataSource.getMetadadosRegistro(), fabricaObjetos, fabricaObjetos.obterInstancia(IPersistencia.class), painelExibirRegistro.isModoEdicao(), painelExibirRegistro);
			
			janelaPesquisa.setVisible(true);
			
			// After the dialog's setVisible call returns, the enabled state is reset from whether
			// the data source now holds any items.
			if ( dataSource.getQtdeItens() > 0 )
				setEnabled(true);
			else
				setEnabled(false);
			
			Registro registroSelecionado = janelaPesquisa.getRegistro();
			
			// A null selection leaves the current content as it was. A selected record supplies
			// its code field value as the new content, and the component is enabled even if the
			// data source count was zero.
			if ( registroSelecionado != null ){
				Campo campoCodigo            = registroSelecionado.getCampo( dataSource.getCampoCodigo() );
				
				getInformacao().setConteudo(campoCodigo.getValor());
				
				setEnabled(true);
			}
		}catch(ExcecaoAcessoPersistencia e){
			// Persistence failures are rethrown unchecked, because the button's actionPerformed
			// cannot throw checked exceptions.
			throw new RuntimeException(e);
		}		
	}
	
	@Override
	public void setTableModelOpcoes(ModeloTabelaOpcoes tableModelOpcoes) {
		super.setTableModelOpcoes(tableModelOpcoes);
		
		try{
			// Any other model type leaves both dataSource and the button's visibility unchanged.
			if ( tableModelOpcoes instanceof DataSourceTableModel2 ){
				if ( ((DataSourceTableModel2)tableModelOpcoes).getDataSource() instanceof DataSourcePersistenciaVep){
					dataSource = (DataSourcePersistenciaVep) ((DataSourceTableModel2)tableModelOpcoes).getDataSource();
					
					btnPesquisarDadosCadastrais.setVisible(true);
				}
				else
					btnPesquisarDadosCadastrais.setVisible(false);
			}
		}catch(ClassCastException e){
			throw new RuntimeException("Este componente só deve ser utilizado em campos cujo data source seja do tipo br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep.", e);
		}
	}
	
	/**
	 * The button's enabled state is kept in step with the component's.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		btnPesquisarDadosCadastrais.setEnabled(enabled);
	}
}
