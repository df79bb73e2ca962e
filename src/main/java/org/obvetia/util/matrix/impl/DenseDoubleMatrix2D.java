/*
 * Stores a matrix row-major in one double array, entry (row, column) at row * columns + column,
 * and keeps a running count of nonzero entries that setQuick and setSize maintain. setSize
 * reshapes in place, moving each kept row to its new offset when the column count changes.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.Arrays;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class DenseDoubleMatrix2D extends AbstractDoubleMatrix2D {
    protected int rows;
    protected int columns;
    protected int cardinality;

    protected double[] values;

    private static final long serialVersionUID = -3507285919243280410L;

    public DenseDoubleMatrix2D() {
        // Shape 0x0 with room for 10 entries.
        values = new double[10];
    }
    
    public DenseDoubleMatrix2D(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;

        values = new double[rows * columns];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int rows() {
        return rows;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int columns() {
        return columns;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int cardinality() {
        return cardinality;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix2D like(int rows, int columns) {
        return new DenseDoubleMatrix2D(rows, columns);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D like1D(int size) {
        return new DenseDoubleMatrix1D(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSize(int newRows, int newColumns) {
        if (newRows < 0 || newColumns < 0) throw new IllegalArgumentException();

        values = Arrays.ensureCapacity(values, newRows * newColumns);

        // Rows past the new row count are zeroed and taken off the count, using the old column
        // stride because no row has moved yet.
        if (newRows < rows) {
            for (int i = newRows * columns, length = rows * columns; i < length; i++) {
                if (values[i] != 0.0) {
                    values[i] = 0.0;
                    cardinality--;
                }
            }
        }

        if (newColumns != columns) {
            // Only rows kept by both the old and new shape need moving.
            int move = newRows < rows ? newRows : rows;

            // With fewer columns each row's new offset i * newColumns is at or before its old one,
            // so moving from the first row forward never overwrites a row not yet moved. For 2x3
            // to 2x2, row 1 moves from offset 3 to 2.
            if (newColumns < columns) {
                for (int i = 0; i < move; i++) {
                    System.arraycopy(values, i * columns, values, i * newColumns, newColumns);

                    for (int j = newColumns; j < columns; j++)
                        if (values[i * columns + j] != 0.0) cardinality--;
                }
                for (int i = move * newColumns, length = move * columns; i < length; i++)
                    values[i] = 0.0;
            } else {
                // With more columns new offsets lie after old ones, so rows move from the last one
                // backward, and each row's added columns are set to 0.0.
                for (int i = move -  1; i >= 0; i--) {
                    System.arraycopy(values, i * columns, values, i * newColumns, columns);

                    for (int j = columns; j < newColumns; j++)
                        values[i * newColumns + j] = 0.0;
                }
            }
        }

        rows = newRows;
        columns = newColumns;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setQuick(int row, int column, double value) {
        // With 3 columns, entry (1, 2) lives at index 5.
        int index = row * columns + column;

        if (value != 0.0) {
            if (values[index] == 0.0) cardinality++;
        } else if (values[index] != 0.0) {
            cardinality--;
        }

        values[index] = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getQuick(int row, int column) {
        return values[row * columns + column];
    }
}
