/*
 * Swing tree for navigating records, backed by a ModeloArvore whose root NodoRegistro is cached at
 * construction and configured through the root setters. The renderer and the selection listener
 * are built by reflection, from constructors that take this tree as their single argument.
 * abrirArvoreNoRegistro finds the first node whose record data matches a regex, builds its
 * TreePath from the root, then expands, selects and scrolls to it. While it does so, it can mute
 * selection listeners through the processarEvento flag that fireValueChanged checks. The edit mode
 * is pushed to every registered ModoEdicaoListener.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import lanrenor.PainelRegistroNavegado;

public class ArvoreEdicao extends JTree{


		private static final long serialVersionUID = 1L;
		protected NodoRegistro raizTree;
		protected PainelRegistroNavegado navegacaoArvoreListener;
		private boolean processarEvento=true;
		protected boolean modoEdicao=true;

		public ArvoreEdicao() {
			super(new ModeloArvore());
			// The root comes from the model created in super, so the root setters below act on the
			// same node the model returns.
			raizTree=(NodoRegistro) this.getModel().getRoot();
			// One click toggles a node's expansion, instead of the default double click.
			this.setToggleClickCount(1);
		}
		
		/**
		 * @see Scrollable#getScrollableTracksViewportWidth()
		 */
		@Override
		public boolean getScrollableTracksViewportWidth() {
			// Stretches to the viewport only when the viewport is wider than the tree, so a narrow
			// viewport keeps a horizontal scrollbar.
			if (this.getParent() instanceof JViewport) {
				if (((JViewport) this.getParent()).getWidth() > this.getPreferredSize().width) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		/**
		 * @see Scrollable#getScrollableTracksViewportHeight()
		 */
		@Override
		public boolean getScrollableTracksViewportHeight() {
			if (this.getParent() instanceof JViewport) {
				// The preferred size is recomputed on each call, the width from the UI and the height
				// as rows times row height, so it follows nodes that were expanded or collapsed.
				this.setPreferredSize(new Dimension(this.getUI().getPreferredSize(this).width, this.getRowCount() * this.getRowHeight()));
				if (((JViewport) this.getParent()).getHeight() > this.getPreferredSize().height) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		
		public void setIconeExpandidoRaiz(String iconeExpandido)
		{
			raizTree.setIconeExpandido(iconeExpandido);
		}
		
		public void setIconeContraidoRaiz(String iconeContraido)
		{
			raizTree.setIconeContraido(iconeContraido);
		}
		
		public void setLabelRaiz(String label)
		{
			raizTree.setLabel(label);
		}
		
		public void setActionHabilitado(boolean actionHabilitado)
		{
			raizTree.setActionHabilitado(actionHabilitado);
		}
		
		/**
		 * The constructor must accept one argument that an ArvoreEdicao can fill. On any
		 * reflection failure, or if the result is not a TreeCellRenderer, the error is printed and
		 * the current renderer stays.
		 */
		public void setCellRenderer(Constructor construtor) {
			Object[] arg={this};
			try {
				this.setCellRenderer((TreeCellRenderer)construtor.newInstance(arg));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Same reflective contract as setCellRenderer; on failure nothing is added.
		 */
		public void setTreeSelectionListener(Constructor construtor) {
			Object[] arg={this};
			try {
				this.addTreeSelectionListener((TreeSelectionListener)construtor.newInstance(arg));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public DefaultMutableTreeNode getRaiz()
		{
			return raizTree;
		}
		
		public void setNavegacaoArvoreListener(PainelRegistroNavegado navegacaoArvoreListener)
		{
			this.navegacaoArvoreListener = navegacaoArvoreListener;
		}

		public PainelRegistroNavegado getNavegacaoArvoreListener() {
			return navegacaoArvoreListener;
		}

		public void abrirArvoreNoRegistro(String dadosRegistroRegex, boolean dispararListeners) {
			       
			// Clearing first means nothing stays selected when no node matches. Listeners still
			// hear this clearing, because the flag is only changed later.
			this.setSelectionPath(null);
			NodoRegistro noPai = (NodoRegistro) this.getModel().getRoot();
			List<NodoRegistro> caminhoNo = obterCaminhoNoPorDadosRegistro(noPai, dadosRegistroRegex);
			if(caminhoNo != null) {
				// The search returns the match first and its ancestors after it, up to a child of
				// the root. Adding the root and reversing gives the order from the root down, e.g.
				// [match, parent] becomes [root, parent, match].
				caminhoNo.add(noPai);
				Collections.reverse(caminhoNo);
				TreePath path = new TreePath(caminhoNo.get(0));
				for(int i = 1; i < caminhoNo.size(); i ++) {
					path = path.pathByAddingChild(caminhoNo.get(i));
				}
				// With dispararListeners false, fireValueChanged drops the selection events raised
				// by the next steps; the flag is set back to true afterwards.
				processarEvento = dispararListeners;
				
				this.setExpandsSelectedPaths(true);
				// Expanding the parent makes the target's row exist before it is selected and
				// scrolled to.
				this.expandPath(path.getParentPath());
				this.setSelectionPath(path);
				this.scrollPathToVisible(path);
				processarEvento = true;
			}
		}

		@Override
		protected void fireValueChanged(TreeSelectionEvent e) {
			if (processarEvento) {
				super.fireValueChanged(e);
			}
		}

		/**
		 * Depth-first search over the children in order. A child's subtree is searched before the
		 * child itself is tested, so a matching descendant wins over a matching ancestor. Returns
		 * the path from the match up to the child of noPai, or null when nothing matches; a null
		 * regex matches nothing.
		 */
		public List<NodoRegistro> obterCaminhoNoPorDadosRegistro(NodoRegistro noPai, String dadosRegistroRegex){

			Enumeration nosFilhos = noPai.children();
			List<NodoRegistro> nosCaminhoRegistro = null;
			while(nosFilhos.hasMoreElements()) {
				NodoRegistro noFilho = (NodoRegistro) nosFilhos.nextElement();
				if(noFilho.getChildCount() > 0) {
					nosCaminhoRegistro = obterCaminhoNoPorDadosRegistro(noFilho, dadosRegistroRegex);
				}
				if(nosCaminhoRegistro != null) {
					nosCaminhoRegistro.add(noFilho);
					return nosCaminhoRegistro;
				}
				if(noFilho.getDadosRegistro() != null && dadosRegistroRegex != null) {
					// The data is matched with Matcher.matches, so the regex must cover the whole
					// text, not a part of it.
					if(Pattern.compile(dadosRegistroRegex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(noFilho.getDadosRegistro()).matches()) {
						nosCaminhoRegistro = new ArrayList<NodoRegistro>();
						nosCaminhoRegistro.add(noFilho);
						return nosCaminhoRegistro;
					}
				}
			}
			return null;
		}
		
		/**
		 * Only selection listeners that implement ModoEdicaoListener receive the new mode; other
		 * listeners are untouched.
		 */
		public void setModoEdicao(boolean modoEdicao)
		{
			this.modoEdicao = modoEdicao;
			TreeSelectionListener[] listeners = this.getListeners(TreeSelectionListener.class);
			for (TreeSelectionListener listener : listeners) {
				if(listener instanceof ModoEdicaoListener) {
					((ModoEdicaoListener)listener).setModoEdicao(modoEdicao);
				}
			}
		}

		public boolean isModoEdicao() {
			return modoEdicao;
		}

		/**
		 * Matches by exact equality with getDadosRegistro, which joins the registro and outros
		 * strings; getId is not used.
		 */
		public NodoRegistro getNodoRegistroPeloId(String idDoNodo) {  
		    return find((NodoRegistro)this.getRaiz(), idDoNodo);  
		}  
		
		/**
		 * Pre-order search: the node is tested before its children, so the first match in top-down
		 * child order is returned, or null when there is none.
		 */
		private NodoRegistro find(NodoRegistro nodo, String idDoNo) {  
		    if(nodo.getDadosRegistro() != null && nodo.getDadosRegistro().equals(idDoNo))  
		        return nodo;  
		    else if(nodo.getChildCount() >= 0) { 
		        for (Enumeration filhos=nodo.children(); filhos.hasMoreElements(); ) {  
		            NodoRegistro filho = (NodoRegistro)filhos.nextElement();  
		            NodoRegistro result = find(filho, idDoNo);  
		            if (result != null)  
		                return result;  
		        }  
		    }  
		    return null;  
		}
		
}
