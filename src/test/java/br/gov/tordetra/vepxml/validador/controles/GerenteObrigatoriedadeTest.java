/*
 * Checks that the obligation manager taken from the factory reports the record and field
 * obligations set in the metadata. When PainelRegistroFactory applies modifiers to a record, the
 * factory creates and injects the modifier named in the metadata. That modifier can override a
 * field's obligation, and giving it null brings the metadata value back.
 */
package br.gov.tordetra.vepxml.validador.controles;

import static org.junit.Assert.*;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.util.HashMap;

import lanrenor.IocConfig;
import lanrenor.PainelRegistroFactory;
import lanrenor.XmlConfigReader;

import org.junit.Test;

import com.google.inject.Inject;

public class GerenteObrigatoriedadeTest {

	/** Modificador de teste: C3 passa a obrigatório quando C1 vale "S". */
	public static class Modificador implements ModificadorObrigatoriedade {
		/**
		 * The assertions below show that this is the same manager the test queries, so a change
		 * made here is seen through gerente in the test.
		 */
		@Inject IGerenteObrigatoriedade gerente;

		public void registroLido(Registro registro) {
			MetadadosRegistro meta = registro.getMetadadosRegistro();
			boolean sim = "S".equals(registro.getCampo("C1").getValor());
			// When C1 is not S the modifier passes null, not FACULTATIVO, and the field then
			// reports its metadata value again.
			gerente.modificarObrigatoriedade(meta, meta.getMetadadosCampo("C3"), sim ? EnumTipoObrigatoriedadeCampo.OBRIGATORIO : null);
		}
	}

	@Test
	public void obrigatoriedadeDosMetadadosEDosModificadores() {
		MetadadosRegistro meta = new MetadadosRegistro("C100", "Registro C100");
		meta.setTipoObrigatoriedade(EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		meta.adicionarCampo(campo("C1", EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
		meta.adicionarCampo(campo("C2", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
		meta.adicionarCampo(campo("C3", EnumTipoObrigatoriedadeCampo.FACULTATIVO));
		meta.adicionarModificadorObrigatoriedade(new MetadadosModificadorObrigatoriedade(Modificador.class.getName()));
		IocConfig config = new XmlConfigReader(getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml")).lerConfiguracao();
		FabricaObjetosVep fabrica = new FabricaObjetosVep(new DescritorEscrituracao(), config);
		// The manager comes from the XML configuration alone; this test registers no instances.
		IGerenteObrigatoriedade gerente = fabrica.obterInstancia(IGerenteObrigatoriedade.class);

		// With an empty map, the record's obligation is the one set in its metadata.
		assertEquals(EnumTipoObrigatoriedadeRegistro.OBRIGATORIO, gerente.getTipoObrigatoriedade(meta, new HashMap<String, String>()));
		assertEquals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO, gerente.getTipoObrigatoriedadeCampo(meta, meta.getMetadadosCampo("C1")));
		assertEquals(EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR, gerente.getTipoObrigatoriedadeCampo(meta, meta.getMetadadosCampo("C2")));
		assertEquals(EnumTipoObrigatoriedadeCampo.FACULTATIVO, gerente.getTipoObrigatoriedadeCampo(meta, meta.getMetadadosCampo("C3")));

		Registro registro = new Registro(0L, meta);
		registro.getCampo("C1").setValor("S");
		// With C1 set to S, applying the modifiers makes C3 mandatory.
		PainelRegistroFactory.aplicarModificadoresObrigatoriedade(registro, fabrica);
		assertEquals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO, gerente.getTipoObrigatoriedadeCampo(meta, meta.getMetadadosCampo("C3")));

		registro.getCampo("C1").setValor("N");
		// With N the modifier passes null, and C3 returns to FACULTATIVO.
		PainelRegistroFactory.aplicarModificadoresObrigatoriedade(registro, fabrica);
		assertEquals(EnumTipoObrigatoriedadeCampo.FACULTATIVO, gerente.getTipoObrigatoriedadeCampo(meta, meta.getMetadadosCampo("C3")));
	}

	/**
	 * A text field of size 10 whose name equals its id, with the given obligation.
	 */
	private static MetadadosCampo campo(String id, EnumTipoObrigatoriedadeCampo obrigatoriedade) {
		MetadadosCampo campo = new MetadadosCampo(id, id, EnumTipoCampo.CARACTER, 10);
		campo.setObrigatoriedade(obrigatoriedade);
		return campo;
	}
}
