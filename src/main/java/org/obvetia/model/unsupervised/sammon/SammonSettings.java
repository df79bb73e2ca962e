/*
 * Holds the parameters SammonAlgorithm reads: the number of output dimensions per point, the fixed
 * number of adjustment cycles, and the magic factor that multiplies each step. Fields keep Java
 * defaults until set, so an unset cycle count runs no cycles.
 */
package org.obvetia.model.unsupervised.sammon;

import org.obvetia.model.unsupervised.CentroidClusteringSettings;
import org.obvetia.util.math.Similarity;

public class SammonSettings implements CentroidClusteringSettings {

    private int n;
    private int maxNumberOfCycles;
    private double magicFactor;
    private Similarity similarity;

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getMaxNumberOfCycles() {
        return maxNumberOfCycles;
    }

    public void setMaxNumberOfCycles(int maxNumberOfCycles) {
        this.maxNumberOfCycles = maxNumberOfCycles;
    }

    public double getMagicFactor() {
        return magicFactor;
    }

    public void setMagicFactor(double magicFactor) {
        this.magicFactor = magicFactor;
    }

    public Similarity getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Similarity similarity) {
        this.similarity = similarity;
    }

}
