package org.obvetia.util.matrix;

import org.obvetia.util.matrix.impl.DenseDoubleMatrix1D;
import org.obvetia.util.matrix.impl.IndicatorMatrix1D;
import org.obvetia.util.matrix.impl.SparseDoubleMatrix1D;

/**
 * This factory creates new DoubleMatrix1D objects.
 * <p>
 * It supports both Dense and Sparse matrices, as well as providing an IndicatorMatrix1D
 * implementation.
 * </p>
 */
public class DoubleFactory1D {

    /** @return a dense Matrix1D */
    public static DoubleMatrix1D denseMatrix(int size) {
        // Every factory method builds a new instance and hands it back only as DoubleMatrix1D, so
        // callers depend on the interface alone.
        return new DenseDoubleMatrix1D(size);
    }

    /** @return a sparse matrix1D */
    public static DoubleMatrix1D sparseIndexedMatrix(int size) {
        return new SparseDoubleMatrix1D(size);
    }

    /** @return a sparse matrix1D */
    public static DoubleMatrix1D sparseIndexedMatrix(int size, int minNonZeros) {
        // minNonZeros goes to SparseDoubleMatrix1D unchanged; neither argument is checked here.
        return new SparseDoubleMatrix1D(size, minNonZeros);
    }

    /**
     * Return an indicator matrix.
     * 
     * @param size the indicator size
     * @return an indicator matrix
     */
    public static DoubleMatrix1D indicatorMatrix(int size) {
        return new IndicatorMatrix1D(size);
    }

    /**
     * An indicator matrix factory method, allowing the two shared values to be given,
     * rather then each element holding a decimal value.
     *
     * @param size The indicator size
     * @param positive The positive indicator
     * @param negative The negative indicator
     * @return an indicator matrix
     */
    public static DoubleMatrix1D indicatorMatrix(int size, double positive, double negative) {
        // positive and negative are passed through as given, with no check that they differ.
        return new IndicatorMatrix1D(size, positive, negative);
    }
}
