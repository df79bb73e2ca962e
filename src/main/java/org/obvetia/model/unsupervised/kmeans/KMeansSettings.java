/*
 * Holds the parameters read by KMeansAlgorithm: how many centroids to seed, the cycle cap, the
 * similarity used to assign instances, and an optional model whose centroids seed the next build.
 */
package org.obvetia.model.unsupervised.kmeans;

import org.obvetia.model.IncrementalBuildSettings;
import org.obvetia.model.unsupervised.CentroidClusteringSettings;
import org.obvetia.util.math.Similarity;

public class KMeansSettings implements CentroidClusteringSettings, IncrementalBuildSettings<KMeansModel> {

    private int k = 2;
    /**
     * -1 lets the build loop run until an assignment pass changes nothing.
     */
    private int maxNumberOfCycles = -1;
    private Similarity similarity = Similarity.cosineSimilarity;
    /**
     * When set, initialize ignores k and build returns this model.
     */
    private transient KMeansModel inputModel = null;

    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }

    public int getMaxNumberOfCycles() {
        return maxNumberOfCycles;
    }

    public void setMaxNumberOfCycles(int maxNumberOfCycles) {
        this.maxNumberOfCycles = maxNumberOfCycles;
    }

    public Similarity getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Similarity similarity) {
        this.similarity = similarity;
    }

    public KMeansModel getInputModel() {
        return inputModel;
    }

    public void setInputModel(KMeansModel inputModel) {
        this.inputModel = inputModel;
    }
}
