package org.obvetia.util.math;

/**
 * An index and double precision float value interface for a function to be applied to a DoubleMatrix1D
 */
public interface IntDoubleFunction {

    /**
     * Apply the function and return result.
     *
     * @param index the index of the value
     * @param value the value to apply the function to
     * @return the result as a double precision float
     */
    public double apply(int index, double value);
}
