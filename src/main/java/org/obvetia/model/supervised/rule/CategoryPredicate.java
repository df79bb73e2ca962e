/*
 * Holds a rule's predicted class, true meaning positive, and a confidence that decision lists turn
 * into a signed score. getValue ignores the instance.
 */
package org.obvetia.model.supervised.rule;

import org.obvetia.util.matrix.DoubleMatrix1D;

public class CategoryPredicate implements Predicate {
	protected boolean value;

	protected double confidence;

	public CategoryPredicate(boolean value) {
		this(value, 1);
	}

	public CategoryPredicate(boolean value, double confidence) {
		this.value = value;
		this.confidence = confidence;
	}

	public boolean getValue(DoubleMatrix1D instance) {
		return value;
	}

	public double getConfidence() {
		return confidence;
	}

	@Override
	public String toString() {
		return value + "(" + confidence + ")";
	}
}
