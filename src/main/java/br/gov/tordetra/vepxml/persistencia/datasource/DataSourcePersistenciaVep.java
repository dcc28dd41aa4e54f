package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.Parametrizavel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data source cujas opções são os registros gravados de outro tipo de registro: o código e a
 * descrição são dois campos desse registro, e os demais campos vão em getOutrosCampos. Os
 * parâmetros (do configurador do descritor) são PARAMETRO_REGISTRO, PARAMETRO_CAMPO_CODIGO e
 * PARAMETRO_CAMPO_DESCRICAO. Os itens são lidos todos no primeiro uso que precisa da lista; fechar
 * os descarta, e o próximo uso os lê de novo.
 */
public class DataSourcePersistenciaVep implements IDataSource, Parametrizavel {

	/** Id do tipo de registro que fornece as opções. */
	public static final String PARAMETRO_REGISTRO = "registro";

	/** Id do campo com o código. */
	public static final String PARAMETRO_CAMPO_CODIGO = "campoCodigo";

	/** Id do campo com a descrição. */
	public static final String PARAMETRO_CAMPO_DESCRICAO = "campoDescricao";

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	protected String idRegistro;

	protected String campoCodigo;

	protected String campoDescricao;

	/** Todos os itens, na ordem atual; null enquanto não lidos. */
	protected List<Item> itens;

	/** Itens por código. */
	protected Map<String, Item> itensPorCodigo;

	/** Itens que passam no filtro; null sem filtro. */
	protected List<Item> itensFiltrados;

	protected String filtro;

	protected int colunaFiltro;

	public void parametrizar(Map<String, Object> parametros) {
		// A missing key leaves the field null. A value that is not a String throws
		// ClassCastException.
		idRegistro = (String) parametros.get(PARAMETRO_REGISTRO);
		campoCodigo = (String) parametros.get(PARAMETRO_CAMPO_CODIGO);
		campoDescricao = (String) parametros.get(PARAMETRO_CAMPO_DESCRICAO);
	}

	/**
	 * Metadados do tipo de registro das opções.
	 */
	public MetadadosRegistro getMetadadosRegistro() {
		// Looked up in the descriptor on every call.
		return descritor.getMetadadosRegistro(idRegistro);
	}

