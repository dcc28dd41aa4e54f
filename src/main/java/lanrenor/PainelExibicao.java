/*
 * Lays out a record display panel, with the record panel inside a scroll pane in the central area,
 * the button bar hidden and the title taken from metadata. The constructor has to store the
 * metadata, the record panel and the factory, and fetch the title generator, before it calls
 * buildLayout, which reads all four. A subclass that overrides buildLayout runs inside this
 * constructor, before its own field initializers.
 */
package lanrenor;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PainelExibicao extends BasePanel {

	private static final long serialVersionUID = 1L;
	protected RecordPanel painelExibirRegistro = null;
	protected IGeradorTitulo geradorTitulo;
	protected JPanel panelVazio;
	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;

	/**
	 * Leaves every field null and never calls buildLayout, so no layout or title is set up.
	 */
	public PainelExibicao() {
	}

	public PainelExibicao(MetadadosRegistro metadadosRegistro,
			RecordPanel painelExibirRegistro, FabricaObjetosVep fabricaObjetos) {
		super();
		this.metadadosRegistro = metadadosRegistro;
		this.painelExibirRegistro = painelExibirRegistro;
		this.fabricaObjetos = fabricaObjetos;
		geradorTitulo = fabricaObjetos
				.obterInstancia(IGeradorTitulo.class);
		buildLayout();
	}

	public void buildLayout() {
		// Painel vazio
		GridBagConstraints constraintsPnlVazio = new GridBagConstraints();
		constraintsPnlVazio.gridx = 0;
		constraintsPnlVazio.fill = GridBagConstraints.BOTH;
		constraintsPnlVazio.weightx = 1.0;
		// Vertical weight 0: the empty panel at row 5 spans the width but gets no extra height,
		// which goes to the central panel.
		constraintsPnlVazio.weighty = 0.0;
		constraintsPnlVazio.gridy = 5;

		// Painel de Dados do Registro
		GridBagConstraints constraintsPnlDadosRegistro = new GridBagConstraints();
		constraintsPnlDadosRegistro.gridx = 0;
		constraintsPnlDadosRegistro.fill = GridBagConstraints.BOTH;
		constraintsPnlDadosRegistro.weightx = 1.0;
		constraintsPnlDadosRegistro.weighty = 1.0;
		constraintsPnlDadosRegistro.insets = new Insets(5, 10, 5, 10);
		constraintsPnlDadosRegistro.gridy = 2;

		// Painel Central Geral
		GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
		constraintsPnlCentral.gridx = 0;
		constraintsPnlCentral.gridy = 1;
		constraintsPnlCentral.weightx = 1.0;
		constraintsPnlCentral.weighty = 1.0;
		constraintsPnlCentral.fill = GridBagConstraints.BOTH;
		constraintsPnlCentral.insets = new Insets(5, 10, 10, 10);
		constraintsPnlCentral.gridwidth = 1;

		// Painel Central - Inicio
		remove(getPainelCentral());
		// Removed and added again so the central panel carries these constraints; validate lays
		// the container out before the scroll pane is added.
		add(getPainelCentral(), constraintsPnlCentral);
		validate();

		JScrollPane scrollPane = new JScrollPane();

		// The record panel becomes the viewport's view, so it scrolls when it is larger than the
		// central area.
		scrollPane.getViewport().add((Container) getPainelExibirRegistro());
		getPainelCentral().add(scrollPane, constraintsPnlDadosRegistro);
		getPainelBotoes().setVisible(false);

		// Painel vazio
		add(getPainelVazio(), constraintsPnlVazio);
		
		getPainelTitulo().setTitulo(geradorTitulo.getTituloPorId(metadadosRegistro, painelExibirRegistro.getPropriedades()));
		getPainelTitulo().setTituloFormatado(geradorTitulo.getTituloFormatado(metadadosRegistro, painelExibirRegistro.getPropriedades()));
		
		addDataChangeListener();
	}
	
	protected void addDataChangeListener() {
		// Only a tabbed record panel gets an AtualizadorTituloAba change listener built with the
		// same title generator.
		if (painelExibirRegistro instanceof RecordTabbedPane) {
			((RecordTabbedPane)painelExibirRegistro).addChangeListener(new AtualizadorTituloAba(geradorTitulo));
		}
	}

	public RecordPanel getPainelExibirRegistro() {
		return painelExibirRegistro;
	}

	/**
	 * Created on first use; later calls return the same panel.
	 */
	private JPanel getPainelVazio() {
		if (panelVazio == null) {
			panelVazio = new JPanel();
			panelVazio.setLayout(new GridBagLayout());
		}
		return panelVazio;
	}
}
