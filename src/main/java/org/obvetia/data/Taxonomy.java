/*
 * A category hierarchy held as one parent set and one child set per category id, so both arrays
 * must have the same length and a non-null entry for each id. Roots are ids with no parents and
 * leafs ids with no children; each list is built on the first call and then cached.
 */
package org.obvetia.data;

import java.io.Serializable;

import org.obvetia.util.IntSet;

public class Taxonomy implements Serializable {
	protected IntSet[] parents;
	protected IntSet[] children;
	
	private static final long serialVersionUID = -4145068489715830713L;
	
	protected Taxonomy(IntSet[] parents,IntSet[] children) {
		this.parents = parents;
		this.children = children;
	}
	
	public int numOfCategories() {
		return parents.length;
	}
	
	public IntSet getParents(int category) {
		return parents[category];
	}
	
	public IntSet getChildren(int category) {
		return children[category];
	}
	
	/**
	 * The cached set is returned itself and is never rebuilt, so edits to the parent sets after
	 * the first getRoots call are not reflected.
	 */
	protected IntSet roots = null;
	
	public IntSet getRoots() {
		if (roots == null) {
			roots = new IntSet();
			for (int i=0;i<parents.length;i++)
				if (parents[i].isEmpty())
					roots.add(i);
		}
		return roots;
	}
	
	protected IntSet leafs = null;
	
	public IntSet getLeafs() {
		if (leafs == null) {
			leafs = new IntSet();
			for (int i=0;i<children.length;i++)
				if (children[i].isEmpty())
					leafs.add(i);
		}
		return leafs;
	}
}
