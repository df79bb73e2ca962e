package org.obvetia.util.matrix;

/**
 * This interface provides a subset of the BLAS specification.
 */
public interface BLAS {

    // Level 1

    /**
     * Return the sum of absolute values.
     * 
     * @param x the vector to compute the sum of absolute values on
     *
     * @return the sum of absolute values of this vector
     */
    public double dasum(DoubleMatrix1D x);

    /**
     * Return the sum of squares.
     * 
     * @param x the vector to compute the sum of squares on
     *
     * @return the sum of squares of this vector 
     */
    public double dsumsq(DoubleMatrix1D x);

    /**
     * Return the vector 2-norm.
     * 
     * @param x the vector to compute the two norm on
     *
     * @return the vector 2-norm of this vector
     */
    public double dnorm2(DoubleMatrix1D x);

    /**
     * Return the index of maximum value.
     * 
     * @param x the vector to compute the index of max on
     *
     * @return the index of the maximum value of this vector 
     */
    public int idamax(DoubleMatrix1D x);

    /**
     * Return the dot product of a vector with another vector.
     *
     * @param x - the vector to compute the dot product of with y
     * @param y - the vector to compute the dot product of with x
     *
     * @return the dot product of a vector with another vector, x.y
     */
    public double ddot(DoubleMatrix1D x, DoubleMatrix1D y);

    /**
     * Update y, y = y + ax.
     *
     * @param a - the scalar value to multiply x by
     * @param x - the original vector
     * @param y - the vector to update
     */
    public void daxpy(double a, DoubleMatrix1D x, DoubleMatrix1D y);

    /**
     * Update a matrix, y = y + ax.
     *
     * @param a the scalar value to multiply x by
     * @param x the original matrix
     * @param y the matrix to update
     */
    public void daxpy(double a, DoubleMatrix2D x, DoubleMatrix2D y);

    /**
     * Scale a vector by a scalar value.
     *
     * @param a the scalar value to multiply the vector by
     * @param x the vector to be scaled by a scalar value
     */
    public void dscal(double a, DoubleMatrix1D x);

    /**
     * Does the same as the dscal(double, DoubleMatrix1D) operation, except
     * that this time it applies to a matrix.
     *
     * @param a the scalar value to multiply the matrix by
     * @param x the matrix to be scaled
     */
    public void dscal(double a, DoubleMatrix2D x);

    // Level 2

    /**
     * Compute the matrix-vector product, y = alpha*A*x + beta*y.
     * 
     * @param alpha - a scalar multiplier value
     * @param a - the matrix to multiply x by
     * @param x - the vector to be multiplied by a
     * @param beta - a scalar beta multiplier value
     * @param y - the vector to update
     */
    public void dgemv(double alpha, DoubleMatrix2D a, DoubleMatrix1D x, double beta, DoubleMatrix1D y);

    // Level 3

    /**
     * Compute the matrix-matrix product, C = aAB + bC.
     * @param alpha the scalar multiplier of a matrix
     * @param a the first matrix
     * @param b the second matrix
     * @param beta the scalar multipler of resultant matrix
     * @param c the matrix to update
     */
    public void dgemm(double alpha, DoubleMatrix2D a, DoubleMatrix2D b, double beta, DoubleMatrix2D c);
}
