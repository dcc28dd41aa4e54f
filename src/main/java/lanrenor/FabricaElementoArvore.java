package lanrenor;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

import org.jdom.input.DOMBuilder;
import org.swixml.Factory;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Cria os elementos dos documentos da tela (swixml) e da árvore de navegação dos registros, e os
 * componentes Swing desses documentos.
 * <p>
 * Documento da tela: a raiz do painel base recebe um modelo de <code>gridbagconstraints</code>
 * com id, e cada rótulo ou editor leva como filho um <code>gridbagconstraints</code> que o
 * referencia (<code>refid</code>). Documento da árvore: a raiz <code>arvoreregistro</code> com
 * elementos <code>nodoregistro</code> aninhados; os atributos têm os nomes dos setters de
 * {@link ArvoreEdicao} e {@link NodoRegistro}.
 */
public class FabricaElementoArvore {

	/**
	 * criarInstancia looks up the class by these tag names, so they must match the tags registered
	 * in the engine's taglib.
	 */
	public static final String TAG_ARVORE = "arvoreregistro";
	public static final String TAG_NODO = "nodoregistro";
	public static final String TAG_ROTULO = "label";
	public static final String TAG_GRIDBAG = "gridbagconstraints";

	/** Atributos da raiz da árvore (setters de ArvoreEdicao). */
	public static final String ATR_ID = "id";
	public static final String ATR_LABEL_RAIZ = "labelraiz";
	public static final String ATR_ACTION_HABILITADO = "actionhabilitado";
	public static final String ATR_RENDERIZADOR = "cellrenderer";
	public static final String ATR_OUVINTE_SELECAO = "treeselectionlistener";
	public static final String ATR_ICONE_EXPANDIDO_RAIZ = "iconeexpandidoraiz";
	public static final String ATR_ICONE_CONTRAIDO_RAIZ = "iconecontraidoraiz";

	/** Atributos dos nós (setters de NodoRegistro), alguns também na raiz. */
	public static final String ATR_REGISTRO = "registro";
	public static final String ATR_LABEL = "label";
	public static final String ATR_ACTION = "action";
	public static final String ATR_ICONE_EXPANDIDO = "iconeexpandido";
	public static final String ATR_ICONE_CONTRAIDO = "iconecontraido";
	public static final String ATR_OUTROS = "outros";
	public static final String ATR_ID_CRIADOR_NOS = "idcriadornos";

	/** Atributos dos rótulos e editores da tela (setters dos componentes). */
	public static final String ATR_NOME = "name";
	public static final String ATR_ROTULO_DE = "labelfor";
	public static final String ATR_TEXTO = "text";
	public static final String ATR_DICA = "tooltiptext";
	public static final String ATR_NOME_CAMPO = "nomecampo";
	public static final String ATR_MASCARA = "mascara";
	public static final String ATR_OBRIGATORIO = "obrigatorio";
	public static final String ATR_CONTEUDO = "conteudo";
	public static final String ATR_TAMANHO = "tamanho";
	public static final String ATR_CASAS_DECIMAIS = "casasdecimais";
	public static final String ATR_HABILITADO = "enabled";
	public static final String ATR_TITULO_CODIGO = "titulocodigo";
	public static final String ATR_TITULO_DESCRICAO = "titulodescricao";

	/** Atributos do gridbagconstraints. */
	public static final String ATR_REFID = "refid";

	/**
	 * Static factory methods only; no instances.
	 */
	private FabricaElementoArvore() {
	}

	// ------------------------------------------------------------------------------------------
	// Documento da tela

	/**
	 * Rótulo de um campo ou rótulo avulso. Não leva id swixml, que fica para o editor do campo.
	 * 
	 * @param nome nome do componente
	 * @param idCampo id do editor que o rótulo descreve
	 * @param texto texto exibido
	 * @param dica dica (tooltip); pode ser nula
	 */
	public static Element criarElemento(Document tela, String nome, String idCampo, String texto, String dica) {
		Element rotulo = tela.createElement(TAG_ROTULO);
		definirAtributo(rotulo, ATR_NOME, nome);
		// labelfor points to the id that criarElementoCampo writes on the editor.
		definirAtributo(rotulo, ATR_ROTULO_DE, idCampo);
		definirAtributo(rotulo, ATR_TEXTO, texto);
		definirAtributo(rotulo, ATR_DICA, dica);
		return rotulo;
	}

