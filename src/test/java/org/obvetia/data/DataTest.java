/*
 * Tests the instance-data pipeline on small hand-built data. Statistics counts what instances
 * passed to doProcess hold, and term evaluators and BestScoreSelection score and rank terms from
 * those counts. TermSelectionFilter narrows a dictionary and instances to chosen terms, and
 * TFIDFFilter reweighs values. InstanceOutputStream and InstanceInputStream write instances and
 * read them back. The expected numbers are worked out by hand from the inputs.
 */
package org.obvetia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.data.processing.InstanceOutputStream;
import org.obvetia.data.processing.Statistics;
import org.obvetia.data.processing.TFIDFFilter;
import org.obvetia.data.processing.TermSelectionFilter;
import org.obvetia.data.termselection.BestScoreSelection;
import org.obvetia.data.termselection.ChiStatisticEvaluator;
import org.obvetia.data.termselection.InfoGainEvaluator;
import org.obvetia.data.termselection.MutualInfoEvaluator;
import org.obvetia.data.termselection.OddsRatioEvaluator;
import org.obvetia.data.termselection.TermEvaluator;
import org.obvetia.data.termselection.TermFrequencyEvaluator;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;

public class DataTest {

    /**
     * Builds a sparse instance as wide as values and sets every position, zeros included, then
     * adds each given category.
     */
    static Instance instance(double[] values, int... categories) {
        Instance instance = InstanceFactory.sparseInstance(values.length);
        for (int i = 0; i < values.length; i++)
            instance.set(i, values[i]);
        for (int c : categories)
            instance.categories().add(c);
        return instance;
    }

    /**
     * 20 instances over 2 terms: term 0 in 5 of them, 3 of which are in category 0 (8 instances
     * in all); term 1 in the 12 others, which are all in category 1.
     */
    static Statistics statistics() throws Exception {
        Statistics stats = new Statistics();
        // Traced: i 0 to 2 hold term 0 once and i 3 to 4 twice, all in category 0. i 5 to 7 are
        // category-0 instances with no term. i 8 to 19 hold term 1 in category 1.
        for (int i = 0; i < 20; i++) {
            if (i < 3)
                stats.doProcess(instance(new double[] {1, 0}, 0));
            else if (i < 8)
                stats.doProcess(instance(new double[] {i < 5 ? 2 : 0, 0}, 0));
            else
                stats.doProcess(instance(new double[] {0, 1}, 1));
        }
        return stats;
    }

    @Test
    public void statisticsCountsAndContingencyTable() throws Exception {
        Statistics stats = statistics();
        assertEquals(20, stats.numOfInstances());
        assertEquals(2, stats.numOfTerms());
        assertEquals(2, stats.numOfCategories());
        // Term frequency counts instances, not occurrences: the two instances with value 2 count
        // once each, giving 5 rather than 7.
        assertEquals(5, stats.termFrequency(0));
        assertEquals(8, stats.categoryFrequency(0));
        assertEquals(5, stats.termFrequency(0, 0));
        // The table is {{term and category, term without category}, {category without term,
        // neither}}: 5 and 0 on top, then 3 category-0 instances without term 0 (i 5 to 7) and 12
        // in neither.
        assertArrayEquals(new int[][] {{5, 0}, {3, 12}}, stats.contingencyTable(0, 0));
        // For category 1 the cells become 0 and 5, then the 12 category-1 instances without term 0
        // and the 3 empty category-0 ones.
        assertArrayEquals(new int[][] {{0, 5}, {12, 3}}, stats.contingencyTable(0, 1));
    }

