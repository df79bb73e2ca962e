/*
 * Scores an instance with an ordered list of rules, where the first rule whose antecedent holds
 * decides.
 */
package org.obvetia.model.supervised.rule;

import java.util.ArrayList;
import java.util.List;

import org.obvetia.data.Instance;
import org.obvetia.model.supervised.DecisionFunction;

public class DecisionList implements DecisionFunction {
	protected List<Rule> rules = new ArrayList<Rule>();

	@Override
	public double classify(Instance instance) {
		CategoryPredicate p = null;
		for(Rule rule : rules) {
			if (rule.getAntecedentValue(instance)) {
				p = rule.getConsequent();
				break;
			}
		}

		if (p == null) {
			return 0;
		}

		// Gives +confidence for a positive consequent and -confidence otherwise; the 0 above
		// occurs only when no rule matched.
		return p.getValue(instance) ? p.getConfidence() : -p.getConfidence();
	}
}
