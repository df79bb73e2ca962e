/*
 * Declares a kernel function of two vectors and supplies a linear kernel, their dot product
 * computed by the shared default BLAS.
 */
package org.obvetia.util.math;

import java.io.Serializable;

import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleMatrix1D;

public interface Kernel extends Serializable {

    public static final BLAS blas = BLASFactory.getDefaultInstance();

    public static final Kernel linearKernel = new Kernel() {
        public double function(DoubleMatrix1D v1, DoubleMatrix1D v2) {
            return blas.ddot(v1, v2);
        }
    };

    public double function(DoubleMatrix1D v1, DoubleMatrix1D v2);
}
