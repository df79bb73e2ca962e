package org.obvetia.util.math;

import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * An interface for a function to be applied to DoubleMatrix1D
 */
public interface DoubleMatrix1DFunction {

    /**
     * Apply the function and return the result.
     *
     * @param a the value to apply the function to
     * @return the result as a DoubleMatrix1D object
     */
    DoubleMatrix1D apply(DoubleMatrix1D a);
}
