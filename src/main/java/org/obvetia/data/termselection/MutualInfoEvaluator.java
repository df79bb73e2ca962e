/*
 * Scores a term against a category by pointwise mutual information, log2(a n / ((a+c)(a+b))); the
 * term score is the inherited maximum.
 */
package org.obvetia.data.termselection;

import org.obvetia.data.processing.Statistics;

public class MutualInfoEvaluator extends AbstractEvaluator {

    public MutualInfoEvaluator(Statistics stats) {
        super(stats);
    }

    public double getScore(int index, int category) {
        int[][] table = getStatistics().contingencyTable(index, category);
        double a = table[0][0];
        double b = table[0][1];
        double c = table[1][0];
        double d = table[1][1];
        double n = a + b + c + d;
        // Zero when a margin is zero; a=0 with nonzero margins gives negative infinity; a=d=10,
        // b=c=0 gives log2 2 = 1.
        return ((a + c) * (a + b) != 0 ? log2((a * n) / ((a + c) * (a + b))) : 0);
    }


    private static final double LOG2 = Math.log(2);

    /** Logarithm with base 2. */
    protected static double log2(double x) {
        return (Math.log(x) / LOG2);
    }

}
