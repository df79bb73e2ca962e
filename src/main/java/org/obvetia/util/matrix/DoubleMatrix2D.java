package org.obvetia.util.matrix;

import java.io.Serializable;

import org.obvetia.util.math.IntIntDoubleFunction;

/**
 * DoubleMatrix2D interface.
 */
public interface DoubleMatrix2D extends Serializable {

    /** Return the matrix rows */
    public int rows();

    /** Return the matrix columns */
    public int columns();

    /**
     * Construct a new DoubleMatrix2D of the same type.
     *
     * @param rows the result matrix rows
     * @param columns the result matrix columns
     * @return A DoubleMatrix2D of the given dimensions
     */
    public DoubleMatrix2D like(int rows, int columns);

    /**
     * Construct a new DoubleMatrix1D of a matching type.
     *
     * @param size the result vector size
     * @return A DoubleMatrix1D of the given size
     */
    public DoubleMatrix1D like1D(int size);

    /** Clear the matrix data, remove all elements and data. */
    public void clear();

    /** Return the number of non-zero elements. */
    public int cardinality();

    /**
     * Set the matrix to a new size.
     * 
     * @param rows the result matrix rows
     * @param columns the result matrix columns
     */
    public void setSize(int rows, int columns);

    /**
     * Set the matrix element at (row,column) to value.
     * 
     * @param row the matrix row to set
     * @param column the matrix column to set
     * @param value the value to set at the index
     */
    public void set(int row, int column, double value);

    /**
     * Set the matrix element at (row,column) to value.
     * <p>
     * This attempts an optimised set which uses minimal error checking.
     * Index bounds checking is strongly advised in client code.
     * </p>
     * 
     * @param row the matrix row to set
     * @param column the matrix column to set
     * @param value the value to set at the index
     * @see set(int row, int column, double value)
     */
    public void setQuick(int row, int column, double value);

    /**
     * Return the value at (row,column).
     * 
     * @param row the matrix row to get
     * @param column the matrix column to get
     * @return the value at (row,column)
     */
    public double get(int row, int column);

    /**
     * Return the value at (row,column).
     * <p>
     * This attempts an optimised get which uses minimal error checking.
     * Index bounds checking is strongly advised in client code.
     * </p>
     * 
     * @param row the matrix row to get
     * @param column the matrix column to get
     * @see get(int row, int column)
     * @return the value at (row,column)
     */
    public double getQuick(int row, int column);

    /**
     * Assign the values of the argument matrix to the matrix.
     * 
     * @param m the matrix to assign values from
     * @return this matrix with assigned values
     */
    public DoubleMatrix2D assign(DoubleMatrix2D m);

    /** Return a copy of this matrix. */
    public DoubleMatrix2D copy();

    /**
     * Apply a function on non-zero values in the matrix.
     * 
     * @param function the function to apply
     * @return the resulting matrix
     */
    public DoubleMatrix2D forEachNonZero(IntIntDoubleFunction function);

    /**
     * Return a view of the matrix using a column as an index.
     * 
     * @param column the column index value for the selection
     * @return a DoubleMatrix1D view of the matrix based on the column index
     */
    public DoubleMatrix1D viewColumn(int column);

    /**
     * Return a view of the matrix using a row as an index.
     *
     * @param row the row index value for the selection
     * @return a DoubleMatrix1D view of the matrix based on the row index
     */
    public DoubleMatrix1D viewRow(int row);

    /**
     * Return a subset of the matrix, using arrays of indexes into rows and columns.
     * 
     * @param rowIndexes row index values for the selection
     * @param columnIndexes column index values for the selection
     * @return a new view based on the indexes into the rows and columns of this matrix
     */
    public DoubleMatrix2D viewSelection(int[] rowIndexes, int[] columnIndexes);

    /**
     * Construct and return a new view of the transpose of this matrix.
     * 
     * @return A transposed view of this matrix.
     */
    public DoubleMatrix2D viewDice();
}
