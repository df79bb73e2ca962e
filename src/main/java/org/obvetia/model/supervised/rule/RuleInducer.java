/*
 * Induces a decision list for one binary target (y > 0 is positive) by sequential covering. solve
 * grows rules repeatedly, alternating findPredicate, which picks the best threshold split of the
 * covered instances, with filter, which partitions those instances and narrows the rule. State
 * shared by these calls lives in fields set by initialize, and every range refers to the indices
 * permutation. An accepted rule leaves its covered instances at the tail of [0, to), so later
 * rules see only the uncovered prefix, and a default rule on whatever remains ends each list.
 */
package org.obvetia.model.supervised.rule;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.util.Arrays;
import org.obvetia.util.math.IntComparator;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class RuleInducer implements FunctionSolver<DecisionList, RuleSettings> {
	protected Instances instances;
	protected DoubleMatrix1D y;
	protected RuleSettings settings;
	protected double[] positive;
	protected double[] negative;
	/**
	 * Instance positions permuted in place: findPredicate sorts sub-ranges and filter partitions
	 * them.
	 */
	protected int[] indices;
	/**
	 * Scratch values of one feature, indexed by instance position rather than by slot.
	 */
	protected double[] values;

	protected final static Logger log = Logger.getLogger("org.obvetia.model.supervised.rule");

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DecisionList solve(int index, Instances instances, DoubleMatrix1D y,
			RuleSettings settings) {

		DecisionList list = new DecisionList();
		double p = 0;
		double n = 0;

		// Find the initial distribution.
		int to = instances.size();
		for(int i = 0; i < instances.size(); i++) {
			if (y.get(i) > 0) {
				p += instances.get(i).getWeight();
			}
			else {
				n += instances.get(i).getWeight();
			}
		}

		// With one class absent, only the default rule is produced.
		if (p != 0 && n != 0) {
			// No need to find rules for pure nodes.
			initialize(instances, y, settings);

			while (to != 0) {
				Rule rule = new Rule(new PredicateStatistics(to, p, n));

				if (!grow(rule, p, n, 0, to)) {
					break;
				}

				list.rules.add(rule);
				log(rule);

				// E.g. to = 100 and a rule covering 30 leaves the 70 uncovered instances in
				// indices[0..70).
				to -= rule.stats.numOfInstances;
				p -= rule.stats.positive;
				n -= rule.stats.negative;

				if (p == 0 || n == 0 || settings.getMaxNumberOfRules() == list.rules.size()) {
					break;
				}
			}
		}

		// Add default rule
		Rule defaultRule = new Rule(new PredicateStatistics(to, p, n));
		// Its antecedent stays empty, so it matches everything and predicts the majority of the
		// remainder.
		setConsequent(defaultRule);

		list.rules.add(defaultRule);
		log(defaultRule);

		return list;
	}

	protected void initialize(Instances instances, DoubleMatrix1D y, RuleSettings settings) {
		this.settings = settings;
		this.instances = instances;
		this.y = y;

		int numOfTerms = instances.numOfTerms();

		this.positive = new double[numOfTerms];
		this.negative = new double[numOfTerms];

		this.values = new double[instances.size()];
		this.indices = new int[instances.size()];

		// Start with the identity permutation of the instances.
		for(int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
	}

	protected boolean grow(Rule rule, double p, double n, int from, int to) {
		BooleanPredicate pr;
		// After a successful filter the covered block is the tail of length numOfInstances, so
		// from moves up and p, n become the narrowed totals.
		while ((pr = findPredicate(p, n, from, to)) != null && filter(rule, pr, p, n, from, to)) {
			from = to - rule.stats.numOfInstances;
			p = rule.stats.positive;
			n = rule.stats.negative;
		}

		setConsequent(rule);

		return !rule.getAntecedent().isEmpty();
	}

	protected BooleanPredicate findPredicate(final double p, final double n, final int from,
			final int to) {

		// Reset the per-term weight counts.
		for(int t = 0; t < positive.length; t++) {
			positive[t] = 0;
			negative[t] = 0;
		}

		for(int j = from; j < to; j++) {
			final int i = indices[j];
			final Instance instance = instances.get(i);

			// Go through terms with non-zero values.
			instance.forEachNonZero(new IntDoubleFunction() {
				public double apply(int index, double value) {
					if (y.get(i) > 0) {
						positive[index] += instance.getWeight();
					}
					else {
						negative[index] += instance.getWeight();
					}

					return value;
				}
			});
		}

		ImpurityMeasure impMeasure = settings.getImpurityMeasure();

		// The baseline is the predicate covering everything. A candidate must strictly beat it, or
		// null is returned; under FOIL the baseline is 0 and higher is better.
		double minImpurity = impMeasure.evaluatePredicate(p, n, 0, 0);
		int splitIndex = -1;
		double splitValue = 0;
		boolean greaterThan = true;

		for (int t = 0; t < positive.length; t++) {
			if (positive[t] == 0 && negative[t] == 0) {
				continue;
			}

			double tp = positive[t];
			double tn = negative[t];

			// Candidate whose covered part is the instances with a non-zero value (tp, tn),
			// recorded as feature > 0.
			double imp = impMeasure.evaluatePredicate(tp, tn, p - tp, n - tn);
			if (impMeasure.compare(imp, minImpurity) < 0) {
				minImpurity = imp;
				splitIndex = t;
				splitValue = 0;
				greaterThan = true;
			}

			// Reverse the split.
			imp = impMeasure.evaluatePredicate(p - tp, n - tn, tp, tn);
			if (impMeasure.compare(imp, minImpurity) < 0) {
				minImpurity = imp;
				splitIndex = t;
				splitValue = 0;
				greaterThan = false;
			}

			// Skip the threshold search for binary values.
			if (positive[t] != 0 && negative[t] != 0 && !settings.getBinaryValues()) {
				// Collect the values of the term for the covered instances.
				for (int j = from; j < to; j++) {
					int i = indices[j];

					// Indexed by instance position, so the comparator below compares positions
					// directly.
					values[i] = instances.get(i).get(t);
				}

				// Sort the covered instances by the value of the term.
				Arrays.sort(indices, from, to, new IntComparator() {
					public int compare(int i, int j) {
						return values[i] != values[j] ? (values[i] < values[j] ? -1 : 1) : 0;
					}
				});

				tp = 0;
				tn = 0;
				// Scans from the largest value down, summing the weight of the tail
				// indices[j..to). Each cut between distinct neighbours is scored as feature >
				// values[ii] and as its complement; e.g. sorted values 0, 2, 2, 5 try > 2 at j =
				// 3, skip j = 2, and try > 0 at j = 1.
				for (int j = to - 1; j > from; j--) {
					int i = indices[j];
					int ii = indices[j - 1];

					if (y.get(i) > 0) {
						tp += instances.get(i).getWeight();
					}
					else {
						tn += instances.get(i).getWeight();
					}

					assert values[i] >= values[ii];

					// Skip if the value of the predicate will be the same for the next instance.
					if (values[i] == values[ii]) {
						continue;
					}

					imp = impMeasure.evaluatePredicate(tp, tn, p - tp, n - tn);
					if (impMeasure.compare(imp, minImpurity) < 0) {
						minImpurity = imp;
						splitIndex = t;
						splitValue = values[ii];
						greaterThan = true;
					}

					// Reverse the split.
					imp = impMeasure.evaluatePredicate(p - tp, n - tn, tp, tn);
					if (impMeasure.compare(imp, minImpurity) < 0) {
						minImpurity = imp;
						splitIndex = t;
						splitValue = values[ii];
						greaterThan = false;
					}

					// Stops once the next lower value is zero, so no threshold below zero is
					// tried.
					if (values[ii] == 0) {
						break;
					}
				}
			}
		}

		if (splitIndex == -1) {
			return null;
		}

		if (greaterThan) {
			return BooleanPredicate.greaterThan(splitIndex, splitValue);
		}
		else {
			return BooleanPredicate.lowerOrEqual(splitIndex, splitValue);
		}
	}

	/**
	 * Partitions indices[from..to) in place, moving instances that satisfy pr to [j, to) and
	 * summing their positive and negative weights. A split covering all or none of the range is
	 * rejected with rule unchanged; otherwise the predicate is appended and the statistics
	 * narrowed.
	 */
	protected boolean filter(Rule rule, BooleanPredicate pr, final double p, final double n,
			int from, int to) {

		double tp = 0;
		double tn = 0;

		// sort array: true values to right, false values to left
		int j = from;
		int k = to - 1;
		while (j <= k) {
			int i = indices[j];
			Instance instance = instances.get(i);

			if (pr.getValue(instance)) {
				if (y.get(i) > 0) {
					tp += instance.getWeight();
				}
				else {
					tn += instance.getWeight();
				}

				int tmp = indices[j];
				indices[j] = indices[k];
				// The element swapped in from the right is still untested, so j stays.
				indices[k--] = tmp;
			}
			else {
				j++;
			}
		}

		// determine how many true and false values are in array
		int nr = to - j;
		int nl = j - from;

		if (nr == 0 || nl == 0) {
			return false;
		}

		rule.addPredicate(pr);
		rule.stats.numOfInstances = nr;
		rule.stats.positive = tp;
		rule.stats.negative = tn;

		// Check if we searched enough
		return !checkStopCondition(rule);
	}

	/**
	 * True when the rule is pure or holds maxDepth predicates.
	 */
	protected boolean checkStopCondition(Rule rule) {
		double p = rule.stats.getPositiveWeights();
		double n = rule.stats.getNegativeWeights();

		if (p == 0 || n == 0) {
			// No need to search for less pure nodes.
			return true;
		}

		if (settings.getMaxDepth() == rule.getAntecedent().size()) {
			// Do not search for anything deeper than maxDepth.
			return true;
		}

		return false;
	}

	protected void setConsequent(Rule rule) {
		double p = rule.stats.getPositiveWeights();
		double n = rule.stats.getNegativeWeights();

		// estimate probability applying the expected accuracy rate.
		double pr = ((p > n ? p : n) + 0.5) / (p + n + 1);

		// translate probability to the range [0,1]
		double c = (pr - 0.5) / 0.5;

		assert c >= 0;
		// E.g. p = 8, n = 2 gives 8.5 / 11 = 0.773 and a confidence of 0.545, while p = n = 0
		// gives confidence 0. Ties predict the negative class.
		rule.consequent = new CategoryPredicate(p > n, c);
	}

	protected void log(Rule rule) {
		if (log.isLoggable(Level.INFO)) {
			log.info(rule.toString());
		}
	}
}