	/**
	 * Modelo de GridBagConstraints, referenciado pelos elementos de
	 * {@link #criarElementoGridBag(Document, String, String)}.
	 */
	public static Element criarElemento(Document tela, String id, String insets, String gridx, String gridy, String gridwidth,
			String gridheight, String weightx, String weighty, String fill, String anchor) {
		Element gridBag = tela.createElement(TAG_GRIDBAG);
		// The id is always written, because other gridbagconstraints elements point to it through
		// refid.
		gridBag.setAttribute(ATR_ID, id);
		definirAtributo(gridBag, "insets", insets);
		definirAtributo(gridBag, "gridx", gridx);
		definirAtributo(gridBag, "gridy", gridy);
		definirAtributo(gridBag, "gridwidth", gridwidth);
		definirAtributo(gridBag, "gridheight", gridheight);
		definirAtributo(gridBag, "weightx", weightx);
		definirAtributo(gridBag, "weighty", weighty);
		definirAtributo(gridBag, "fill", fill);
		definirAtributo(gridBag, "anchor", anchor);
		return gridBag;
	}

	/**
	 * GridBagConstraints que herda do modelo <code>idModelo</code> os valores que não define.
	 * 
	 * @param atributos pares "nome=valor" separados por ";", como "gridx=2;gridy=0"
	 */
	public static Element criarElementoGridBag(Document tela, String idModelo, String atributos) {
		Element gridBag = tela.createElement(TAG_GRIDBAG);
		gridBag.setAttribute(ATR_REFID, idModelo);
		// Example: "gridx=2; gridy = 0;;weightx" gives gridx="2" and gridy="0". Pieces without a
		// name or '=' are skipped. A repeated name keeps the last value, and "a=b=c" gives
		// a="b=c".
		for (String par : atributos.split(";")) {
			int igual = par.indexOf('=');
			// Rejects both a missing '=' (-1) and an empty name (0).
			if (igual > 0) {
				gridBag.setAttribute(par.substring(0, igual).trim(), par.substring(igual + 1).trim());
			}
		}
		return gridBag;
	}

	/**
	 * Editor de número inteiro.
	 */
	public static Element criarElemento(Document tela, String id, String tag, String mascara, String dica,
			boolean obrigatorio, String conteudo, int tamanho, boolean editavel) {
		// The int size becomes text, e.g. 10 becomes "10"; no decimal places attribute is written.
		return criarElementoCampo(tela, tag, id, mascara, dica, obrigatorio, conteudo, String.valueOf(tamanho), null,
				editavel, null);
	}

	/**
	 * Editor de texto e demais editores com tamanho.
	 */
	public static Element criarElemento(Document tela, String id, String mascara, String dica, boolean obrigatorio,
			String conteudo, String tag, String tamanho, boolean editavel) {
		return criarElementoCampo(tela, tag, id, mascara, dica, obrigatorio, conteudo, tamanho, null, editavel, null);
	}

	/**
	 * Editor decimal (decimal, porcentagem, moeda).
	 */
	public static Element criarElemento(String tag, Document tela, String id, String mascara, String dica,
			boolean obrigatorio, String conteudo, int tamanho, int casasDecimais, boolean editavel,
			Map<String, String[]> outros) {
		// Both numbers become text, e.g. tamanho 15 and casasDecimais 2 give "15" and "2".
		return criarElementoCampo(tela, tag, id, mascara, dica, obrigatorio, conteudo, String.valueOf(tamanho),
				String.valueOf(casasDecimais), editavel, outros);
	}

	/**
	 * Combo de código e descrição, com a tag de {@link EnumComponentesSwixml#COMBO_EDIT_CODIGO}.
	 */
	public static Element criarElemento(Document tela, String id, String mascara, String dica, String tituloCodigo,
			String tituloDescricao, boolean obrigatorio, String conteudo, boolean editavel, Map<String, String[]> outros) {
		return criarElementoColecao(tela, EnumComponentesSwixml.COMBO_EDIT_CODIGO.getTag(), id, mascara, dica,
				tituloCodigo, tituloDescricao, obrigatorio, conteudo, editavel, outros);
	}

