/*
 * Base for evaluators that score terms from a shared Statistics object; subclasses supply the
 * per-category score and inherit a category-independent score taken as the best per-category
 * value.
 */
package org.obvetia.data.termselection;

import org.obvetia.data.processing.Statistics;

public abstract class AbstractEvaluator implements TermEvaluator {

    private Statistics stats;

    public AbstractEvaluator(Statistics stats) {
        this.stats = stats;
    }

    public int numOfTerms() {
        return stats.numOfTerms();
    }

    /**
     * Subclasses that rely on the inherited getScore(int) must override this.
     */
    public double getScore(int index, int category) {
        throw new UnsupportedOperationException();
    }

    public double getScore(int index) {
        // Starting from 0 means a term whose every category score is negative gets 0.
        double max = 0;
        for (int i = 0; i < getStatistics().numOfCategories(); i++) {
            double score = getScore(index, i);
            if (score > max)
                max = score;
        }
        return max;
    }

    protected Statistics getStatistics() {
        if (stats == null)
            throw new IllegalStateException();
        return stats;
    }

    protected double sumForEachCategory(int index) {
        double sum = 0;
        for (int i = 0; i < getStatistics().numOfCategories(); i++) {
            sum += getScore(index, i);
        }
        return sum;
    }

}
