/*
 * Holds the number of instances covered by a rule and their summed positive and negative weights.
 * The inducer overwrites these as the rule narrows, then subtracts them from the remaining totals.
 */
package org.obvetia.model.supervised.rule;

import java.io.Serializable;

public class PredicateStatistics implements Serializable {
	protected int numOfInstances;
	protected double positive;
	protected double negative;

	public PredicateStatistics(int numOfInstances, double positive, double negative) {
		this.numOfInstances = numOfInstances;
		this.positive = positive;
		this.negative = negative;
	}

	public int getNumberOfInstances() {
		return numOfInstances;
	}

	public double getPositiveWeights() {
		return positive;
	}

	public double getNegativeWeights() {
		return negative;
	}

	@Override
	public String toString() {
		return "[" + positive + ":" + negative + "] " + numOfInstances;
	}
}
