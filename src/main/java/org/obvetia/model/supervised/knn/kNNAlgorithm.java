package org.obvetia.model.supervised.knn;

import java.util.logging.Logger;

import org.obvetia.data.Instances;
import org.obvetia.model.Algorithm;
import org.obvetia.util.Arrays;
import org.obvetia.util.math.IntComparator;
import org.obvetia.util.math.Similarity;

/**
 * <p/>
 * Builds the <code>kNN</code> model.
 */
public class kNNAlgorithm implements Algorithm<kNN, kNNSettings> {

    protected Instances instances;
    protected kNNSettings settings;
    /**
     * indices and weights are sized once in build and reused by every computeCategoryThreshold
     * call, so categories are handled one at a time.
     */
    protected int[] indices;
    protected double[] weights;
    protected static final Logger log = Logger.getLogger("org.obvetia.model.supervised.knn");

    public kNN build(Instances instances, kNNSettings settings) {
        this.settings = settings;
        this.instances = instances;

        indices = new int[instances.size()];
        weights = new double[instances.size()];

        //get nearest neighbours for every case
        kNN.Neighbour[][] knns = getNearestNeighbours(settings.getK(), instances, settings.getSimilarity());

        //calculate thresholds
        return new kNN(instances, computeThresholds(knns), settings);
    }

    /**
     * Uses <code>computeCategoryThreshold</code> for each category to calculate the appropriate cutoff point
     *
     * @param neighbours for all cases
     * @return array of cutoff points
     */
    protected double[] computeThresholds(kNN.Neighbour[][] neighbours) {
        double[] thresholds = new double[instances.numOfCategories()];
        for (int c = 0; c < thresholds.length; c++) {
            thresholds[c] = computeCategoryThreshold(c, neighbours);
        }
        return thresholds;
    }

    /**
     * Each case's neighbours exclude the case itself. Progress is logged every tenth: 250 cases
     * give p10 = 25 and log 10% at case 25; under 10 cases nothing is logged.
     */
    protected static kNN.Neighbour[][] getNearestNeighbours(int k, Instances instances, Similarity similarity) {
        int p10 = instances.size() / 10;
        kNN.Neighbour[][] knns = new kNN.Neighbour[instances.size()][];

        for (int i = 0; i < instances.size(); i++) {
            knns[i] = new kNN.Neighbour[k];

            //exclude this particular case not to taint the training
            kNN.getNearestNeighbours(instances.get(i), knns[i], instances, i, i, similarity);

            if (p10 > 0 && (i + 1) % p10 == 0) {
                log.info((i + 1) * 100 / instances.size() + "%");
            }
        }
        return knns;
    }

    /**
     * To find the appropriate cutoff point we weight each neighbours category occurrence with the similarity weight
     * and scan the array of cases to find the best score
     *
     * @param category to consider
     * @param neighbours for all cases
     * @return the cutoff threshold
     */
    protected double computeCategoryThreshold(final int category, kNN.Neighbour[][] neighbours) {
        // p and n count cases with and without the category, unweighted. weights[i] sums the
        // similarity of case i's neighbours that carry it.
        double p = 0,
                n = 0;

        //find the category weights and global frequencies
        for (int i = 0; i < instances.size(); i++) {
            indices[i] = i;
            if (instances.get(i).containsCategory(category)) {
                p++;
            } else {
                n++;
            }
            weights[i] = 0;
            for (int j = 0; j < neighbours[i].length; j++) {
                if (neighbours[i][j] != null && neighbours[i][j].instance.containsCategory(category)) {
                    weights[i] += neighbours[i][j].similarity;
                }
            }
        }

        //sort the index array
        Arrays.sort(indices, new IntComparator() {

            public int compare(int i, int j) {
                return weights[i] != weights[j] ? (weights[i] < weights[j] ? -1 : 1) : 0;
            }
        });

        // Starts from predicting no case positive, scored with all n cases as true negatives, and
        // +infinity as the threshold.
        double tp = 0,
                fp = 0,
                maxScore = getScore(0, 0, n, p),
                threshold = Double.POSITIVE_INFINITY;

        //find the cutoff point that yields the highest score
        for (int j = indices.length - 1; j > 0; j--) {
            // Walks cases from the highest weight down, making each one positive in turn. A cutoff
            // is tried only between distinct weights, since classify cannot split equal ones. The
            // threshold is the next lower weight because classify uses a strict >. The >= lets a
            // lower cutoff win ties.
            int i = indices[j];
            int ii = indices[j - 1];
            if (instances.get(i).containsCategory(category)) {
                tp++;
            } else {
                fp++;
            }
            assert(weights[i] >= weights[ii]);
            if (weights[i] != weights[ii]) {
                double tn = n - fp,
                        fn = p - tp,
                        score = getScore(tp, fp, tn, fn);
                if (score >= maxScore) {
                    maxScore = score;
                    threshold = weights[ii];
                }
            }
        }

        //see if assigning the category to every case scores better
        double score = getScore(p, n, 0, 0);
        // All-positive wins only on a strictly better score; p 3, n 7 scores 0.3 against 0.7 for
        // all-negative.
        if (score > maxScore) {
            threshold = Double.NEGATIVE_INFINITY;
        }
        return threshold;
    }

    /**
     * Computes the score used to choose the cutoff point
     *
     * @param tp true positive
     * @param fp false positive
     * @param tn true negative
     * @param fn false negative
     * @return the accuracy score
     */
    protected double getScore(double tp, double fp, double tn, double fn) {
        // Plain accuracy: tp 4, fp 1, tn 5, fn 0 gives 0.9.
        return (tp + tn) / (tp + fp + tn + fn);
    }
}
