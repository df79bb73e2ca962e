/*
 * Settings for centroid models, carrying the Similarity that classify uses to rank centroids.
 */
package org.obvetia.model.unsupervised;

import org.obvetia.model.BuildSettings;
import org.obvetia.util.math.Similarity;

public interface CentroidClusteringSettings extends BuildSettings {

	Similarity getSimilarity();
	void setSimilarity(Similarity similarity);
	
}
