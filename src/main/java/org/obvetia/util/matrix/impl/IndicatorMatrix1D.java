/*
 * Represents a vector whose entries take only two values, storing one boolean per entry: true
 * reads as positive and false as negative.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.matrix.DoubleMatrix1D;

public class IndicatorMatrix1D extends AbstractDoubleMatrix1D {
    protected final double positive;
    protected final double negative;

    protected boolean[] values;

    private static final long serialVersionUID = 3757943684855805062L;

    public IndicatorMatrix1D(int size) {
        // Defaults to 1.0 for set and 0.0 for unset entries.
        this(size, 1.0, 0.0);
    }

    public IndicatorMatrix1D(int size, double positive, double negative) {
        values = new boolean[size];

        this.positive = positive;
        this.negative = negative;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return values.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSize(int newSize) {
        boolean[] tmp = new boolean[newSize];

        // Keeps the common prefix; slots added by growing start false and read as negative.
        System.arraycopy(values, 0, tmp, 0, Math.min(newSize, values.length));

        values = tmp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getQuick(int index) {
        return values[index] ? positive : negative;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setQuick(int index, double value) {
        // Any other value throws; with the defaults, writing 0.5 fails. The inherited clear writes
        // 0.0, which is accepted only when one of the two values is 0.0.
        if (value == positive || value == negative)
            values[index] = value == positive;
        else
            throw new IllegalArgumentException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix1D like(int size) {
        return new IndicatorMatrix1D(size);
    }
}
