/*
 * Scores terms by information gain over each 2x2 contingency table, built from entropy terms of
 * the form -p log2 p.
 */
package org.obvetia.data.termselection;

import org.obvetia.data.processing.Statistics;

public class InfoGainEvaluator extends AbstractEvaluator {

    public InfoGainEvaluator(Statistics stats) {
        super(stats);
    }

    public double getScore(int index, int category) {
        int[][] table = getStatistics().contingencyTable(index, category);
        double a = table[0][0];
        double b = table[0][1];
        double c = table[1][0];
        double d = table[1][1];
        // The second call swaps the columns to add the other column's terms; a=d=10, b=c=0 gives
        // 0.5 + 0.5 = 1.
        return (infoGain(a, b, c, d) + infoGain(b, a, d, c));
    }

    /**
     * Unlike the inherited maximum, this sums over categories and uses only the first-column half
     * of each gain.
     */
    public double getScore(int index) {
        double sum = 0;
        for (int i = 0; i < getStatistics().numOfCategories(); i++) {
            int[][] table = getStatistics().contingencyTable(index, i);
            double a = table[0][0];
            double b = table[0][1];
            double c = table[1][0];
            double d = table[1][1];
            sum += infoGain(a, b, c, d);
        }
        return sum;
    }

    protected double infoGain(double a, double b, double c, double d) {
        double nc = a + c;
        double nt = a + b;
        double n = a + b + c + d;
        return (entropy(nc, n) - (nt / n) * entropy(a, a + b) -
                (1 - (nt / n)) * entropy(c, c + d));
    }

    protected double entropy(double v, double n) {
        // A single -p log2 p term, taken as 0 when v or n is 0, so log2(0) is never reached.
        return (v != 0 && n != 0 ? (-(v / n) * log2(v / n)) : 0);
    }


    private static double LOG2 = Math.log(2);

    /** Logarithm with base 2. */
    protected static double log2(double x) {
        return (Math.log(x) / LOG2);
    }

}
