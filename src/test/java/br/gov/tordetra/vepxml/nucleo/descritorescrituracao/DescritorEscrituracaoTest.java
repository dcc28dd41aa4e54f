package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import org.junit.Test;

import exemplo.ExemploEdicao;

/**
 * O descritor acha um registro pelo id em qualquer nível, e o nível de um registro conta as
 * gerações a partir do bloco.
 */
public class DescritorEscrituracaoTest {

	@Test
	public void achaRegistroPorIdEmTodoNivelComSeuNivel() {
		DescritorEscrituracao descritor = ExemploEdicao.criarDescritor();
		MetadadosRegistro neto = new MetadadosRegistro("C175", "Complemento do item");
		// C175 is attached after the descriptor is built, so lookup must also find children added
		// later.
		descritor.getMetadadosRegistro("C170").adicionarRegistroFilho(neto);

		assertEquals(1, descritor.getMetadadosRegistro("C100").getNivel());
		assertSame(neto, descritor.getMetadadosRegistro("C175"));
		// C100 is level 1, its child C170 level 2, so C175 under C170 is 3.
		assertEquals(3, neto.getNivel());
		// An unknown id gives null, not an exception.
		assertNull(descritor.getMetadadosRegistro("X999"));
	}
}
