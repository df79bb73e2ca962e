/*
 * Implements BLAS-style vector and matrix routines on the generic matrix interfaces. Most routines
 * pass a callback to forEachNonZero, so work happens only for entries that are not 0.0. Read-only
 * callbacks accumulate into fields of an Aggregate or MinMax instance and return the value
 * unchanged, because forEachNonZero writes each returned value back. dgemv and dgemm are built
 * from ddot over row and column views, and a zero alpha or beta skips its term.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.math.IntIntDoubleFunction;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class DefaultBLAS implements BLAS {
    /**
     * Callback with a running total; each routine creates a fresh instance, so the sum starts at
     * 0.0 on every call.
     */
    protected static abstract class Aggregate implements IntDoubleFunction {
        public double sum = 0.0;
    }

    /**
     * State for an arg-max search: iminmax of -1 means no entry has been seen yet, and minmax
     * holds the best magnitude so far.
     */
    protected static abstract class MinMax implements IntDoubleFunction {
        public int iminmax = -1;
        public double minmax = Double.NaN;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int idamax(DoubleMatrix1D x) {
        // An empty vector has no index to report, so -1 is returned.
        if (x.size() == 0) return -1;

        MinMax idamax = new MinMax() {
            @Override
            public double apply(int index, double value) {
                // Strict comparison keeps the earliest index on ties. For x = [0, -3, 3, 2] the
                // zero is skipped, index 1 sets the maximum to 3, index 2 does not beat it and
                // index 3 is smaller, so the result is 1.
                if (iminmax == -1 || minmax < Math.abs(value)) {
                    iminmax = index;
                    minmax = Math.abs(value);
                }

                return value;
            }
        };
        x.forEachNonZero(idamax);

        // If every entry is zero the callback never ran and index 0 is returned.
        return idamax.iminmax != -1 ? idamax.iminmax : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double dasum(DoubleMatrix1D x) {
        Aggregate aggr = new Aggregate() {
            @Override
            public double apply(int index, double value) {
                sum += Math.abs(value);
                return value;
            }
        };
        x.forEachNonZero(aggr);

        return aggr.sum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double dsumsq(DoubleMatrix1D x) {
        Aggregate aggr = new Aggregate() {
            @Override
            public double apply(int index, double value) {
                sum += (value * value);
                return value;
            }
        };
        x.forEachNonZero(aggr);

        return aggr.sum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double dnorm2(DoubleMatrix1D x) {
        // Square root of the plain sum of squares with no rescaling: for [3, 4] dsumsq gives 25
        // and the norm is 5.
        return Math.sqrt(dsumsq(x));
    }

    /**
     * Merges the two index lists in one pass, advancing the side with the smaller index and
     * multiplying only where both hold the same index; this needs each vector's first cardinality
     * indices in ascending order. For x indices {1, 4} and y indices {4, 7}, only index 4
     * contributes.
     */
    protected double ddot(SparseDoubleMatrix1D x, SparseDoubleMatrix1D y) {
        double sum = 0;

        for (int i = 0, j = 0; i < x.cardinality && j < y.cardinality;) {
            int ix = x.indices[i];
            int iy = y.indices[j];
            if (ix == iy) {
                sum += x.values[i] * y.values[j];
                i++;
                j++;
            } else if (ix < iy) {
                i++;
            } else {
                j++;
            }
        }

        return sum;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public double ddot(DoubleMatrix1D x, DoubleMatrix1D y) {
        if (x.size() != y.size()) throw new IllegalArgumentException();

        // When only y is sparse the operands are swapped so the loop below runs over the sparse
        // vector's nonzero entries; the product is symmetric, so the result is unchanged.
        if (y instanceof SparseDoubleMatrix1D) {
            if (x instanceof SparseDoubleMatrix1D)
                return ddot((SparseDoubleMatrix1D)x, (SparseDoubleMatrix1D)y);
            else {
                DoubleMatrix1D swp = x;
                x = y;
                y = swp;
            }
        }

        final DoubleMatrix1D z = y;
        Aggregate aggr = new Aggregate() {
            @Override
            public double apply(int index, double value) {
                sum += value * z.getQuick(index);
                return value;
            }
        };
        x.forEachNonZero(aggr);
        
        return aggr.sum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void daxpy(double alpha, DoubleMatrix1D x, final DoubleMatrix1D y) {
        if (x.size() != y.size()) throw new IllegalArgumentException();

        // With alpha at 0.0 the update adds nothing and y is left untouched; otherwise y[i] +=
        // alpha * x[i] is applied only where x is nonzero.
        if (alpha != 0.0) {
            x.forEachNonZero(new IntDoubleFunction() {
                @Override
                public double apply(int index, double value) {
                    y.setQuick(index, alpha * value + y.getQuick(index));
                    return value;
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void daxpy(double alpha, DoubleMatrix2D A, final DoubleMatrix2D B) {
        if (A.rows() != B.rows() || A.columns() != B.columns())
            throw new IllegalArgumentException();

        if (alpha != 0.0) {
            A.forEachNonZero(new IntIntDoubleFunction() {
                @Override
                public double apply(int row, int column, double value) {
                    B.setQuick(row, column, alpha * value + B.getQuick(row, column));
                    return value;
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dscal(final double alpha, DoubleMatrix1D x) {
        // Scaling keeps zeros at zero, so only nonzero entries are multiplied; alpha of 0.0 goes
        // to clear, which sets every entry to 0.0 instead of multiplying.
        if (alpha != 0.0) {
            x.forEachNonZero(new IntDoubleFunction() {
                @Override
                public double apply(int index, double value) {
                    return alpha * value;
                }
            });
        } else {
            x.clear();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dscal(final double alpha, DoubleMatrix2D A) {
        if (alpha != 0.0) {
            A.forEachNonZero(new IntIntDoubleFunction() {
                @Override
                public double apply(int row, int column, double value) {
                    return alpha * value;
                }
            });
        } else {
            A.clear();
        }
    }

    @Override
    public void dgemv(double alpha, DoubleMatrix2D A, DoubleMatrix1D x, double beta, DoubleMatrix1D y) {
        if (A.columns() != x.size() || A.rows() != y.size())
            throw new IllegalArgumentException();

        // Computes y = alpha * A * x + beta * y row by row, never reading the old y when beta is
        // 0.0. For A = [[1, 2], [3, 4]], x = [1, 1], alpha = 2 and beta = 0, y becomes [6, 14].
        if (alpha != 0.0) {
            for (int i = 0; i < A.rows(); i++) {
                double value = alpha * ddot(A.viewRow(i), x);
                if (beta != 0.0)
                    value += beta * y.getQuick(i);
                y.setQuick(i, value);
            }
        } else {
            // With no A*x term, y is only scaled by beta, which clears it when beta is also 0.0.
            dscal(beta, y);
        }
    }

    @Override
    public void dgemm(double alpha, DoubleMatrix2D A, DoubleMatrix2D B, double beta, DoubleMatrix2D C) {
        if (C.rows() != A.rows() || C.columns() != B.columns() || A.columns() != B.rows())
            throw new IllegalArgumentException();

        if (alpha != 0.0) {
            // Column views of B are built once and reused for every row of A; C[i][j] becomes
            // alpha times row i of A dotted with column j of B, plus beta times the old C[i][j]
            // when beta is not 0.0.
            DoubleMatrix1D[] columns = new DoubleMatrix1D[B.columns()];
            for (int j = 0; j < columns.length; j++)
                columns[j] = B.viewColumn(j);

            for (int i = 0; i < A.rows(); i++) {
                DoubleMatrix1D row = A.viewRow(i);
                for (int j = 0; j < columns.length; j++) {
                    double value = alpha * ddot(row, columns[j]);
                    if (beta != 0.0)
                        value += beta * C.getQuick(i, j);
                    C.setQuick(i, j, value);
                }
            }
        } else {
            dscal(beta, C);
        }
    }
}
