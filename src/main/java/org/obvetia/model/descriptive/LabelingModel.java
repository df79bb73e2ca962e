/*
 * Stores a category-by-term score matrix as a model, with one row per category and one column per
 * term. A category's selected terms are the column indexes that hold nonzero entries in its row.
 * The lazily built term evaluator reads its scores straight from the same matrix, so the two views
 * always agree.
 */
package org.obvetia.model.descriptive;

import org.obvetia.data.termselection.TermEvaluator;
import org.obvetia.model.BuildSettings;
import org.obvetia.model.Model;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class LabelingModel<S extends BuildSettings> implements Model<S> {
    protected S settings;
    protected DoubleMatrix2D scores;

    public LabelingModel(DoubleMatrix2D scores, S settings) {
        this.scores = scores;
        this.settings = settings;
    }

    public S getBuildSettings() {
        return settings;
    }

    public int numOfCategories() {
        return scores.rows();
    }

    /**
     * Sizes the array by the row's nonzero count, then fills it in the order forEachNonZero visits
     * the entries; the anonymous function's counter i points at the next free slot, and each value
     * is returned unchanged.
     */
    public int[] getSelectedTerms(int category) {
        final int[] terms = new int[scores.viewRow(category).cardinality()];

        scores.viewRow(category).forEachNonZero(new IntDoubleFunction() {
            private int i = 0;
            @Override
            public double apply(int index, double value) {
                terms[i++] = index;
                return value;
            }
        });
        return terms;
    }

    protected transient TermEvaluator eval = null;

    /**
     * The evaluator is built on the first call and cached. Because eval is transient, it is null
     * after deserialization and gets rebuilt here. Only the per-category getScore is supported;
     * the category-free overload throws.
     */
    public TermEvaluator getTermEvaluator() {
        if (eval == null)
            eval = new TermEvaluator() {
                public int numOfTerms() {
                    return scores.columns();
                }
                public double getScore(int term) {
                    throw new UnsupportedOperationException();
                }
                public double getScore(int term, int category) {
                    return scores.viewRow(category).get(term);
                }
            };
        return eval;
    }
}
