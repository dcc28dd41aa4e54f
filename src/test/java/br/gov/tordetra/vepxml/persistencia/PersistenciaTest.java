/*
 * Runs the persistence facade on an in-memory database built from a three-level descriptor. It
 * covers inclusion, update and cascading deletion, and positional navigation with the scrollable
 * iterator. It also covers filtering and counting under a parent, text and numeric comparisons,
 * ancestor lookup and the option data source. Each test opens its own persistence in abrir, and
 * fechar closes it afterwards.
 */
package br.gov.tordetra.vepxml.persistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Guice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Persistência H2 em memória: registros "0000" (nível 1), "C100" (nível 2) e "1C170" (nível 3);
 * o data source tira as opções dos registros "0000" (código NOME, descrição VALOR).
 */
public class PersistenciaTest {

	protected DescritorEscrituracao descritor = new DescritorEscrituracao();
	protected MetadadosRegistro r0000 = registro("0000", "NOME", "VALOR");
	protected MetadadosRegistro c100 = registro("C100", "NOME");
	protected MetadadosRegistro c170 = registro("1C170", "NOME");
	protected IPersistencia persistencia;
	protected IRegistroDAO dao;

	/**
	 * Record metadata whose name equals its id, with one text field of size 10 per name, in the
	 * order given; incluir fills fields by that order.
	 */
	protected static MetadadosRegistro registro(String id, String... campos) {
		MetadadosRegistro metadados = new MetadadosRegistro(id, id);
		for (String campo : campos) {
			metadados.adicionarCampo(new MetadadosCampo(campo, campo, EnumTipoCampo.CARACTER, 10));
		}
		return metadados;
	}

	@Before
	public void abrir() throws Exception {
		// The hierarchy is linked before the descriptor is handed to abrirPersistencia.
		MetadadosBloco bloco = new MetadadosBloco("0", "Bloco 0");
		bloco.adicionarRegistro(r0000);
		r0000.adicionarRegistroFilho(c100);
		c100.adicionarRegistroFilho(c170);
		descritor.adicionarBloco(bloco);
		persistencia = FachadaVepModuloPersistencia.getInstancia(descritor).abrirPersistencia("teste", descritor, ConfiguracaoConexaoPersistencia.emMemoria());
		dao = persistencia.getRegistroDAO();
	}

	@After
	public void fechar() throws Exception {
		persistencia.fechar();
	}

	/**
	 * Value i goes into field i, and a null entry sets that field to null. The record is inserted
	 * through a fresh iterator with no filters and then returned, so callers can read the id that
	 * inclusion gave it.
	 */
	protected Registro incluir(MetadadosRegistro metadados, long idPai, String... valores) throws Exception {
		Registro registro = new Registro(idPai, metadados, true);
		for (int i = 0; i < valores.length; i++) {
			registro.getCampos().get(i).setValor(valores[i]);
		}
		dao.criarIterador(metadados, null, 100).incluir(registro);
		return registro;
	}

	protected long contar(MetadadosRegistro metadados, FiltroCampoValorComparador... filtros) throws Exception {
		return dao.contarPorFiltro(metadados, Arrays.asList(filtros));
	}

	@Test
	public void incluiAtualizaEExcluiComDescendentes() throws Exception {
		// There are two trees: A with child F and grandchild N, and B with child G. Only A's tree
		// is deleted below.
		Registro pai = incluir(r0000, 0, "A", "1");
		Registro filho = incluir(c100, pai.getId(), "F");
		incluir(c170, filho.getId(), "N");
		Registro outro = incluir(r0000, 0, "B", "2");
		incluir(c100, outro.getId(), "G");
		assertTrue(pai.isPersistido() && pai.getId() != 0);

		pai.getCampo("NOME").setValor("Z");
		IIteradorRegistroScrollable iterador = dao.criarIterador(r0000, null, 100);
		iterador.atualizar(pai);
		assertEquals("Z", dao.obterRegistro(r0000, pai.getId()).getCampo("NOME").getValor());
		// With null metadata, obterRegistro returns null even for an id that exists.
		assertNull(dao.obterRegistro(null, pai.getId()));

		// Deleting A takes its descendants with it: 0000 goes from 2 to 1, C100 from 2 to 1 (G
		// remains) and 1C170 from 1 to 0.
		iterador.excluir(pai);
		assertEquals(1, dao.contarRegistros(r0000));
		assertEquals(1, dao.contarRegistros(c100));
		assertEquals(0, dao.contarRegistros(c170));
		assertNull(dao.obterRegistro(c100, filho.getId()));
	}

