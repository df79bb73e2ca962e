/*
 * Boolean test on an instance vector, declared serializable.
 */
package org.obvetia.model.supervised.rule;

import java.io.Serializable;

import org.obvetia.util.matrix.DoubleMatrix1D;

public interface Predicate extends Serializable {
	boolean getValue(DoubleMatrix1D array);
}
