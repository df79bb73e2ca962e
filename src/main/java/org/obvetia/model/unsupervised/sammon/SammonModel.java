/*
 * Wraps the fitted low-dimensional points and their Sammon settings in a centroid clustering
 * model.
 */
package org.obvetia.model.unsupervised.sammon;

import java.util.List;

import org.obvetia.model.unsupervised.CentroidClusteringModel;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class SammonModel extends CentroidClusteringModel {

    public SammonModel(List<DoubleMatrix1D> centroids, SammonSettings settings) {
        super(centroids, settings);
    }
}
