/*
 * Stores a vector in a plain double array and keeps a running count of nonzero entries, updated by
 * setQuick and setSize, so cardinality answers without a scan.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.Arrays;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class DenseDoubleMatrix1D extends AbstractDoubleMatrix1D {
    protected int size;
    /**
     * Number of entries among the first size slots that are not 0.0; every write path adjusts it.
     */
    protected int cardinality;

    protected double[] values;

    private static final long serialVersionUID = -800658213822925586L;

    public DenseDoubleMatrix1D() {
        // Starts with size 0 and room for 10 entries.
        values = new double[10];
    }
    
    public DenseDoubleMatrix1D(int size) {
        this.size = size;

        values = new double[size];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return size;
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
    public void setSize(int newSize) {
        if (newSize < 0) throw new IllegalArgumentException();

        // Dropped slots are zeroed and taken off the count, so growing again later exposes 0.0
        // there instead of old values.
        if (newSize < size) {
            for (int i = newSize; i < size; i++) {
                if (values[i] != 0.0) {
                    values[i] = 0.0;
                    cardinality--;
                }
            }
        } else {
            values = Arrays.ensureCapacity(values, newSize);
        }

        size = newSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D like(int size) {
        return new DenseDoubleMatrix1D(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setQuick(int index, double value) {
        // The count changes only when an entry crosses between zero and nonzero: 5 over 0 adds
        // one, 0 over 5 removes one, 5 over 3 leaves it.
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
    public double getQuick(int index) {
        return values[index];
    }
}