	/**
	 * Combo de coleção sem outros atributos.
	 */
	public static Element criarElemento(Document tela, String tag, String id, String mascara, String dica,
			String tituloCodigo, String tituloDescricao, boolean obrigatorio, String conteudo, boolean editavel) {
		return criarElementoColecao(tela, tag, id, mascara, dica, tituloCodigo, tituloDescricao, obrigatorio, conteudo,
				editavel, null);
	}

	/**
	 * Combo de coleção com outros atributos.
	 */
	public static Element criarElemento(Document tela, String tag, String id, String mascara, String dica,
			String tituloCodigo, String tituloDescricao, boolean obrigatorio, String conteudo, boolean editavel,
			Map<String, String[]> outros) {
		return criarElementoColecao(tela, tag, id, mascara, dica, tituloCodigo, tituloDescricao, obrigatorio, conteudo,
				editavel, outros);
	}

	private static Element criarElementoColecao(Document tela, String tag, String id, String mascara, String dica,
			String tituloCodigo, String tituloDescricao, boolean obrigatorio, String conteudo, boolean editavel,
			Map<String, String[]> outros) {
		// Combos have no size or decimal places, so the nulls leave both attributes out.
		Element campo = criarElementoCampo(tela, tag, id, mascara, dica, obrigatorio, conteudo, null, null, editavel,
				outros);
		definirAtributo(campo, ATR_TITULO_CODIGO, tituloCodigo);
		definirAtributo(campo, ATR_TITULO_DESCRICAO, tituloDescricao);
		return campo;
	}

	/**
	 * Editor de um campo: a tag do componente, o id (pelo qual {@link #buscarCampo} o acha), o
	 * mesmo id como nome do campo e um atributo por propriedade não nula. Cada outro vira um
	 * atributo com seus valores separados por ";".
	 */
	private static Element criarElementoCampo(Document tela, String tag, String id, String mascara, String dica,
			boolean obrigatorio, String conteudo, String tamanho, String casasDecimais, boolean editavel,
			Map<String, String[]> outros) {
		Element campo = tela.createElement(tag);
		campo.setAttribute(ATR_ID, id);
		campo.setAttribute(ATR_NOME_CAMPO, id);
		definirAtributo(campo, ATR_MASCARA, mascara);
		definirAtributo(campo, ATR_DICA, dica);
		// obrigatorio and enabled are always written as "true" or "false"; the other properties
		// are written only when they are not null.
		campo.setAttribute(ATR_OBRIGATORIO, String.valueOf(obrigatorio));
		definirAtributo(campo, ATR_CONTEUDO, conteudo);
		definirAtributo(campo, ATR_TAMANHO, tamanho);
		definirAtributo(campo, ATR_CASAS_DECIMAIS, casasDecimais);
		campo.setAttribute(ATR_HABILITADO, String.valueOf(editavel));
		if (outros != null) {
			for (Map.Entry<String, String[]> outro : outros.entrySet()) {
				// Each value array is joined, e.g. {"A", "B"} gives "A;B". The entries are written
				// last, so a key equal to a fixed attribute name overwrites that attribute.
				campo.setAttribute(outro.getKey(), String.join(";", outro.getValue()));
			}
		}
		return campo;
	}

	/**
	 * Monta o documento da tela com o swixml. Os editores ficam no mapa de ids do engine.
	 * 
	 * @return o painel da raiz do documento
	 */
	public static Container renderizar(Document tela, SwingEngine swingEngine) {
		try {
			// The W3C document is converted because SwingEngine.render takes a JDOM document.
			return swingEngine.render(new DOMBuilder().build(tela));
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown unchecked with the original as cause.
			throw new RuntimeException("Erro ao montar a tela: " + e.getMessage(), e);
		}
	}

