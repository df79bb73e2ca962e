/*
 * Declares a similarity score between two vectors and supplies two ready-made scores, the plain
 * dot product and cosine similarity, both computed by the shared default BLAS.
 */
package org.obvetia.util.math;

import java.io.Serializable;

import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleMatrix1D;

public interface Similarity extends Serializable {

    // Internal BLAS implementation
    public static final BLAS blas = BLASFactory.getDefaultInstance();

    // Linear kernel
    public static final Similarity dotProduct = new Similarity() {

        public double function(DoubleMatrix1D v1, DoubleMatrix1D v2) {
            return blas.ddot(v1, v2);
        }
    };

    // Cosine similarity kernel
    public static final Similarity cosineSimilarity = new Similarity() {

        public double function(DoubleMatrix1D v1, DoubleMatrix1D v2) {
            // The dot product divided by the product of the 2-norms, e.g. (1,0) and (1,1) give
            // 1/(1·√2) ≈ 0.707.
            return blas.ddot(v1, v2) / (blas.dnorm2(v1) * blas.dnorm2(v2));
        }
    };

    /**
     * Compute a similarity score between two vectors
     */
    public double function(DoubleMatrix1D v1, DoubleMatrix1D v2);
}
