/*
 * Multi-label model built from a list of decision lists and the rule settings that produced them.
 */
package org.obvetia.model.supervised.rule;

import java.util.List;

import org.obvetia.model.supervised.MultiLabelModel;

public class RuleClassifier extends MultiLabelModel<DecisionList, RuleSettings> {

	public RuleClassifier(List<DecisionList> rules, RuleSettings settings) {
		super(rules, settings);
	}
}