	/**
	 * Editor de um campo já montado por {@link #renderizar}, achado pelo id do campo.
	 * 
	 * @param componente código do componente editor do campo (os editores de todos os códigos são
	 *            achados do mesmo modo, pelo id)
	 * @return o editor, ou nulo quando o campo não tem editor na tela
	 */
	public static JEditCampo buscarCampo(SwingEngine swingEngine, String componente, String id) {
		// The componente argument is not used. Any component under this id that is not a
		// JEditCampo also yields null.
		Component campo = swingEngine.find(id);
		return campo instanceof JEditCampo ? (JEditCampo) campo : null;
	}

	// ------------------------------------------------------------------------------------------
	// Documento da árvore

	/**
	 * Nó da árvore de um registro ou bloco.
	 * 
	 * @param registro ids dos registros do nó, separados por ";"
	 * @param classeAction ouvinte de seleção (construtor que recebe a JTree) que a árvore registra
	 *            para o nó
	 * @param iconeExpandido caminho do ícone no classpath, sem "/" inicial
	 */
	public static Element criarElemento(Document domArvore, String registro, String label, boolean actionHabilitado,
			Class classeAction, String iconeExpandido, String iconeContraido) {
		// Node without outros or creator id; both attributes are left out.
		return criarElemento(domArvore, registro, label, actionHabilitado, classeAction, iconeExpandido, iconeContraido,
				null, null);
	}

	/**
	 * Nó da árvore definido no descritor.
	 * 
	 * @param outros outros campos do nó, "chave=valor;chave2=valor2"
	 * @param idCriadorNos id do criador dos nós filhos, quando o nó define um
	 */
	public static Element criarElemento(Document domArvore, String registro, String label, boolean actionHabilitado,
			Class classeAction, String iconeExpandido, String iconeContraido, String outros, String idCriadorNos) {
		Element nodo = domArvore.createElement(TAG_NODO);
		definirAtributo(nodo, ATR_REGISTRO, registro);
		definirAtributo(nodo, ATR_LABEL, label);
		// actionhabilitado is always written, so every node created here states it.
		nodo.setAttribute(ATR_ACTION_HABILITADO, String.valueOf(actionHabilitado));
		if (classeAction != null) {
			// Only the class name is stored; criarComponente loads it with Class.forName and
			// requires a public constructor taking a JTree.
			nodo.setAttribute(ATR_ACTION, classeAction.getName());
		}
		definirAtributo(nodo, ATR_ICONE_EXPANDIDO, iconeExpandido);
		definirAtributo(nodo, ATR_ICONE_CONTRAIDO, iconeContraido);
		definirAtributo(nodo, ATR_OUTROS, outros);
		definirAtributo(nodo, ATR_ID_CRIADOR_NOS, idCriadorNos);
		return nodo;
	}

	/**
	 * Raiz da árvore.
	 * 
	 * @param id nome da árvore
	 * @param classeRenderizador renderizador das células (construtor que recebe a JTree); pode ser
	 *            nulo
	 * @param classeSelectionListener ouvinte de seleção (construtor que recebe a JTree); pode ser
	 *            nulo
	 * @param iconeExpandido ícone dos nós que não definem o seu
	 */
	public static Element criarElemento(Document domArvore, String id, String label, boolean actionHabilitado,
			Class classeRenderizador, Class classeSelectionListener, String iconeExpandidoRaiz,
			String iconeContraidoRaiz, String iconeExpandido, String iconeContraido, String outros) {
		Element arvore = domArvore.createElement(TAG_ARVORE);
		definirAtributo(arvore, ATR_ID, id);
		definirAtributo(arvore, ATR_LABEL_RAIZ, label);
		arvore.setAttribute(ATR_ACTION_HABILITADO, String.valueOf(actionHabilitado));
		if (classeRenderizador != null) {
			arvore.setAttribute(ATR_RENDERIZADOR, classeRenderizador.getName());
		}
		if (classeSelectionListener != null) {
			arvore.setAttribute(ATR_OUVINTE_SELECAO, classeSelectionListener.getName());
		}
		definirAtributo(arvore, ATR_ICONE_EXPANDIDO_RAIZ, iconeExpandidoRaiz);
		definirAtributo(arvore, ATR_ICONE_CONTRAIDO_RAIZ, iconeContraidoRaiz);
		// The root's iconeexpandido and iconecontraido are the defaults handed to every node in
		// the tree.
		definirAtributo(arvore, ATR_ICONE_EXPANDIDO, iconeExpandido);
		definirAtributo(arvore, ATR_ICONE_CONTRAIDO, iconeContraido);
		definirAtributo(arvore, ATR_OUTROS, outros);
		return arvore;
	}

