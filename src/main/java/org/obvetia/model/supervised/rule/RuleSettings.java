/*
 * Options for rule induction. The inducer tests both limits by equality against counts that start
 * at 1, so the default -1 leaves rule count and rule length unbounded.
 */
package org.obvetia.model.supervised.rule;

import org.obvetia.model.BuildSettings;

public class RuleSettings implements BuildSettings {
	protected int maxNumOfRules = -1;
	protected int maxDepth = -1;
	protected ImpurityMeasure impurity = ImpurityMeasure.foil;
	/**
	 * When true, each feature is split only at zero, with no threshold search.
	 */
	protected boolean binaryValues = false;

	public ImpurityMeasure getImpurityMeasure() {
		return impurity;
	}

	public void setImpurityMeasure(ImpurityMeasure impurity) {
		this.impurity = impurity;
	}

	public boolean getBinaryValues() {
		return binaryValues;
	}

	public void setBinaryValues(boolean binaryValues) {
		this.binaryValues = binaryValues;
	}

	public int getMaxNumberOfRules() {
		return maxNumOfRules;
	}

	public void setMaxNumberOfRules(int maxNumOfRules) {
		this.maxNumOfRules = maxNumOfRules;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}
}
