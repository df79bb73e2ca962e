/*
 * Provides the shared behaviour of two-dimensional double matrices on top of abstract shape,
 * factory and element-access methods. Checked get and set validate indices and then call the quick
 * accessors. Every bulk operation is a row-major double loop over those accessors, so a subclass
 * only has to supply storage and shape. viewRow and viewColumn return live one-dimensional views
 * whose reads and writes go straight through to this matrix, while viewSelection and viewDice hand
 * this matrix to wrapper classes.
 */
package org.obvetia.util.matrix.impl;

import java.io.ObjectStreamException;

import org.obvetia.util.math.IntIntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

/**
 * Abstract class for matrix of doubles.
 */
public abstract class AbstractDoubleMatrix2D implements DoubleMatrix2D {
    private static final long serialVersionUID = -1475600234980667694L;

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract int rows();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract int columns();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract DoubleMatrix2D like(int rows, int columns);

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract DoubleMatrix1D like1D(int size);

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Goes through setQuick rather than touching storage, so subclass bookkeeping such as a
        // tracked nonzero count stays in step.
        for (int i = 0; i < rows(); i++) {
            for (int j = 0; j < columns(); j++) {
                setQuick(i, j, 0.0);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int cardinality() {
        int cardinality = 0;

        // Full scan counting entries that are not 0.0, so NaN entries count as nonzero; subclasses
        // that keep a running count override this.
        for (int i = 0; i < rows(); i++) {
            for (int j = 0; j < columns(); j++) {
                if (getQuick(i, j) != 0.0)
                    cardinality++;
            }
        }

        return cardinality;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSize(int newRows, int newColumns) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void set(int row, int column, double value) {
        // Bounds are checked once here so setQuick can skip them; an out-of-range row or column
        // throws IndexOutOfBoundsException before any write.
        checkIndices(row, column);

        setQuick(row, column, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract void setQuick(int row, int column, double value);

    /**
     * {@inheritDoc}
     */
    @Override
    public double get(int row, int column) {
        checkIndices(row, column);

        return getQuick(row, column);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract double getQuick(int row, int column);

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix2D assign(DoubleMatrix2D other) {
        // Assigning a matrix to itself would only copy every entry onto itself, so it returns at
        // once.
        if (this == other)
            return this;

        // Shapes must match exactly: a 2x3 source into a 3x2 target throws
        // IllegalArgumentException rather than reshaping.
        checkShape(other);

        for (int i = 0; i < rows(); i++) {
            for (int j = 0; j < columns(); j++) {
                setQuick(i, j, other.getQuick(i, j));
            }
        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix2D copy() {
        // like gives an empty matrix of the same concrete kind and shape, and assign fills it
        // entry by entry.
        return like(rows(), columns()).assign(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix2D forEachNonZero(IntIntDoubleFunction function) {
        // Whatever the function returns is written back into the entry, so read-only callers such
        // as the BLAS aggregates must return the value they were given; entries equal to 0.0 are
        // never passed to the function.
        for (int i = 0; i < rows(); i++) {
            for (int j = 0; j < columns(); j++) {
                double value = getQuick(i, j);

                if (value != 0.0)
                    setQuick(i, j, function.apply(i, j, value));
            }
        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D viewColumn(final int column) {
        // A bad column here throws IllegalArgumentException, not the IndexOutOfBoundsException
        // used by get and set.
        if (column < 0 || column >= columns())
            throw new IllegalArgumentException();

        // The view holds no data of its own: view element i is entry (i, column) of this matrix,
        // so changes show through in both directions.
        return new AbstractDoubleMatrix1D() {
            @Override
            public int size() {
                return rows();
            }

            @Override
            public DoubleMatrix1D like(int size) {
                // Going through like1D makes a copy of the view the enclosing matrix's own
                // one-dimensional type.
                return like1D(size);
            }

            @Override
            public void setQuick(int index, double value) {
                AbstractDoubleMatrix2D.this.setQuick(index, column, value);
            }

            @Override
            public double getQuick(int index) {
                return AbstractDoubleMatrix2D.this.getQuick(index, column);
            }

            // On serialization the view is replaced by a detached copy, so the stream holds a
            // plain vector rather than this anonymous class and its link to the enclosing matrix.
            protected Object writeReplace() throws ObjectStreamException {
                return copy();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D viewRow(final int row) {
        if (row < 0 || row >= rows())
            throw new IllegalArgumentException();

        // Same live-view scheme as viewColumn, with the view index running along the columns of
        // the fixed row.
        return new AbstractDoubleMatrix1D() {
            @Override
            public int size() {
                return columns();
            }

            @Override
            public DoubleMatrix1D like(int size) {
                return like1D(size);
            }

            @Override
            public void setQuick(int index, double value) {
                AbstractDoubleMatrix2D.this.setQuick(row, index, value);
            }

            @Override
            public double getQuick(int index) {
                return AbstractDoubleMatrix2D.this.getQuick(row, index);
            }

            protected Object writeReplace() throws ObjectStreamException {
                return copy();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix2D viewSelection(int[] rows, int[] columns) {
        return new SelectedDoubleMatrix2D(this, rows, columns);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix2D viewDice() {
        // DiceDoubleMatrix2D swaps row and column on every access, so a 2x3 matrix appears as 3x2.
        return new DiceDoubleMatrix2D(this);
    }

    /**
     * Check if row / column are fall within this matrix.
     * 
     * @param row index of row in matrix.
     * @param column index of column in matrix.
     * @throws IndexOutOfBoundsException if row / column not within matrix.
     */
    protected void checkIndices(int row, int column) {
        if (row < 0 || row >= rows() || column < 0 || column >= columns())
            throw new IndexOutOfBoundsException();
    }

    /**
     * Check that specified matrix's shape matches this matrix's shape.
     * 
     * @param other matrix to check
     * @throws IllegalArgumentException if shapes do not match
     */
    protected void checkShape(DoubleMatrix2D other) {
        if (rows() != other.rows() || columns() != other.columns())
            throw new IllegalArgumentException();
    }
}
