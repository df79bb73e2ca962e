/*
 * Specializes the hierarchical build to grown maps: GSOMAlgorithm is the base algorithm, and
 * expansion is tested cluster by cluster.
 */
package org.obvetia.model.unsupervised.ghsom;

import java.io.Serializable;

import org.obvetia.data.Instances;
import org.obvetia.model.unsupervised.HierarchicalAlgorithm;
import org.obvetia.model.unsupervised.HierarchicalModel;

public class GHSOMAlgorithm extends HierarchicalAlgorithm<GSOMModel, GHSOMSettings> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public GHSOMAlgorithm() {
		super(new GSOMAlgorithm());
	}

	@Override
	protected boolean[] checkStopCondition(HierarchicalModel.Node node, Instances instances) {
		if(node.getLevel() == settings.getMaxDepth())
			return null;
		
		if(instances.size() < settings.getMinNumberOfInstances())
			return null;
		
		GSOMModel model = (GSOMModel) node.getModel();
		double tau2 = settings.getTau2();
		double defaultMQE = model.getDefaultMQE();
		double clustersMQE[] = model.getClustersMQE();
		int counts[] = model.getCounts();
		boolean expand[] = new boolean[model.numOfClusters()];
		
		// A cluster expands only when its error exceeds tau2 times this node's default error and
		// it holds at least minNumberOfInstances members. For example, tau2 0.1, a default of 2
		// and a minimum of 10 expand a cluster with error 0.3 and 12 members.
		for (int i = 0; i < clustersMQE.length; i++) {
			if(tau2 * defaultMQE < clustersMQE[i] && counts[i] >= settings.getMinNumberOfInstances())
				expand[i] = true;
		}
		
		return expand;
	}

}
