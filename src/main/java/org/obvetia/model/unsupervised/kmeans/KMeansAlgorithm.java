/*
 * Groups instances around centroids by repeated assignment and averaging. build gets its starting
 * centroids from initialize and then loops. classify points each instance at its most similar
 * centroid and reports whether no assignment changed. If something changed, each centroid with
 * members is replaced by the mean of its members. The loop ends on an unchanged pass or on the
 * cycle cap. indices and counts are kept across cycles, so each classify call compares against the
 * previous cycle's assignments.
 */
package org.obvetia.model.unsupervised.kmeans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.Algorithm;
import org.obvetia.util.math.Similarity;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class KMeansAlgorithm implements Algorithm<KMeansModel, KMeansSettings> {

    protected static final Logger log = Logger.getLogger("org.obvetia.model.unsupervised.kmeans");
    private static final BLAS blas = BLASFactory.getDefaultInstance();

    public KMeansModel build(Instances instances, KMeansSettings settings) {
        List<DoubleMatrix1D> centroids = initialize(instances, settings);

        int c;
        int counts[] = new int[centroids.size()];
        int indices[] = new int[instances.size()];
        for (c = 0;; c++) {
            // A cap of -1 means no limit. The cap is checked first, so with a cap of 3 classify
            // runs at most three times and the last update is never reclassified.
            if ((c >= settings.getMaxNumberOfCycles() && settings.getMaxNumberOfCycles() != -1)
                    || classify(indices, instances, centroids, settings.getSimilarity())) {
                break;
            }
            // Centroids with members are cleared and rebuilt as sums, and each one is divided by
            // its member count below. A centroid with no members stays where it was.
            Arrays.fill(counts, 0);
            for (int i = 0; i < instances.size(); i++)
                counts[indices[i]]++;
            for (int k = 0; k < centroids.size(); k++)
                if (counts[k] != 0)
                    centroids.get(k).clear();
            for (int i = 0; i < instances.size(); i++) {
                blas.daxpy(1.0, instances.get(i), centroids.get(indices[i]));
            }
            for (int k = 0; k < centroids.size(); k++) {
                if (counts[k] != 0)
                    blas.dscal(1.0 / counts[k], centroids.get(k));
            }
        }
        // c counts the update rounds that ran.
        log.info("#iter: " + c);
        // With an input model, that model object itself is returned, not a new model built around
        // the centroids.
        if (settings.getInputModel() != null) {
            return settings.getInputModel();
        }
        return new KMeansModel(centroids, settings);
    }

    protected List<DoubleMatrix1D> initialize(Instances instances, KMeansSettings settings) {
        List<DoubleMatrix1D> centroids;
        if (settings.getInputModel() != null) {
            centroids = settings.getInputModel().getCentroids();
        } else {
            centroids = new ArrayList<DoubleMatrix1D>();
            // Seeds with copies of the first k instances, so with fewer instances than k there are
            // fewer centroids.
            for (int i = 0; i < settings.getK() && i < instances.size(); i++) {
                Instance instance = instances.get(i);
                centroids.add(DoubleFactory1D.denseMatrix(instance.size()).assign(instance));
            }
        }
        return centroids;
    }

    protected boolean classify(int[] indices, Instances instances, List<DoubleMatrix1D> centroids, Similarity similarity) {
        boolean converged = true;
        for (int i = 0; i < instances.size(); i++) {
            Instance instance = instances.get(i);
            int nearest = -1;
            double maxSim = 0;
            for (int k = 0; k < centroids.size(); k++) {
                double sim = similarity.function(instance, centroids.get(k));
                // The first centroid is always taken, whatever its score. After that only a
                // strictly greater similarity wins, so ties keep the lower index.
                if (nearest == -1 || maxSim < sim) {
                    nearest = k;
                    maxSim = sim;
                }
            }
            if (nearest != -1) {
                if (converged) {
                    converged = (indices[i] == nearest);
                }
                indices[i] = nearest;
            }

        }
        return converged;
    }
}
