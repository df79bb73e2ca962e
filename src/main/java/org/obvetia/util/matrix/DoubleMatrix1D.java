package org.obvetia.util.matrix;

import java.io.Serializable;

import org.obvetia.util.math.IntDoubleFunction;

/**
 * Double vector interface, a one dimensional vector using double precision floats.
 */
public interface DoubleMatrix1D extends Serializable {

    /** Returns number of elements in this vector */
    public int size();

    /**
     * Construct a new DoubleMatrix1D of the same type.
     *
     * @param size of the matrix
     * @return A DoubleMatrix1D of the given size
     */
    public DoubleMatrix1D like(int size);

    /** Clear the vector data, remove all elements and data. */
    public void clear();

    /** The number of non-zero elements. */
    public int cardinality();

    /** Set the vector size. */
    public void setSize(int size);

    /**
     * Set the vector element at index to value.
     *
     * @param index the vector index to set
     * @param value the value to set at the index
     */
    public void set(int index, double value);

    /**
     * Set the vector element at index to value.
     * <p>
     * This attempts an optimised set which uses minimal error checking.
     * Index bounds checking is strongly advised in client code.
     * </p>
     * 
     * @param index the vector index to set
     * @param value the value to set at the index
     * @see set(int index, double value)
     */
    public void setQuick(int index, double value);

    /**
     * Return the value at index.
     * 
     * @param index the vector index to return
     * @return the value at index
     */
    public double get(int index);

    /**
     * Return the value at index.
     * <p>
     * This attempts an optimised get which uses minimal error checking.
     * Index bounds checking is strongly advised in client code.
     * </p>
     *
     * @param index the vector index to return
     * @see get(int i);
     * @return the value at index
     */
    public double getQuick(int index);

    /**
     * Assign the values of the argument vector to the vector.
     * 
     * @param v the vector to assign values from
     * @return this vector with assigned values
     */
    public DoubleMatrix1D assign(DoubleMatrix1D v);

    /** Return a copy of this vector. */
    public DoubleMatrix1D copy();

    /**
     * Apply a function on non-zero values in the vector.
     *
     * @param function the function to apply
     * @return the resulting vector
     */
    public DoubleMatrix1D forEachNonZero(IntDoubleFunction function);

    /**
     * Return a subset of this vector using indexes as an indicator of where to look.
     * 
     * @param indexes index values for the selection
     * @return a new view based on the indexes into this vector
     */
    public DoubleMatrix1D viewSelection(int[] indexes);
}
