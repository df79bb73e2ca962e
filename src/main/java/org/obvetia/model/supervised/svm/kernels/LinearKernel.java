/*
 * Computes a linear kernel: the value for two vectors is their dot product, taken from one shared
 * default BLAS instance.
 */
package org.obvetia.model.supervised.svm.kernels;

import org.obvetia.util.math.Kernel;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class LinearKernel implements Kernel {

  protected static final BLAS blas = BLASFactory.getDefaultInstance();
  
  @Override
  public double function(DoubleMatrix1D v1, DoubleMatrix1D v2) {
    return blas.ddot(v1, v2);
  }
}
