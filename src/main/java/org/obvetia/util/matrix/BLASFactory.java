package org.obvetia.util.matrix;

import org.obvetia.util.matrix.impl.DefaultBLAS;

/**
 * A factory to provide instances of BLAS.
 */
public class BLASFactory {

    /**
     * Kernel.blas and Similarity.blas read this once when those interfaces initialize; reassigning
     * it later does not reach them.
     */
    protected static BLAS defaultInstance = new DefaultBLAS();

    /**
     * Return the default BLAS.
     * @return the shared default instance of BLAS
     */
    public static BLAS getDefaultInstance() {
        return defaultInstance;
    }
}
