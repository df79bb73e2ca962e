package org.obvetia.util.math;

/**
 * A row index, column index, and double precision float value interface for a function
 * to be applied to a DoubleMatrix2D
 */
public interface IntIntDoubleFunction {

    /**
     * Apply the function and return result.
     *
     * @param row    the row or first index of the value
     * @param column the column or second index of the value
     * @param value  the value to apply the function to
     * @return the result as a double precision float
     */
    public double apply(int row, int column, double value);
}
