/*
 * A selection view over another Instance: vector values come through SelectedDoubleMatrix1D from
 * the chosen indexes, while signature, weight and categories are delegated to the wrapped
 * instance, so setting them on the view changes the original. DoubleSparseInstance.viewSelection
 * creates these views.
 */
package org.obvetia.data;

import org.obvetia.util.IntSet;
import org.obvetia.util.matrix.impl.SelectedDoubleMatrix1D;

class SelectedInstance extends SelectedDoubleMatrix1D implements Instance {
	private static final long serialVersionUID = -1193871845627946831L;

	/**
	 * The Instance passed here is what the casts in every method below expect of content.
	 */
	public SelectedInstance(Instance content,int[] index) {
		super(content,index);
	}

	@Override
	public Object getSignature() {
		return ((Instance)content).getSignature();
	}

	@Override
	public void setSignature(Object signature) {
		((Instance)content).setSignature(signature);
	}

	@Override
	public double getWeight() {
		return ((Instance)content).getWeight();
	}

	@Override
	public void setWeight(double weight) {
		((Instance)content).setWeight(weight);
	}

	@Override
	public IntSet categories() {
		return ((Instance)content).categories();
	}

	@Override
	public boolean containsCategory(int category) {
		return ((Instance)content).containsCategory(category);
	}
}