    @Test
    public void evaluatorsFollowTheirFormulasOnAKnownTable() throws Exception {
        Statistics stats = statistics();
        // table a=5 b=0 c=3 d=12, n=20
        assertEquals(5, new TermFrequencyEvaluator(stats).getScore(0, 1), 0);
        // Chi-square as n(ad - bc)^2 over (a+c)(b+d)(a+b)(c+d): ad - bc = 60 and the margins are
        // 8, 12, 5 and 15, giving 72000 / 7200 = 10.
        assertEquals(20.0 * 60 * 60 / (8 * 12 * 5 * 15), new ChiStatisticEvaluator(stats).getScore(0, 0), 1e-12);
        // Mutual information as log2(a*n / ((a+c)(a+b))) = log2(100 / 40).
        assertEquals(Math.log(100.0 / 40) / Math.log(2), new MutualInfoEvaluator(stats).getScore(0, 0), 1e-12);
        // Odds ratio with 0.5 added to every cell: (5.5 * 12.5) / (0.5 * 3.5).
        assertEquals(5.5 * 12.5 / (3.5 * 0.5), new OddsRatioEvaluator(stats).getScore(0, 0), 1e-12);
        OddsRatioEvaluator odds = new OddsRatioEvaluator(stats);
        // The whole-term odds score is expected to be the sum of the two per-category scores.
        assertEquals(odds.getScore(0, 0) + odds.getScore(0, 1), odds.getScore(0), 1e-12);

        // h is the category entropy (8 and 12 of 20). hAbsent is the entropy among the 15
        // instances without term 0 (3 and 12 of them).
        double h = -(0.4 * Math.log(0.4) + 0.6 * Math.log(0.6)) / Math.log(2);
        double hAbsent = -(0.2 * Math.log(0.2) + 0.8 * Math.log(0.8)) / Math.log(2);
        // The 5 instances holding term 0 are all in category 0, so their entropy is 0. Only the
        // absent part, weighted 15/20 = 0.75, is subtracted.
        double gain = h - 0.75 * hAbsent;
        InfoGainEvaluator infoGain = new InfoGainEvaluator(stats);
        assertEquals(gain, infoGain.getScore(0, 1), 1e-12);
        // over two complementary categories the one-sided gains add up to the whole
        assertEquals(gain, infoGain.getScore(0), 1e-12);
    }

    /** Ranked by descending score, only scores strictly inside (min, max), at most the maximum number. */
    @Test
    public void bestScoreSelectionKeepsTheOpenIntervalInOrder() {
        final double[] scores = {0.2, 0.9, 0.5, 0.3, 0.7, 1.0};
        // A stub evaluator whose whole-term score is read straight from the scores array.
        TermEvaluator eval = new TermEvaluator() {
            public int numOfTerms() { return scores.length; }
            public double getScore(int term) { return scores[term]; }
            public double getScore(int term, int category) { return scores[term] * category; }
        };
        BestScoreSelection selection = new BestScoreSelection(eval);
        selection.setMinThreshold(0.3);
        selection.setMaxThreshold(1.0);
        // Both bounds are exclusive: 0.2 and 0.3 fall at or below the minimum and 1.0 at the
        // maximum. That leaves 0.9, 0.7 and 0.5, listed as terms 1, 4 and 2 by descending score.
        assertArrayEquals(new int[] {1, 4, 2}, selection.getSelectedTerms());
        selection.setMaxNumberOfTerms(2);
        // The cap keeps the two highest of the same ranking.
        assertArrayEquals(new int[] {1, 4}, selection.getSelectedTerms());
        selection.setMinThreshold(2);
        // A minimum of 2 is above every score, so nothing is selected and the result is an empty
        // array.
        assertArrayEquals(new int[0], selection.getSelectedTerms());
    }

    @Test
    public void termSelectionRebuildsTheDictionaryAndNarrowsInstances() throws Exception {
        // The order of the selected terms fixes the new indices: old term 4 becomes index 0 and
        // old term 1 becomes index 1.
        TermSelectionFilter filter = new TermSelectionFilter(new int[] {4, 1});
        IndexedSet<String> dictionary = new HashIndexedSet<String>();
        for (String term : List.of("a", "b", "c", "d", "e"))
            dictionary.add(term);
        // The dictionary is rebuilt in place to hold only the selected terms, in the selection
        // order.
        filter.doProcess(dictionary);
        assertEquals(List.of("e", "b"), dictionary);
        assertEquals(0, dictionary.indexOf("e"));

        // Of values 1 to 5, position 0 takes old term 4's value 5 and position 1 takes old term
        // 1's value 2.
        Instance narrowed = filter.doProcess(instance(new double[] {1, 2, 3, 4, 5}, 7));
        assertEquals(2, narrowed.size());
        assertEquals(5, narrowed.get(0), 0);
        assertEquals(2, narrowed.get(1), 0);
    }