	/**
	 * Monta a árvore do documento: a raiz vira a {@link ArvoreEdicao}, com o id como nome, e cada
	 * nó um {@link NodoRegistro}, criados pelas classes que o engine associa às tags. A árvore
	 * recebe um ouvinte de seleção por classe distinta, a da raiz e as dos nós.
	 * 
	 * @throws ErroEdicaoArvore quando uma tag não tem classe, ou uma classe não pode ser criada
	 */
	public static Component criarComponente(Document domArvore, SwingEngine swingEngine) {
		Element raiz = domArvore.getDocumentElement();
		// The root tag must map to an ArvoreEdicao whose root is a NodoRegistro; otherwise the
		// cast throws ClassCastException.
		ArvoreEdicao arvore = (ArvoreEdicao) criarInstancia(swingEngine, raiz.getTagName());
		NodoRegistro nodoRaiz = (NodoRegistro) arvore.getRaiz();

		String id = obterAtributo(raiz, ATR_ID);
		// The name is set even when null; the root node's id is set only when the attribute
		// exists.
		arvore.setName(id);
		if (id != null) {
			nodoRaiz.setId(id);
		}
		if (raiz.hasAttribute(ATR_LABEL_RAIZ)) {
			arvore.setLabelRaiz(raiz.getAttribute(ATR_LABEL_RAIZ));
		}
		if (raiz.hasAttribute(ATR_ACTION_HABILITADO)) {
			// parseBoolean yields false for any text other than "true", ignoring case.
			arvore.setActionHabilitado(Boolean.parseBoolean(raiz.getAttribute(ATR_ACTION_HABILITADO)));
		}
		if (raiz.hasAttribute(ATR_ICONE_EXPANDIDO_RAIZ)) {
			arvore.setIconeExpandidoRaiz(raiz.getAttribute(ATR_ICONE_EXPANDIDO_RAIZ));
		}
		if (raiz.hasAttribute(ATR_ICONE_CONTRAIDO_RAIZ)) {
			arvore.setIconeContraidoRaiz(raiz.getAttribute(ATR_ICONE_CONTRAIDO_RAIZ));
		}
		if (raiz.hasAttribute(ATR_OUTROS)) {
			nodoRaiz.setOutros(raiz.getAttribute(ATR_OUTROS));
		}
		if (raiz.hasAttribute(ATR_RENDERIZADOR)) {
			// The class is loaded here, so an unknown renderer class aborts the whole build with
			// ErroEdicaoArvore.
			arvore.setCellRenderer(obterConstrutor(raiz.getAttribute(ATR_RENDERIZADOR)));
		}

		// LinkedHashSet keeps first-seen order (the root's listener, then the nodes' in document
		// order) and drops repeated class names, so each class is used only once.
		Set<String> ouvintes = new LinkedHashSet<String>();
		if (raiz.hasAttribute(ATR_OUVINTE_SELECAO)) {
			ouvintes.add(raiz.getAttribute(ATR_OUVINTE_SELECAO));
		}
		adicionarNodos(swingEngine, raiz, nodoRaiz, obterAtributo(raiz, ATR_ICONE_EXPANDIDO),
				obterAtributo(raiz, ATR_ICONE_CONTRAIDO), ouvintes);
		// Os nós entram depois que a árvore montou o modelo, que não avisa ouvintes: a interface é
		// refeita para exibi-los.
		arvore.updateUI();

		for (String ouvinte : ouvintes) {
			// Called once for each distinct class name, in the set's order.
			arvore.setTreeSelectionListener(obterConstrutor(ouvinte));
		}
		return arvore;
	}

