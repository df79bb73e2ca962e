/*
 * Exposes a sub-grid of another matrix: view row r and column c map to rows[r] and columns[c] of
 * the wrapped matrix, and a null array leaves that dimension unmapped and full-sized.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.matrix.DoubleMatrix2D;

public class SelectedDoubleMatrix2D extends WrapperDoubleMatrix2D {
    protected int[] rows;
    protected int[] columns;

    private static final long serialVersionUID = 953870852398677037L;

    public SelectedDoubleMatrix2D(DoubleMatrix2D content, int[] rows, int[] columns) {
        super(content);

        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public int rows() {
        return rows != null ? rows.length : content.rows();
    }

    @Override
    public int columns() {
        return columns != null ? columns.length : content.columns();
    }

    @Override
    public void setQuick(int row, int column, double value) {
        // With rows = {2, 0} and columns null, view entry (1, 3) is wrapped entry (0, 3).
        if (rows != null) row = rows[row];
        if (columns != null) column = columns[column];

        content.setQuick(row, column, value);
    }

    @Override
    public double getQuick(int row, int column) {
        if (rows != null) row = rows[row];
        if (columns != null) column = columns[column];

        return content.getQuick(row, column);
    }
}
