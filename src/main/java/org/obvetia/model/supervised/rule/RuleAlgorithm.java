/*
 * Uses a RuleInducer as the solver of the multi-label base class and wraps the resulting decision
 * lists, with the settings, in a RuleClassifier.
 */
package org.obvetia.model.supervised.rule;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.MultiLabelAlgorithm;

public class RuleAlgorithm extends MultiLabelAlgorithm<DecisionList, RuleSettings> {

	public RuleAlgorithm() {
		super(new RuleInducer());
	}

	@Override
	public RuleClassifier build(Instances instances, RuleSettings settings) {
		return new RuleClassifier(solve(instances, settings), settings);
	}
}
