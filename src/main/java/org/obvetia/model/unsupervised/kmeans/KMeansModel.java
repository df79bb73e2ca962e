/*
 * Wraps a centroid list and its k-means settings in a centroid clustering model.
 */
package org.obvetia.model.unsupervised.kmeans;

import java.util.List;

import org.obvetia.model.unsupervised.CentroidClusteringModel;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class KMeansModel extends CentroidClusteringModel {

    public KMeansModel(List<DoubleMatrix1D> centroids, KMeansSettings settings) {
        super(centroids, settings);
    }
}