    /**
     * Weighs a category-less instance with the given scheme string and copies the result into a
     * dense array for the comparisons.
     */
    static double[] weigh(String scheme, Statistics stats, double... values) throws Exception {
        Instance weighted = new TFIDFFilter(scheme, stats).doProcess(instance(values));
        double[] result = new double[weighted.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = weighted.get(i);
        return result;
    }

    @Test
    public void tfidfSchemesWeighAndNormalize() throws Exception {
        Statistics stats = new Statistics();
        stats.doProcess(instance(new double[] {1, 1, 0, 0}));
        // One instance with terms 0 and 1 plus nine with terms 1 and 2: document frequencies 1,
        // 10, 9 and 0 out of 10.
        for (int i = 0; i < 9; i++)
            stats.doProcess(instance(new double[] {0, 1, 1, 0}));
        // term 0 is in 1 of 10 instances, term 1 in all of them, term 3 in none
        double idf0 = Math.log(10);
        assertArrayEquals(new double[] {2, 4, 0, 0}, weigh("nnn", stats, 2, 4, 0, 0), 1e-12);
        // Term 1 is in every instance, so its idf ln(10/10) is 0. Term 3 has frequency 0, and its
        // value 1 also comes out 0.
        assertArrayEquals(new double[] {2 * idf0, 0, 0, 0}, weigh("ntn", stats, 2, 4, 0, 1), 1e-12);
        // Augmented tf is 0.5 + 0.5 * tf / max, so 2 of max 4 gives 0.75 and 4 gives 1, while
        // zeros stay 0.
        assertArrayEquals(new double[] {0.75, 1, 0, 0}, weigh("ann", stats, 2, 4, 0, 0), 1e-12);
        assertArrayEquals(new double[] {1, 1, 0, 0}, weigh("bnn", stats, 2, 4, 0, 0), 1e-12);
        // Log tf is 1 + ln tf: 2 gives 1 + ln 2 and 1 gives 1.
        assertArrayEquals(new double[] {Math.log(2) + 1, 1, 0, 0}, weigh("lnn", stats, 2, 1, 0, 0), 1e-12);
        // The last letter chooses the normalization: cosine divides 3 and 4 by 5, max divides by
        // 4, and sum divides by 7.
        assertArrayEquals(new double[] {0.6, 0.8, 0, 0}, weigh("nnc", stats, 3, 4, 0, 0), 1e-12);
        assertArrayEquals(new double[] {0.75, 1, 0, 0}, weigh("nnm", stats, 3, 4, 0, 0), 1e-12);
        assertArrayEquals(new double[] {3.0 / 7, 4.0 / 7, 0, 0}, weigh("nns", stats, 3, 4, 0, 0), 1e-12);
        try {
            // The constructor rejects a scheme whose letter it does not know.
            new TFIDFFilter("ntx", stats);
            throw new AssertionError("unknown scheme accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void instancesRoundTripThroughTheStreams() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InstanceOutputStream out = new InstanceOutputStream(bytes);
        // The categories are added as 3 then 1; read back, they come first 1 and last 3, because
        // categories are kept sorted.
        Instance first = instance(new double[] {0, 1.5, 0, 2}, 3, 1);
        first.setSignature("doc-1");
        out.doProcess(first);
        out.doProcess(instance(new double[] {4}));
        // written again after a change, it is read back as it is now
        first.categories().add(2);
        // The same object is written a second time after a change; the stream holds its state at
        // this write, with three categories.
        out.doProcess(first);
        out.finish();

        InstanceInputStream in = new InstanceInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        Instance read = in.read();
        assertEquals("doc-1", read.getSignature());
        assertEquals(4, read.size());
        assertEquals(1.5, read.get(1), 0);
        assertEquals(2, read.get(3), 0);
        assertEquals(2, read.categories().size());
        assertEquals(1, read.categories().first());
        assertEquals(3, read.categories().last());
        assertEquals(4, in.read().get(0), 0);
        assertEquals(3, in.read().categories().size());
        // After the three written instances, read returns null at the end of the stream.
        assertNull(in.read());
    }
}
