package org.obvetia.util.matrix;

import org.obvetia.util.matrix.impl.DenseDoubleMatrix2D;
import org.obvetia.util.matrix.impl.SparseDoubleMatrix1D;
import org.obvetia.util.matrix.impl.SparseDoubleMatrix2D;

/**
 * A DoubleMatrix2D (matrix) factory, which creates DenseDoubleMatrix2D (dense)
 * and SparseDoubleMatrix2D (sparse) double matrices.
 */
public class DoubleFactory2D {

    /** @return a dense Matrix2D */
    public static DoubleMatrix2D denseMatrix(int rows, int columns) {
        return new DenseDoubleMatrix2D(rows, columns);
    }

    /** @return a sparse matrix2D */
    public static DoubleMatrix2D sparseRowIndexedMatrix(int rows, int columns) {
        return new SparseDoubleMatrix2D(rows, columns);
    }

    /** @return a sparse matrix2D built from the given rows */
    public static DoubleMatrix2D sparseRowIndexedMatrix(SparseDoubleMatrix1D[] rows) {
        // The given rows array goes to the constructor as is; this method neither copies nor
        // checks it.
        return new SparseDoubleMatrix2D(rows);
    }
}