	@Test
	public void navegaPorPosicaoESequencia() throws Exception {
		long[] ids = new long[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = incluir(r0000, 0, "N" + i, null).getId();
		}
		IIteradorRegistroScrollable iterador = dao.criarIterador(r0000, null, 100);
		assertEquals(3, iterador.getQuantidadeRegistros());
		for (int i = 1; i <= 3; i++) {
			// Positions are 1-based: posicionar(i) returns the i-th record inserted, and positions
			// 0 and 4 fall outside the three records and give null.
			assertEquals(ids[i - 1], iterador.posicionar(i).getId());
		}
		assertNull(iterador.posicionar(0));
		assertNull(iterador.posicionar(4));
		assertEquals(ids[2], iterador.ultimo().getId());
		// Past the last record next gives null, and anterior then steps back to the second record.
		assertNull(iterador.next());
		assertEquals(ids[1], iterador.anterior().getId());
		assertEquals(ids[0], iterador.primeiro().getId());
		assertNull(iterador.anterior());
		assertEquals(ids[1], iterador.next().getId());

		// Excluir o atual deixa next no registro que o seguia, como em limparRegistros.
		iterador.excluir(iterador.primeiro());
		assertEquals(ids[1], iterador.next().getId());
		Registro novo = new Registro(0L, r0000, true);
		// Inserting through the same iterator puts the record last: two records remain plus the
		// new one makes 3, and ultimo returns it.
		iterador.incluir(novo);
		assertEquals(3, iterador.getQuantidadeRegistros());
		assertEquals(novo.getId(), iterador.ultimo().getId());
		iterador.fechar();
		assertTrue(iterador.isFechado());
	}

