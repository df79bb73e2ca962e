package org.obvetia.util.math;

/**
 * A row and column value interface for a procedure applied to a DoubleMatrix2D.
 */
public interface IntIntProcedure {

    /**
     * Apply the procedure.
     * 
     * @param row the row or first index of the value
     * @param column the column or second index of the value
     */
    public void apply(int row, int column);
}
