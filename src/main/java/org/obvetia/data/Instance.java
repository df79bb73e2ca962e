/*
 * A numeric vector that also carries a signature object, a weight and a set of category ids.
 */
package org.obvetia.data;

import org.obvetia.util.IntSet;
import org.obvetia.util.matrix.DoubleMatrix1D;

public interface Instance extends DoubleMatrix1D {
	public Object getSignature();
	public void setSignature(Object signature);
	public double getWeight();
	public void setWeight(double weight);
	public IntSet categories();
	public boolean containsCategory(int category);
}