	@Test
	public void filtraEContaLinhaSobOPai() throws Exception {
		Registro a = incluir(r0000, 0, "A", null);
		Registro b = incluir(r0000, 0, "B", null);
		Registro[] filhos = { incluir(c100, a.getId(), "Ana"), incluir(c100, b.getId(), "Bia"), incluir(c100, a.getId(), "Bruno"), incluir(c100, a.getId(), "Beto") };
		// Given a record id and a parent id, the count is the number of that parent's rows before
		// the record. Ana is A's first child (0), Bruno its second (1) and Beto its third (2); Bia
		// belongs to B and is never counted.
		assertEquals(0, dao.contarRegistros(c100, filhos[0].getId(), a.getId(), null));
		assertEquals(1, dao.contarRegistros(c100, filhos[2].getId(), a.getId(), null));
		assertEquals(2, dao.contarRegistros(c100, filhos[3].getId(), a.getId(), null));

		// NOME with B% and comparator g matches Bruno and Beto under A, which gives 2. Across the
		// whole table Bia also matches, which gives 3.
		List<FiltroCampoValorComparador> filtros = Arrays.asList(new FiltroCampoValorComparador("NOME", "B%", EnumComparadores.g));
		IIteradorRegistroScrollable iterador = dao.criarIteradorPorPai(c100, a.getId(), filtros, 100);
		assertEquals(2, iterador.getQuantidadeRegistros());
		assertEquals("Bruno", iterador.primeiro().getCampo("NOME").getValor());
		// With the filter applied, only Bruno precedes Beto among A's matching children, so the
		// count is 1.
		assertEquals(1, dao.contarRegistros(c100, filhos[3].getId(), a.getId(), filtros));
		assertEquals(3, dao.criarIterador(c100, filtros, 100).getQuantidadeRegistros());
		// A filter on the structural parent-id column selects B's only child, Bia.
		FiltroCampoValorComparador porPai = new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getValor(), String.valueOf(b.getId()), EnumComparadores.IGUAL);
		assertEquals("Bia", dao.consultarRegistro(c100, Arrays.asList(porPai)).getCampo("NOME").getValor());
	}

	@Test
	public void comparaTextoNumeroEIntervalo() throws Exception {
		// The values are stored as the texts 2, 10, 2,5 and an empty string, so each comparison
		// below is counted over these four rows.
		incluir(r0000, 0, "A", "2");
		incluir(r0000, 0, "B", "10");
		incluir(r0000, 0, "C", "2,5");
		incluir(r0000, 0, "D", "");
		assertEquals(1, contar(r0000, new FiltroCampoValorComparador("VALOR", "2", EnumComparadores.a)));
		assertEquals(1, contar(r0000, new FiltroCampoValorComparador("VALOR", "", EnumComparadores.IGUAL)));
		assertEquals(2, contar(r0000, new FiltroCampoValorComparador("VALOR", "2", EnumComparadores.b)));
		// Como texto "10" < "2"; como número, não.
		assertEquals(1, contar(r0000, new FiltroCampoValorComparador("VALOR", "2", EnumComparadores.d)));
		// With EnumTipoPersistencia.o the same filter value 2 gives different counts than the text
		// comparisons above, and 2,5 is read with a comma as decimal mark.
		assertEquals(2, contar(r0000, new FiltroCampoValorComparador("VALOR", "2", EnumComparadores.c, EnumTipoPersistencia.o)));
		assertEquals(0, contar(r0000, new FiltroCampoValorComparador("VALOR", "2", EnumComparadores.d, EnumTipoPersistencia.o)));
		assertEquals(3, contar(r0000, new FiltroCampoValorComparador("VALOR", "2", EnumComparadores.e, EnumTipoPersistencia.o)));
		assertEquals(2, contar(r0000, new FiltroCampoValorComparador("VALOR", "2,5", EnumComparadores.f, EnumTipoPersistencia.o)));
		// Entre 2,1 e 10: a pesquisa monta um filtro e e um f.
		assertEquals(2, contar(r0000, new FiltroCampoValorComparador("VALOR", "2,1", EnumComparadores.e, EnumTipoPersistencia.o),
			new FiltroCampoValorComparador("VALOR", "10", EnumComparadores.f, EnumTipoPersistencia.o)));
		assertEquals(1, contar(r0000, new FiltroCampoValorComparador("NOME", "C%", EnumComparadores.g)));
		assertNull(dao.consultarRegistro(r0000, Arrays.asList(new FiltroCampoValorComparador("NOME", "X", EnumComparadores.IGUAL))));
	}

	@Test
	public void buscaAscendentesDoTopoAoPai() throws Exception {
		Registro avo = incluir(r0000, 0, "A", null);
		Registro pai = incluir(c100, avo.getId(), "P");
		Registro neto = incluir(c170, pai.getId(), "N");
		// The ancestors come from the top down, grandparent first and then parent, without the
		// record itself; a top-level record has none.
		List<Registro> ascendentes = dao.buscarRegistrosAscendentes(neto);
		assertEquals(2, ascendentes.size());
		assertEquals(avo.getId(), ascendentes.get(0).getId());
		assertEquals(pai.getId(), ascendentes.get(1).getId());
		ascendentes.remove(0);
		assertTrue(dao.buscarRegistrosAscendentes(avo).isEmpty());
	}

	@Test
	public void dataSourceOfereceItensPorCodigoPorIndiceEFiltrados() throws Exception {
		incluir(r0000, 0, "SP", "São Paulo");
		incluir(r0000, 0, "RJ", "Rio de Janeiro");
		incluir(r0000, 0, "PR", "Paraná");
		// The data source gets its persistence and descriptor by field injection, so an injector
		// binding only these two is enough.
		DataSourcePersistenciaVep dataSource = new DataSourcePersistenciaVep();
		Guice.createInjector(binder -> {
			binder.bind(IPersistencia.class).toInstance(persistencia);
			binder.bind(DescritorEscrituracao.class).toInstance(descritor);
		}).injectMembers(dataSource);
		Map<String, Object> parametros = new HashMap<String, Object>();
		// The options come from the 0000 records, with NOME as the code and VALOR as the
		// description.
		parametros.put(DataSourcePersistenciaVep.PARAMETRO_REGISTRO, "0000");
		parametros.put(DataSourcePersistenciaVep.PARAMETRO_CAMPO_CODIGO, "NOME");
		parametros.put(DataSourcePersistenciaVep.PARAMETRO_CAMPO_DESCRICAO, "VALOR");
		dataSource.parametrizar(parametros);

		assertEquals(3, dataSource.getQtdeItens());
		assertEquals("Rio de Janeiro", dataSource.getItem("RJ").getDescricao());
		assertNull(dataSource.getItem("MG"));
		// Before sorting, indexes follow insertion order and an index past the end gives null. The
		// longest code has 2 characters.
		assertEquals("SP", dataSource.getItem(0).getCodigo());
		assertNull(dataSource.getItem(3));
		assertEquals(2, dataSource.getTamanhoMaiorCodigo());
		// After ordenarItens(1) PR comes first. filtrarDataSource("de", 1) keeps only Rio de
		// Janeiro, yet existe still finds SP outside the filter.
		dataSource.ordenarItens(1);
		assertEquals("PR", dataSource.getItem(0).getCodigo());
		dataSource.filtrarDataSource("de", 1);
		assertEquals(1, dataSource.getQtdeItens());
		assertEquals("RJ", dataSource.getItem(0).getCodigo());
		assertTrue(dataSource.existe("SP"));

		// Fechado (como ao fechar um diálogo), continua servindo a tabela, sem o filtro.
		dataSource.fechar();
		// The record added after fechar is found and counted, 4 in all, so the closed data source
		// shows the current table and not the filtered view.
		incluir(r0000, 0, "MG", "Minas Gerais");
		assertEquals("Minas Gerais", dataSource.getItem("MG").getDescricao());
		assertEquals(4, dataSource.getQtdeItens());
		assertFalse(dataSource.existe("BA"));
	}
}
