package org.obvetia.util.math;

/**
 * This interface represents a functor object for comparing two primitive int values.
 */
public interface IntComparator {

    /**
     * Compares its two int arguments for order. Returns a negative int, zero, or a positive int
     * as the first argument is less than, equal to, or greater than the second.
     * 
     * @param a the first int to be compared.
     * @param b the second int to be compared.
     */
    public int compare(int a, int b);
}
