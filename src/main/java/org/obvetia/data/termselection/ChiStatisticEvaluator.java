/*
 * Scores a term against a category with the chi-square statistic of its 2x2 contingency table:
 * n(ad - cb)^2 over the product of the row and column sums.
 */
package org.obvetia.data.termselection;

import org.obvetia.data.processing.Statistics;

public class ChiStatisticEvaluator extends AbstractEvaluator {

    public ChiStatisticEvaluator(Statistics stats) {
        super(stats);
    }

    public double getScore(int index, int category) {
        int[][] table = getStatistics().contingencyTable(index, category);
        double a = table[0][0];
        double b = table[0][1];
        double c = table[1][0];
        double d = table[1][1];
        double n = a + b + c + d;
        double dn = (a + c) * (b + d) * (a + b) * (c + d);
        // Zero when any row or column sum is zero; a=d=10, b=c=0 gives 20.
        return (dn != 0 ? (n * (a * d - c * b) * (a * d - c * b) / dn) : 0);
    }

}