	/**
	 * Id do campo que dá o código de uma opção.
	 */
	public String getCampoCodigo() {
		return campoCodigo;
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia {
		return obterItensVisiveis().size();
	}

	@Override
	public IItemDataSourceComValidade getItem(long indiceLinha) throws ExcecaoAcessoPersistencia {
		List<Item> visiveis = obterItensVisiveis();
		// Checked against the visible list, so the int cast below cannot truncate.
		if (indiceLinha < 0 || indiceLinha >= visiveis.size()) {
			return null;
		}
		return visiveis.get((int) indiceLinha);
	}

	/**
	 * Com os itens ainda não lidos (como numa tabela que só mostra descrições), consulta só o
	 * registro com o código.
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		if (itens != null) {
			// Once the items are loaded, the answer comes from the map, so the filter does not
			// apply.
			return itensPorCodigo.get(codigo);
		}
		MetadadosRegistro metadadosRegistro = getMetadadosRegistro();
		// Gives the lowest-ID record with this code, read without loading the whole list.
		Registro registro = persistencia.getRegistroDAO().consultarRegistro(metadadosRegistro,
			Collections.singletonList(new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL)));
		return registro == null ? null : criarItem(registro, metadadosRegistro);
	}

	@Override
	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		return getItem(codigo) != null;
	}

	@Override
	public void ordenarItens(final int coluna) throws ExcecaoAcessoPersistencia {
		carregarItens();
		// Null values sort first. List.sort is stable, so equal values keep their previous
		// relative order. Sorting itens as well means a later filter keeps this order.
		Comparator<Item> comparador = Comparator.comparing((Item item) -> item.getColuna(coluna), Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		itens.sort(comparador);
		if (itensFiltrados != null) {
			itensFiltrados.sort(comparador);
		}
	}

	@Override
	public void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia {
		// Kept so carregarItens can apply it again after fechar.
		this.filtro = filtro;
		this.colunaFiltro = coluna;
		aplicarFiltro();
	}

	@Override
	public boolean implementaFiltro() {
		return true;
	}

	/**
	 * Tamanho do maior código; erros de acesso saem como RuntimeException, pois quem chama não
	 * declara exceções.
	 */
	@Override
	public int getTamanhoMaiorCodigo() {
		try {
			carregarItens();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
		int tamanho = 0;
		// Null codes are skipped. Each distinct code counts once.
		for (String codigo : itensPorCodigo.keySet()) {
			if (codigo != null) {
				tamanho = Math.max(tamanho, codigo.length());
			}
		}
		return tamanho;
	}

	/**
	 * Descarta itens, filtro e ordenação; não usa a base, que pode já estar fechada.
	 */
	@Override
	public void fechar() {
		itens = null;
		itensPorCodigo = null;
		itensFiltrados = null;
		// colunaFiltro is kept, but without filtro it has no effect.
		filtro = null;
	}

	protected List<Item> obterItensVisiveis() throws ExcecaoAcessoPersistencia {
		carregarItens();
		return itensFiltrados != null ? itensFiltrados : itens;
	}

	/**
	 * Lê os registros do tipo, em ordem de id, se ainda não lidos.
	 */
	protected void carregarItens() throws ExcecaoAcessoPersistencia {
		// Already loaded: nothing is reread until fechar.
		if (itens != null) {
			return;
		}
		MetadadosRegistro metadadosRegistro = getMetadadosRegistro();
		List<Item> lidos = new ArrayList<Item>();
		Map<String, Item> porCodigo = new LinkedHashMap<String, Item>();
		IIteradorRegistroScrollable iterador = persistencia.getRegistroDAO().criarIterador(metadadosRegistro, null, 100);
		try {
			for (Registro registro = iterador.primeiro(); registro != null; registro = iterador.next()) {
				Item item = criarItem(registro, metadadosRegistro);
				lidos.add(item);
				// For a repeated code, the map keeps the last item read, while the list keeps all
				// of them.
				porCodigo.put(item.codigo, item);
			}
		} finally {
			// Closed even when reading fails. itens stays null, so the next use tries again.
			iterador.fechar();
		}
		// Assigned only after the full read and before aplicarFiltro. Its own carregarItens call
		// then returns at once.
		itens = lidos;
		itensPorCodigo = porCodigo;
		aplicarFiltro();
	}

	protected Item criarItem(Registro registro, MetadadosRegistro metadadosRegistro) {
		Item item = new Item();
		item.codigo = registro.getCampo(campoCodigo).getValor();
		item.descricao = registro.getCampo(campoDescricao).getValor();
		for (MetadadosCampo campo : metadadosRegistro.getMetadadosCampos()) {
			if (!campo.getId().equals(campoCodigo) && !campo.getId().equals(campoDescricao)) {
				item.outrosCampos.put(campo.getId(), registro.getCampo(campo.getId()).getValor());
			}
		}
		return item;
	}

	/**
	 * Refaz a lista filtrada: itens cuja coluna contém o filtro, sem distinguir maiúsculas.
	 */
	protected void aplicarFiltro() throws ExcecaoAcessoPersistencia {
		// A blank filter removes filtering. A non-blank filter is used untrimmed, spaces included.
		if (filtro == null || filtro.trim().length() == 0) {
			itensFiltrados = null;
			return;
		}
		carregarItens();
		String procurado = filtro.toLowerCase();
		List<Item> filtrados = new ArrayList<Item>();
		for (Item item : itens) {
			String valor = item.getColuna(colunaFiltro);
			if (valor != null && valor.toLowerCase().contains(procurado)) {
				filtrados.add(item);
			}
		}
		itensFiltrados = filtrados;
	}

	/**
	 * Uma opção: código, descrição e os demais campos do registro, na ordem dos campos.
	 */
	protected static class Item implements IItemDataSourceComValidade {

		protected String codigo;

		protected String descricao;

		protected final Map<String, String> outrosCampos = new LinkedHashMap<String, String>();

		@Override
		public String getCodigo() {
			return codigo;
		}

		@Override
		public String getDescricao() {
			return descricao;
		}

		@Override
		public Map<String, String> getOutrosCampos() {
			return outrosCampos;
		}

		/**
		 * Texto da coluna da tabela de opções: 0 código, 1 descrição, 2 em diante os outros campos.
		 */
		protected String getColuna(int coluna) {
			if (coluna == 0) {
				return codigo;
			} else if (coluna == 1) {
				return descricao;
			}
			// Index 2 is the first other field. An index past the last other field throws
			// IndexOutOfBoundsException. The values are copied on every call.
			return new ArrayList<String>(outrosCampos.values()).get(coluna - 2);
		}
	}
}
