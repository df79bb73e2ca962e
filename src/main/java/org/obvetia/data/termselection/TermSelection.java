package org.obvetia.data.termselection;

/**
 * <code>TermSelection</code> is an interface that defines how extracting term
 * from the original data set can be achieved based on the data representation
 * or additional information. The extraction of terms is usually done for
 * increasing performance of the learning algorithm as well as reducing the size
 * of the representation and removing potentially unimportant or noisy
 * information.
 * <p>
 * If there is category information available, such as category membership for
 * an <code>Instance</code>, the interface allows the selection of terms to be
 * category dependent as well as independent.
 */
public interface TermSelection {

    /**
     * Returns set of terms with category independent selection.
     */
    public int[] getSelectedTerms();

    /**
     * Returns set of terms with category dependent selection.
     */
    public int[] getSelectedTerms(int category);

}
