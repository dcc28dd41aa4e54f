/*
 * Tree model that answers every structure query from each NodoRegistro's child list, with an empty
 * NodoRegistro as the root, created with the model. Listeners are stored in a Vector, but none of
 * the methods here fires events to them. Edits made through the view are only logged to standard
 * output.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ModeloArvore
	implements TreeModel
{
	private Vector<TreeModelListener> listeners = new Vector<TreeModelListener>();
	private NodoRegistro raiz;
	
	
	public ModeloArvore()
	{
		raiz = new NodoRegistro();
	}
	
	@Override
	public void addTreeModelListener(TreeModelListener l)
	{
		listeners.addElement(l);
	}
	
	@Override
	public Object getChild(Object parent, int index)
	{
		return ((NodoRegistro) parent).getNodosFilhos().get(index);
	}
	
	@Override
	public int getChildCount(Object parent)
	{
		return ((NodoRegistro) parent).getNodosFilhos().size();
	}
	
	@Override
	public int getIndexOfChild(Object parent, Object child)
	{
		// Linear search by equals that returns the child's position, or -1 when the child is
		// absent, as TreeModel expects.
		List<NodoRegistro> listaRegistros = ((NodoRegistro) parent).getNodosFilhos();
		NodoRegistro filho = (NodoRegistro) child;

		int indice = 0;
		for(NodoRegistro reg : listaRegistros) {
			if(reg.equals(filho)) {
				return indice;
			}
			
			indice++;
		}

		return -1;
	}
	
	@Override
	public Object getRoot()
	{
		return raiz;
	}
	
	@Override
	public boolean isLeaf(Object node)
	{
		// A node with no children counts as a leaf, so it shows no expand handle until children
		// are added.
		if (((NodoRegistro) node).getNodosFilhos().size() == 0){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void removeTreeModelListener(TreeModelListener l)
	{
		listeners.removeElement(l);
	}
	
	@Override
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		System.out.println("ValueChanged");
	}
}
