package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import org.junit.Test;

import exemplo.ExemploEdicao;

/**
 * Issue 3: o descritor acha um registro pelo id em qualquer nível, com o seu pai e o seu nível.
 */
public class DescritorEscrituracaoTest {

	@Test
	public void achaRegistroPorIdEmTodoNivelComPaiENivel() {
		DescritorEscrituracao descritor = ExemploEdicao.criarDescritor();
		MetadadosRegistro neto = new MetadadosRegistro("C175", "Complemento do item");
		descritor.getMetadadosRegistro("C170").adicionarRegistroFilho(neto);

		MetadadosRegistro documento = descritor.getMetadadosRegistro("C100");
		MetadadosRegistro item = descritor.getMetadadosRegistro("C170");
		assertEquals("C100", documento.getId());
		assertNull(documento.getMetadadosRegistroPai());
		assertEquals(1, documento.getNivel());
		assertSame(documento, item.getMetadadosRegistroPai());
		assertEquals(2, item.getNivel());
		assertSame(neto, descritor.getMetadadosRegistro("C175"));
		assertSame(item, neto.getMetadadosRegistroPai());
		assertEquals(3, neto.getNivel());
		assertEquals(1, descritor.getMetadadosRegistro("0150").getNivel());
		assertNull(descritor.getMetadadosRegistro("X999"));
	}
}
