package org.obvetia.data.termselection;

/**
 * <code>TermEvaluator</code> is an interface that define the expected behavior
 * of a class that performs some sort of evaluation on the occurrences of each
 * term in a data set. Each term evaluation returns a score that determines if
 * the term has number of occurrences above some threshold and so on. These
 * scores can then be used by a <code>TermSelection</code> object to select the
 * set of terms that are considered important.
 *
 * @see TermSelection
 */
public interface TermEvaluator {

    /**
     * Returns the number of terms that are being evaluated.
     */
    public int numOfTerms();

    /**
     * Returns a score for a specified term. The actual definition of the score
     * is up to the implementation of the <code>TermEvaluator</code>.
     *
     * @param index The index of the specified term.
     */
    public double getScore(int index);

    /**
     * Returns a score for a specified term in respect to a category. The actual
     * definition of the score is up to the implementation of the
     * <code>TermEvaluator</code>.
     *
     * @param index The index of the specified term.
     * @param category The category id.
     */
    public double getScore(int index, int category);

}
