/*
 * Assigns an instance any number of categories based on its k most similar training instances.
 * Each neighbour adds its similarity to every category it carries, and a category is assigned when
 * its sum exceeds that category's threshold. The neighbour search is static so kNNAlgorithm can
 * reuse it, leaving out one training instance at a time, when it fits the thresholds.
 */
package org.obvetia.model.supervised.knn;

import java.io.Serializable;

import org.obvetia.data.Classification;
import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.supervised.ClassificationModel;
import org.obvetia.util.IntSet;
import org.obvetia.util.math.Similarity;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * Classifier model for <code>kNN</code>.
 */
public class kNN implements ClassificationModel<kNNSettings> {

    protected int numOfCategories;
    protected Instances instances;
    /**
     * Holds one cutoff per category, indexed by category number; it needs numOfCategories entries.
     */
    protected double[] thresholds;
    protected kNNSettings settings;

    public kNN(Instances instances, double[] thresholds, kNNSettings settings) {
        this.settings = settings;
        this.instances = instances;
        this.thresholds = thresholds;
        numOfCategories = instances.numOfCategories();
    }

    public kNNSettings getBuildSettings() {
        return settings;
    }

    public Classification classify(Instance instance) {
        Classification categories = new Classification();

        //find neighbours
        Neighbour[] neighbours = getNearestNeighbours(instance, new Neighbour[settings.getK()],
                instances, -1, -1, settings.getSimilarity());

        //calculate weights from neighbours
        double[] weights = getCategoryWeights(neighbours);

        //apply thresholds
        for (int i = 0; i < weights.length; i++) {
            // The test is strictly greater, so a threshold of negative infinity assigns the
            // category to every finite weight and positive infinity assigns it to none.
            if (weights[i] > thresholds[i]) {
                categories.add(i);
            }
        }
        return categories;
    }

    public IntSet classify(DoubleMatrix1D vector) {
        return null;
    }

    /**
     * Neighbour slots left empty, as when there are fewer training instances than k, add nothing.
     * A neighbour with two categories adds its similarity to both.
     */
    protected double[] getCategoryWeights(Neighbour[] neighbours) {
        double[] weights = new double[numOfCategories];

        for (Neighbour neighbour : neighbours) {
            if (neighbour != null && neighbour.instance != null) {
                IntSet categories = neighbour.instance.categories();
                for (int c = 0; c < categories.size(); c++) {
                    weights[categories.get(c)] += neighbour.similarity;
                }
            }
        }
        return weights;
    }

    /**
     * Fills or improves the given array in place and returns it, keeping min on the slot to
     * replace next. Instances from leaveOutFrom to leaveOutTo inclusive are skipped: -1, -1 skips
     * none, and i, i skips only instance i.
     */
    protected static Neighbour[] getNearestNeighbours(DoubleMatrix1D vector, Neighbour[] neighbours, Instances instances, int leaveOutFrom, int leaveOutTo, Similarity similarity) {
        int min = 0;

        //find the slot to fill first: an empty one or the least similar
        for (int j = 1; j < neighbours.length; j++) {
            if (neighbours[j] == null || neighbours[j].instance == null) {
                min = j;
                break;
            }
            if (neighbours[j].similarity < neighbours[min].similarity) {
                min = j;
            }
        }

        //find which cases are in the neighbourhood
        for (int i = 0; i < instances.size(); i++) {
            if (leaveOutFrom > i || i > leaveOutTo) {
                Instance instance = instances.get(i);

                //similarity between the vector and this case
                double sim = similarity.function(vector, instance);

                //if larger than the one farthest away
                if (neighbours[min] == null || neighbours[min].instance == null || neighbours[min].similarity < sim) {
                    if (neighbours[min] == null){
                        neighbours[min] = new Neighbour();
                    }

                    //replace the old one and find the next one farthest away
                    neighbours[min].similarity = sim;
                    neighbours[min].instance = instance;
                    // After each replacement the whole array is rescanned for the next empty or
                    // least similar slot, costing O(k) per insertion.
                    for (int j = 0; j < neighbours.length; j++) {
                        if (neighbours[j] == null || neighbours[j].instance == null) {
                            min = j;
                            break;
                        }
                        if (neighbours[j].similarity < neighbours[min].similarity) {
                            min = j;
                        }
                    }
                }
            }
        }
        return neighbours;
    }

    /**
     * a helper class to represent each neighbour
     */
    protected static class Neighbour implements Serializable {

        protected double similarity;
        protected Instance instance = null;
    }
}
