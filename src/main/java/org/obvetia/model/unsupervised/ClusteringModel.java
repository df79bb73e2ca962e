/*
 * Classification model that also reports how many clusters it has.
 */
package org.obvetia.model.unsupervised;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.ClassificationModel;

public interface ClusteringModel<S extends BuildSettings> extends ClassificationModel<S> {

	int numOfClusters();
	
}
