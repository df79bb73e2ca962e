/*
 * Scores terms by the odds ratio of each contingency table, summed over categories for the
 * category-independent score.
 */
package org.obvetia.data.termselection;

import org.obvetia.data.processing.Statistics;

public class OddsRatioEvaluator extends AbstractEvaluator {

    public OddsRatioEvaluator(Statistics stats) {
        super(stats);
    }

    public double getScore(int index, int category) {
        int[][] table = getStatistics().contingencyTable(index, category);
        double a = table[0][0];
        double b = table[0][1];
        double c = table[1][0];
        double d = table[1][1];
        // Adding 0.5 to every cell keeps the ratio finite; a=d=10, b=c=0 gives 441.
        return (((a + 0.5) * (d + 0.5)) / ((c + 0.5) * (b + 0.5)));
    }

    public double getScore(int index) {
        return (sumForEachCategory(index));
    }

}
