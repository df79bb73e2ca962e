/*
 * Assigns an instance to the single cluster whose centroid is most similar under the settings'
 * Similarity, and returns that index in a Classification.
 */
package org.obvetia.model.unsupervised;

import java.io.Serializable;
import java.util.List;

import org.obvetia.data.Classification;
import org.obvetia.data.Instance;
import org.obvetia.util.IntSet;
import org.obvetia.util.math.Similarity;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class CentroidClusteringModel<S extends CentroidClusteringSettings> implements
		ClusteringModel<S>, Serializable {

	protected S settings;
	protected List<DoubleMatrix1D> centroids;
	private static final long serialVersionUID = -8644074029879330542L;
	
	public CentroidClusteringModel(List<DoubleMatrix1D> centroids, S settings) {
		this.settings = settings;
		this.centroids = centroids;
	}

	@Override
	public S getBuildSettings() {
		return settings;
	}

	@Override
	public int numOfClusters() {
		return centroids.size();
	}

	public List<DoubleMatrix1D> getCentroids() {
		return centroids;
	}

	@Override
	public Classification classify(Instance instance) {
		Classification clusters = new Classification(1);
		Similarity similarity = settings.getSimilarity();
		
		// The maxIdx == -1 test makes the first centroid win whatever its similarity, so the
		// starting maxSim of 0 is never compared. Later centroids replace it only when strictly
		// more similar, so ties go to the lower index. With no centroids the Classification comes
		// back empty.
		int maxIdx = -1;
		double maxSim = 0;
		for (int i = 0; i <  centroids.size(); i++) {
			double sim = similarity.function(instance, centroids.get(i));
			if(maxIdx == -1 || sim > maxSim) {
				maxIdx = i;
				maxSim = sim;
			}
		}
		if(maxIdx != -1)
			clusters.add(maxIdx);
		
		return clusters;
	}

	@Override
	public IntSet classify(DoubleMatrix1D vector) {
		return null;
	}

}
