package org.obvetia.util.matrix.impl;

import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * Abstract implementation of double matrix.
 */
public abstract class AbstractDoubleMatrix1D implements DoubleMatrix1D {
    /**
     * Subclasses supply only size, like, getQuick and setQuick. Everything else here is built on
     * those four, using loops over every index.
     */
    private static final long serialVersionUID = -2334137985317362264L;

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract int size();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract DoubleMatrix1D like(int size);

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Writes a zero through setQuick into every index, so subclasses that track state on write
        // stay consistent.
        for (int i = 0; i < size(); i++) {
            setQuick(i, 0.0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int cardinality() {
        int cardinality = 0;

        // Counts entries that are not equal to 0.0. Negative zero counts as zero, while NaN counts
        // as non-zero.
        for (int i = 0; i < size(); i++) {
            if (getQuick(i) != 0.0)
                cardinality++;
        }

        return cardinality;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSize(int newSize) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void set(int index, double value) {
        checkIndex(index);

        setQuick(index, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract void setQuick(int index, double value);

    /**
     * {@inheritDoc}
     */
    @Override
    public double get(int index) {
        checkIndex(index);

        return getQuick(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract double getQuick(int index);

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D assign(DoubleMatrix1D other) {
        // Self-assignment returns at once, without the size check or any writes.
        if (this == other)
            return this;

        checkSize(other);

        for (int i = 0; i < size(); i++) {
            setQuick(i, other.getQuick(i));
        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D copy() {
        // like() picks the storage kind of the result, so a copy of a dense vector is dense.
        return like(size()).assign(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D forEachNonZero(IntDoubleFunction function) {
        // Zero entries are skipped, so the function never sees them. Whatever it returns is
        // written back, so it can turn entries into zero.
        for (int i = 0; i < size(); i++) {
            double value = getQuick(i);
            if (value != 0.0)
                setQuick(i, function.apply(i, value));
        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D viewSelection(int[] selected) {
        // The result is a view that shares this vector's storage. Writes through it change this
        // vector.
        return new SelectedDoubleMatrix1D(this, selected);
    }

    /**
     * Check that specified matrix's size matches this matrix's size.
     * 
     * @param other matrix to check
     * @throws IllegalArgumentException if sizes do not match
     */
    protected void checkSize(DoubleMatrix1D other) {
        if (size() != other.size())
            throw new IllegalArgumentException();
    }

    /**
     * Check that index is within bounds of this matrix.
     * 
     * @param index of element in matrix
     * @throws IndexOutOfBoundsException if index is out of bounds
     */
    protected void checkIndex(int index) {
        // Only get and set check bounds; getQuick and setQuick do not.
        if (index < 0 || index >= size())
            throw new IndexOutOfBoundsException();
    }
}
