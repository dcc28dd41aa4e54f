/*
 * Search panel for choosing a record from the register, built on the generic record search panel.
 * It keeps the panel it was opened from and exposes the row selected in the inherited record
 * panel.
 */
package lanrenor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;

/**
 * Record search panel titled "Pesquisar no Cadastro". It starts with an empty filter list and
 * parent id 0, and takes its properties from the source panel.
 */
public class PesquisaCadastroRegistro extends RecordSearchPanel {

	protected RecordPanel painelOrigem;

	public PesquisaCadastroRegistro(MetadadosRegistro metadadosRegistro,
			FabricaObjetosVep fabricaObjetos,
			IPersistencia persistenciaEscrituracao, boolean isEdicao,
			RecordPanel painelExibirRegistroDaEscrituracao) {

		super(metadadosRegistro, Long.valueOf(0), new ArrayList<FiltroCampoValorComparador>(),
				fabricaObjetos, persistenciaEscrituracao, isEdicao,
				painelExibirRegistroDaEscrituracao.getPropriedades(), true);

		this.painelOrigem = painelExibirRegistroDaEscrituracao;
	}

	@Override
	protected void initialize() {

		// The title texts are set after the superclass setup, so they replace whatever it placed
		// in the title panel.
		super.initialize();

		this.getPainelTitulo().setTitulo("Pesquisar no Cadastro");
		this.getPainelTitulo().setTituloFormatado("Selecione o registro que deseja utilizar.");

	}

	/**
	 * Returns whatever the inherited record panel reports as selected.
	 */
	public Registro getRegistroSelecionado() {
		return recordPanel.getSelectedRecord();
	}

}
