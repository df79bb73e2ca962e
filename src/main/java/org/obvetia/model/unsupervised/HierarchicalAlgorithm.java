/*
 * Builds a tree of clustering models from the top down. The base algorithm clusters the given
 * instances into a node, checkStopCondition flags which of its clusters may be split, and each
 * flagged cluster's member instances are clustered again as a child node. build stores the
 * settings before recursing because the stop check reads them, and it hands the same object to the
 * base algorithm. Subclasses change which clusters expand by overriding checkStopCondition.
 */
package org.obvetia.model.unsupervised;

import java.io.Serializable;
import java.util.Arrays;

import org.obvetia.data.Instances;
import org.obvetia.model.Algorithm;
import org.obvetia.model.BuildSettings;
import org.obvetia.util.IntSet;

public class HierarchicalAlgorithm<M extends ClusteringModel, S extends HierarchicalBuildSettings>
		implements Algorithm<HierarchicalModel<S>, S>, Serializable {

	protected S settings;
	protected Algorithm baseAlgorithm;
	protected BuildSettings baseSettings;
	
	protected HierarchicalAlgorithm(Algorithm baseAlgorithm) {
		this.baseAlgorithm = baseAlgorithm;
	}
	
	@Override
	public HierarchicalModel<S> build(Instances instances, S settings) {
		baseSettings = settings;
		this.settings = settings;
		
		HierarchicalModel<S> model = new HierarchicalModel<S>(expand(null, instances));
		model.settings = settings;
		return model;
	}
	
	protected HierarchicalModel.Node buildNodeModel(HierarchicalModel.Node parent, Instances instances) {
		return new HierarchicalModel.Node(parent, (ClusteringModel) baseAlgorithm.build(instances, baseSettings));
	}
	
	/**
	 * Returns null, making the node a leaf, once it reaches maxDepth (the root is level 0) or
	 * holds fewer than minNumberOfInstances instances; otherwise it flags every cluster.
	 */
	protected boolean[] checkStopCondition(HierarchicalModel.Node node, Instances instances) {
		
		if(node.getLevel() == settings.getMaxDepth())
			return null;
		
		if(instances.size() < settings.getMinNumberOfInstances())
			return null;
		
		boolean expand[] = new boolean[node.getModel().numOfClusters()];
		Arrays.fill(expand, true);
		return expand;
	}

	protected HierarchicalModel.Node expand(HierarchicalModel.Node parent, Instances instances) {
		HierarchicalModel.Node node = buildNodeModel(parent, instances);
		
		if(node == null)
			return null;
		
		boolean[] expand = checkStopCondition(node, instances);
		
		if(expand == null)
			return node;
		
		// expand
		ClusteringModel model = node.model;
		node.children = new HierarchicalModel.Node[model.numOfClusters()];
		IntSet clusters[] = new IntSet[instances.size()];
		for (int i = 0; i < instances.size(); i++) {
			clusters[i] = model.classify(instances.get(i));
		}
		
		// Unflagged clusters keep a null child. An instance joins the data of every cluster
		// contained in its classification set.
		for (int c = 0; c < node.children.length; c++) {
			if(expand[c] == false)
				continue;
			
			Instances data = new Instances();
			for (int i = 0; i < instances.size(); i++) {
				if( clusters[i].contains(c) )
					data.add(instances.get(i));
			}
			
			node.children[c] = expand(node, data);
		}
		
		return node;
	}
	
}
