/*
 * Ranks terms by a TermEvaluator's scores and keeps the highest-scoring ones that lie strictly
 * between two thresholds, up to a maximum count. Scores are recomputed on every getSelectedTerms
 * call, either category independent or for one category, and selectTerms turns them into the
 * chosen term indices.
 */
package org.obvetia.data.termselection;

import org.obvetia.util.Arrays;
import org.obvetia.util.math.IntComparator;

public class BestScoreSelection implements TermSelection {

    protected int maxNumOfTerms, numOfTerms;

    protected double min = Double.NEGATIVE_INFINITY,
            max = Double.POSITIVE_INFINITY;

    protected TermEvaluator eval;


    /**
     * The term count is read once; by default every term may be selected.
     */
    public BestScoreSelection(TermEvaluator eval) {
        this.eval = eval;
        numOfTerms = eval.numOfTerms();
        maxNumOfTerms = numOfTerms;
    }


    public double getMinTheshold() {
        return min;
    }

    public void setMinThreshold(double min) {
        this.min = min;
    }

    public double getMaxThreshold() {
        return max;
    }

    public void setMaxThreshold(double max) {
        this.max = max;
    }

    public int getMaxNumberOfTerms() {
        return maxNumOfTerms;
    }

    public void setMaxNumberOfTerms(int max) {
        if (max <= 0)
            throw new IllegalArgumentException();
        this.maxNumOfTerms = max;
    }

    protected int[] selectTerms(final double[] scores) {
        int[] indices = new int[scores.length];
        for (int i = 0; i < indices.length; i++)
            indices[i] = i;

        // Sort term indices by descending score.
        Arrays.sort(indices, new IntComparator() {
            public int compare(int a, int b) {
                return (scores[a] == scores[b] ? 0 : (scores[a] < scores[b] ? 1 : -1));
            }
        });
        
        int from = -1;
        int num = 0;
        for (int i = 0; i < indices.length; i++) {
            // Both bounds are exclusive. After the descending sort, in-range scores form one run,
            // so its first position and its length describe it: scores {0.2, 0.9, 0.5} with min
            // 0.3 sort to indices [1, 2, 0], giving from 0, num 2 and result [1, 2].
            if (min < scores[indices[i]] && scores[indices[i]] < max) {
                if (from == -1)
                    from = i;
                num++;
                if (num == maxNumOfTerms)
                    break;
            }
        }
        
        // If no score is in range, num stays 0 and an empty array is returned.
        int[] selected = new int[num];
        for (int i = 0, j = from; i < selected.length; i++, j++) {
            selected[i] = indices[j];
        }

        return selected;
    }

    public int[] getSelectedTerms() {
        double[] scores = new double[numOfTerms];
        for (int i = 0; i < numOfTerms; i++)
            scores[i] = eval.getScore(i);
        return selectTerms(scores);
    }

    public int[] getSelectedTerms(int category) {
        double[] scores = new double[numOfTerms];
        for (int i = 0; i < numOfTerms; i++)
            scores[i] = eval.getScore(i, category);
        return selectTerms(scores);
    }

}
