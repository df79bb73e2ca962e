/*
 * Presents the wrapped matrix transposed: row and column are swapped on every access, shape
 * queries return the other dimension, and row and column views map to the wrapped matrix's column
 * and row views. Clearing and counting nonzeros do not depend on orientation, so they go straight
 * to the wrapped matrix.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class DiceDoubleMatrix2D extends WrapperDoubleMatrix2D {
    private static final long serialVersionUID = 7859742644192646396L;

    public DiceDoubleMatrix2D(DoubleMatrix2D content) {
        super(content);
    }

    /**
     * Clears the wrapped matrix.
     */
    @Override
    public void clear() {
        content.clear();
    }

    @Override
    public int cardinality() {
        return content.cardinality();
    }

    @Override
    public int rows() {
        return content.columns();
    }

    @Override
    public int columns() {
        return content.rows();
    }

    @Override
    public DoubleMatrix1D viewColumn(int column) {
        return content.viewRow(column);
    }

    @Override
    public DoubleMatrix1D viewRow(int row) {
        return content.viewColumn(row);
    }

    @Override
    public void setQuick(int row, int column, double value) {
        content.setQuick(column, row, value);
    }

    @Override
    public double getQuick(int row, int column) {
        return content.getQuick(column, row);
    }
}