	/**
	 * Cria os nós filhos do elemento sob o nó pai, na ordem do documento. O id do nó é o seu
	 * registro, definido antes dos outros, que o citam nos erros.
	 */
	private static void adicionarNodos(SwingEngine swingEngine, Element elementoPai, NodoRegistro nodoPai,
			String iconeExpandidoPadrao, String iconeContraidoPadrao, Set<String> ouvintes) {
		NodeList filhos = elementoPai.getChildNodes();
		for (int i = 0; i < filhos.getLength(); i++) {
			// Text, comment and other non-element children are skipped, so whitespace between tags
			// creates no node.
			if (filhos.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elemento = (Element) filhos.item(i);
			NodoRegistro nodo = (NodoRegistro) criarInstancia(swingEngine, elemento.getTagName());

			String registro = obterAtributo(elemento, ATR_REGISTRO);
			if (registro != null) {
				// registro serves as both id and registro; without the attribute, neither is set.
				nodo.setId(registro);
				nodo.setRegistro(registro);
			}
			// Set even when null, unlike the icons and outros.
			nodo.setLabel(obterAtributo(elemento, ATR_LABEL));
			if (elemento.hasAttribute(ATR_ACTION_HABILITADO)) {
				nodo.setActionHabilitado(Boolean.parseBoolean(elemento.getAttribute(ATR_ACTION_HABILITADO)));
			}
			// A node's own icon wins; otherwise the default applies, e.g. no iconeexpandido on the
			// node means the root's value, and if that is null too, no setter is called.
			String iconeExpandido = elemento.hasAttribute(ATR_ICONE_EXPANDIDO) ? elemento.getAttribute(ATR_ICONE_EXPANDIDO)
					: iconeExpandidoPadrao;
			if (iconeExpandido != null) {
				nodo.setIconeExpandido(iconeExpandido);
			}
			String iconeContraido = elemento.hasAttribute(ATR_ICONE_CONTRAIDO) ? elemento.getAttribute(ATR_ICONE_CONTRAIDO)
					: iconeContraidoPadrao;
			if (iconeContraido != null) {
				nodo.setIconeContraido(iconeContraido);
			}
			if (elemento.hasAttribute(ATR_OUTROS)) {
				nodo.setOutros(elemento.getAttribute(ATR_OUTROS));
			}
			if (elemento.hasAttribute(ATR_ACTION)) {
				ouvintes.add(elemento.getAttribute(ATR_ACTION));
			}

			// Attached before its children are built, so the tree mirrors document order, depth
			// first.
			nodoPai.add(nodo);
			// The defaults are passed on unchanged, so a nested node falls back to the root's
			// icons, never to its parent's.
			adicionarNodos(swingEngine, elemento, nodo, iconeExpandidoPadrao, iconeContraidoPadrao, ouvintes);
		}
	}

	/**
	 * Instância da classe que o engine associa à tag.
	 */
	private static Object criarInstancia(SwingEngine swingEngine, String tag) {
		Factory fabrica = swingEngine.getTaglib().getFactory(tag);
		// The tag is not registered in this engine's taglib.
		if (fabrica == null) {
			throw new ErroEdicaoArvore("Tag sem classe associada no swixml: " + tag);
		}
		try {
			return fabrica.newInstance();
		} catch (Exception e) {
			throw new ErroEdicaoArvore(e);
		}
	}

	/**
	 * Construtor da classe que recebe a árvore (JTree).
	 */
	private static Constructor obterConstrutor(String nomeClasse) {
		try {
			// Only a public constructor taking exactly a JTree is found; a no-argument constructor
			// is not enough.
			return Class.forName(nomeClasse).getConstructor(JTree.class);
		} catch (ClassNotFoundException e) {
			throw new ErroEdicaoArvore(e);
		} catch (NoSuchMethodException e) {
			throw new ErroEdicaoArvore(e);
		}
	}

	// ------------------------------------------------------------------------------------------

	/**
	 * Define o atributo quando o valor não é nulo.
	 */
	private static void definirAtributo(Element elemento, String nome, String valor) {
		// A null value means the attribute is absent; an empty string is still written.
		if (valor != null) {
			elemento.setAttribute(nome, valor);
		}
	}

	/**
	 * Valor do atributo, ou nulo quando o elemento não o tem.
	 */
	private static String obterAtributo(Element elemento, String nome) {
		// Separates an absent attribute (null) from the empty string that DOM getAttribute returns
		// for it.
		return elemento.hasAttribute(nome) ? elemento.getAttribute(nome) : null;
	}
}
