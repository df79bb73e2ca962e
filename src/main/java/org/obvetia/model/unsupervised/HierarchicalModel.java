/*
 * Holds a tree of clustering models, in which each Node keeps its own model, its parent and one
 * child slot per cluster of that model. Classification and the cluster count use only the root's
 * model; deeper levels are reached through getRoot and the Node accessors. The settings field is
 * assigned directly by the building algorithm, not through the constructor.
 */
package org.obvetia.model.unsupervised;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.obvetia.data.Classification;
import org.obvetia.data.Instance;
import org.obvetia.model.BuildSettings;
import org.obvetia.util.Arrays;
import org.obvetia.util.IntSet;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class HierarchicalModel<S extends BuildSettings> implements ClusteringModel<S>,
																	Serializable {
	protected S settings;
	protected Node root;
	private static final long serialVersionUID = -510098194490809963L;
	
	public HierarchicalModel(Node root) {
		this.root = root;
	}

	@Override
	public S getBuildSettings() {
		return settings;
	}

	public Node getRoot() {
		return root;
	}

	@Override
	public int numOfClusters() {
		// An empty tree reports 0 clusters and classifies into an empty Classification.
		return root != null? root.model.numOfClusters() : 0;
	}

	@Override
	public Classification classify(Instance instance) {
		return root != null? root.model.classify(instance) : new Classification();
	}

	@Override
	public IntSet classify(DoubleMatrix1D vector) {
		return null;
	}
	
	
	public static class Node implements Serializable {
		protected ClusteringModel model;
		protected Node parent;
		protected Node children[];
		private static final long serialVersionUID = 1513442117297802570L;
		
		public Node(Node parent, ClusteringModel model) {
			this.parent = parent;
			this.model = model;
		}

		public ClusteringModel getModel() {
			return this.model;
		}

		public boolean isRoot() {
			return parent == null;
		}
		
		public boolean isLeaf() {
			// nodes that were never expanded have no children array
			if(children == null)
				return true;
			// A children array whose slots are all null also counts as a leaf. This happens when
			// no cluster was flagged for expansion.
			for (int i = 0; i < children.length; i++) {
				if(children[i] != null)
					return false;
			}
			return true;
		}

		public Node getParent() {
			return parent;
		}

		public void setParent(Node parent) {
			this.parent = parent;
		}

		public List<Node> getChildren() {
			if(children == null)
				return Collections.emptyList();
			return Arrays.asUnmodifiableList(children);
		}

		public void setChildren(Node[] children) {
			this.children = children;
		}

		/**
		 * Counts parent links up to the root, so the root is 0 and a grandchild is 2. The walk
		 * runs again on every call.
		 */
		public int getLevel() {
			int level = 0;
			Node n = this;
			while(n.parent != null) {
				level++;
				n = n.parent;
			}
			return level;
		}
		
	}
	
}
