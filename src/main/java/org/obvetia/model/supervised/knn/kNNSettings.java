/*
 * Holds the neighbour count and similarity measure for kNN, by default 45 neighbours under cosine
 * similarity.
 */
package org.obvetia.model.supervised.knn;

import org.obvetia.model.BuildSettings;
import org.obvetia.util.math.Similarity;

/**
 * Configurable settings for <code>kNN</code>.
 */
public class kNNSettings implements BuildSettings {

    protected int k = 45;
    protected Similarity similarity = Similarity.cosineSimilarity;

    public int getK() {
        return k;
    }

    /**
     * Returns the value just stored.
     */
    public int setK(int k) {
        this.k = k;
        return k;
    }

    public Similarity getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Similarity similarity) {
        this.similarity = similarity;
    }
}
