/*
 * A conjunction of threshold predicates implying a predicted category, plus statistics on the
 * instances it covers. The inducer creates a rule with the uncovered totals, appends predicates
 * while narrowing those statistics, and then sets the consequent. A rule with no predicates
 * matches every instance and serves as the default.
 */
package org.obvetia.model.supervised.rule;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.obvetia.util.Arrays;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class Rule implements Serializable {
	protected PredicateStatistics stats;
	protected CategoryPredicate consequent;
	/**
	 * Null until the first predicate is added; null and empty both mean the rule matches
	 * everything.
	 */
	protected BooleanPredicate[] antecedent = null;

	protected Rule(PredicateStatistics stats) {
		this.stats = stats;
	}

	public CategoryPredicate getConsequent() {
		return consequent;
	}

	public List<BooleanPredicate> getAntecedent() {
		if (antecedent == null) {
			return Collections.emptyList();
		}

		return Arrays.asUnmodifiableList(antecedent);
	}

	public boolean getAntecedentValue(DoubleMatrix1D instance) {
		if (antecedent == null) {
			return true;
		}

		for(BooleanPredicate c : antecedent) {
			if (!c.getValue(instance)) {
				return false;
			}
		}

		return true;
	}

	public PredicateStatistics getStatistics() {
		return stats;
	}

	/**
	 * Grows the array by one on each call, keeping the order in which predicates are evaluated and
	 * printed.
	 */
	protected void addPredicate(BooleanPredicate predicate) {
		if (antecedent == null) {
			antecedent = new BooleanPredicate[] { predicate };
		}
		else {
			BooleanPredicate[] tmp = new BooleanPredicate[antecedent.length + 1];
			System.arraycopy(antecedent, 0, tmp, 0, antecedent.length);
			tmp[tmp.length - 1] = predicate;
			antecedent = tmp;
		}
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();

		if (antecedent == null || antecedent.length == 0) {
			str.append("default");
		}
		else {
			for(int i = 0; i < antecedent.length; i++) {
				if (i != 0) {
					str.append(" and ");
				}

				str.append(antecedent[i]);
			}
		}

		str.append(" => ");
		str.append(consequent);
		str.append(' ');
		str.append(stats);

		return str.toString();
	}
}
