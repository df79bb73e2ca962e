/*
 * Scores a term by its frequency from Statistics and ignores the category, so every category gets
 * the same score.
 */
package org.obvetia.data.termselection;

import org.obvetia.data.processing.Statistics;

public class TermFrequencyEvaluator extends AbstractEvaluator {

    public TermFrequencyEvaluator(Statistics stats) {
        super(stats);
    }

    public double getScore(int index) {
        return getStatistics().termFrequency(index);
    }

    public double getScore(int index, int category) {
        return getScore(index);
    }

}
