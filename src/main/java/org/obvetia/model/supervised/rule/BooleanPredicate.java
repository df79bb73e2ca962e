/*
 * Tests one feature of an instance vector against a threshold. Each factory returns an anonymous
 * subclass whose getValue applies one comparison and whose toString prints it, e.g. {3} > 0.5.
 */
package org.obvetia.model.supervised.rule;

import org.obvetia.util.matrix.DoubleMatrix1D;

public abstract class BooleanPredicate implements Predicate {
	protected int index;
	protected double value;

	public BooleanPredicate(int index, double value) {
		this.index = index;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public double getValue() {
		return value;
	}

	/**
	 * Shared by the subclasses, so they differ only in the operator text.
	 */
	protected String toString(String operator) {
		return "{" + index + "} " + operator + " " + value;
	}

	public static BooleanPredicate equal(int index, double value) {
		return new BooleanPredicate(index, value) {
			@Override
			public boolean getValue(DoubleMatrix1D instance) {
				return instance.get(this.index) == this.value;
			}

			@Override
			public String toString() {
				return toString("=");
			}
		};
	}

	public static BooleanPredicate notEqual(int index, double value) {
		return new BooleanPredicate(index, value) {
			@Override
			public boolean getValue(DoubleMatrix1D instance) {
				return instance.get(this.index) != this.value;
			}

			@Override
			public String toString() {
				return toString("!=");
			}
		};
	}

	/**
	 * Used by the rule inducer. With value 0 and a non-negative feature, it selects the instances
	 * where the feature is non-zero.
	 */
	public static BooleanPredicate greaterThan(int index, double value) {
		return new BooleanPredicate(index, value) {
			@Override
			public boolean getValue(DoubleMatrix1D instance) {
				return instance.get(this.index) > this.value;
			}

			@Override
			public String toString() {
				return toString(">");
			}
		};
	}

	/**
	 * Complement of greaterThan for the same index and value on any non-NaN feature value.
	 */
	public static BooleanPredicate lowerOrEqual(int index, double value) {
		return new BooleanPredicate(index, value) {
			@Override
			public boolean getValue(DoubleMatrix1D instance) {
				return instance.get(this.index) <= this.value;
			}

			@Override
			public String toString() {
				return toString("<=");
			}
		};
	}
}
