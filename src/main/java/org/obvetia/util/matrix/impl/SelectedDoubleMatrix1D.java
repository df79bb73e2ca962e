/*
 * Exposes chosen entries of another vector as a vector: view index i reads and writes entry
 * selected[i], so a repeated index makes two view positions share one element.
 */
package org.obvetia.util.matrix.impl;

import org.obvetia.util.matrix.DoubleMatrix1D;

public class SelectedDoubleMatrix1D extends WrapperDoubleMatrix1D {
    protected int[] selected;

    private static final long serialVersionUID = -8506059382935159780L;

    public SelectedDoubleMatrix1D(DoubleMatrix1D content, int[] selected) {
        super(content);

        // The array is kept, not copied, so later changes to it change the view.
        this.selected = selected;
    }

    @Override
    public int size() {
        return selected.length;
    }

    @Override
    public double getQuick(int index) {
        return content.getQuick(selected[index]);
    }

    @Override
    public void setQuick(int index, double value) {
        content.setQuick(selected[index], value);
    }
}
