/*
 * Tree node carrying a label, expanded and collapsed icons loaded from the classpath, the record
 * ids it stands for and extra key-value properties. setRegistro splits a semicolon list into ids,
 * and setOutros parses key=value pairs. getPropriedadesRegistros maps each id to that same outros
 * map. getDadosRegistro joins the two raw strings and is the text ArvoreEdicao searches on.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.comum.util.UtilString;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import lanrenor.ErroMontagemOutros;

public class NodoRegistro
	extends DefaultMutableTreeNode
{
	
	private Icon iconeContraido;
	private Icon iconeExpandido;
	private String[] registros;
	private String registrosString;
	private String outrosString;
	private Map<String,String> outros=new TreeMap<String,String>();
	private Map<String,Map<String,String>> propriedadesRegistros=null;
	private String label;
	private boolean actionHabilitado=true;
	/**
	 * Read only for the error message of parserOutros.
	 */
	private String id="";
	private String dadosRegistrosString;
	
	public boolean isActionHabilitado()
	{
		return actionHabilitado;
	}

	public void setActionHabilitado(boolean actionHabilitado)
	{
		this.actionHabilitado = actionHabilitado;
	}

	public Icon getIconeContraido()
	{
		return iconeContraido;
	}

	public void setIconeContraido(String iconeContraido)
	{
		// The name is resolved from the classpath root, so the icon must exist as a resource
		// there.
		this.iconeContraido = new ImageIcon(getClass().getResource("/"+iconeContraido));
	}

	public Icon getIconeExpandido()
	{
		return iconeExpandido;
	}

	public void setIconeExpandido(String iconeExpandido)
	{
		this.iconeExpandido = new ImageIcon(getClass().getResource("/"+iconeExpandido));
	}

	public void setRegistro(String dadosRegistro)
	{
		if(dadosRegistro != null){
			this.registrosString=dadosRegistro;
			// "id=A;id=B" becomes ["A", "B"]; every "id=" is removed wherever it occurs. A null
			// argument keeps the previous values.
			this.registros=dadosRegistro.replace("id=", "").split(";");
		
		}
	}
	
	public void setOutros(String outros)
	{
		this.outrosString=outros;
		// The current id only feeds the error message, so calling setId before setOutros makes
		// that message useful.
		this.outros=parserOutros(outros, id);
	}
	
	/**
	 * "a=1;b=2" gives {a=1, b=2}, and a later duplicate key overwrites an earlier one. A pair that
	 * does not split into exactly two parts, such as "a", throws ErroMontagemOutros.
	 */
	public static Map<String,String> parserOutros(String outros, String id){
		Map<String,String> mapOutros=new HashMap<String,String>();
		StringTokenizer tokensOutros = new StringTokenizer(outros, ";");
		String[] arrayOutros = UtilString.paraArray(tokensOutros);
		
		String idOutro;
		String valorOutro;
		
		for (int i = 0; i < arrayOutros.length; i++) {
			StringTokenizer tokensIDValoresOutro = new StringTokenizer(arrayOutros[i], "=");
			String[] arrayIdValores = UtilString.paraArray(tokensIDValoresOutro);

			// Quebra do atributo outros deve retornar o ID e o VALOR. Caso contrário lança exceção.
			if (arrayIdValores.length != 2) {
				throw new ErroMontagemOutros("Erro na montagem do atributo outrosCampos da tag <registro> com id = '" + id + "'");
			}

			idOutro = arrayIdValores[0];
			valorOutro = arrayIdValores[1];

			mapOutros.put(idOutro,valorOutro);
		}
		return mapOutros;
	}
	
	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
	
	@Override
	public void add(MutableTreeNode node)
	{
		super.add(node);
	}
	
	public List<NodoRegistro> getNodosFilhos()
	{
		// Returns DefaultMutableTreeNode's live child vector as a list, or an immutable empty list
		// before the first child is added. Callers must not modify either one.
		if (children == null){
			return Collections.EMPTY_LIST;
		}else{
			return (List) children;
		}
	}
	
	@Override
	public String toString()
	{
		// JTree's default rendering uses toString, so the label is the displayed text.
		return label;
	}
	
	public String[] getRegistros()
	{
		return registros;
	}
	
	public Map<String,String> getOutros()
	{
		return outros;
	}
	
	public Map<String,Map<String,String>> getPropriedadesRegistros()
	{
		// Built on the first call and cached, so later setRegistro or setOutros calls do not
		// change it. setRegistro must already have received data. Every id shares one outros map,
		// so a change shows under all ids.
		if(propriedadesRegistros==null) {
			propriedadesRegistros=new TreeMap<String,Map<String,String>>();
			for (String idRegistro : registros) {
				propriedadesRegistros.put(idRegistro, outros);
			}
		}
		return propriedadesRegistros;
	}
	
	public String getDadosRegistro()
	{
		// Missing parts count as empty, so the result is never null. For example, registro "id=A"
		// and outros "x=1" give "id=Ax=1".
		return (registrosString != null ? registrosString : "")+(outrosString != null ? outrosString : "");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
