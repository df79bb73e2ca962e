package org.obvetia.model.supervised.rule;

import java.io.Serializable;

public abstract class ImpurityMeasure implements Serializable {
	/**
	 * Evaluate the given binary distribution.
	 * @param p The number of positive examples covered.
	 * @param n The number of negative examples covered.
	 * @return The impurity of the distribution.
	 */
	protected double evaluate(double p, double n) {
		// Subclasses must override this or evaluatePredicate; the base version throws.
		throw new UnsupportedOperationException();
	}

	public double evaluatePredicate(double tp, double tn, double fp, double fn) {
		// Here tp and tn are positive and negative weight covered, and fp and fn are uncovered. pr
		// is the covered share of the weight. Example with gini: 3,1,1,3 gives pr=0.5 and
		// 0.5*0.375+0.5*0.375=0.375.
		double pr = (tp + tn) / (tp + tn + fp + fn);
		return pr * evaluate(tp, tn) + (1 - pr) * evaluate(fp, fn);
	}

	/**
	 * Lower ranks first, so a negative result means v1 is better.
	 */
	public int compare(double v1, double v2) {
		return v1 != v2 ? (v1 < v2 ? -1 : 1) : 0;
	}

	/**
	 * Gini impurity measure:
	 * <blockquote>
	 * I(P, N) = 2 * p/(p+n) * (1 - p/(p+n))
	 * </blockquote>
	 */
	public static final ImpurityMeasure gini = new ImpurityMeasure() {
		protected double evaluate(double p, double n) {
			// A pure side scores 0, which also keeps entropy away from log2(0).
			if (p == 0 || n == 0) {
				return 0;
			}

			double pr = p / (p + n);

			return 2 * pr * (1 - pr);
		};
	};

	/**
	 * Entropy impurity measure:
	 * <blockquote>
	 * I(P, N) = -p/(p+n)*log[2](p/(p+n)) - (1 - p/(p+n))*log[2](1 - p/(p+n))
	 * </blockquote>
	 */
	public static final ImpurityMeasure entropy = new ImpurityMeasure() {
		protected double evaluate(double p, double n) {
			if (p == 0 || n == 0) {
				return 0;
			}

			double pr = p / (p + n);

			return -pr * log2(pr) - (1 - pr) * log2(1 - pr);
		};
	};

	/**
	 * FOIL's information gain:
	 * <blockquote>
	 * I(P, N) = p1 * (log[2](p1/(p1 + n1)) - log[2](p/(p+n)))
	 * where
	 *  p, n is the number of positive and negative examples covered before adding the predicate.
	 *  p1, n1 is the number of positive and negative examples covered after adding the predicate.
	 * </blockquote>
	 *
	 * Note: Unlike the other measures the best value is the maximum.
	 */
	public static final ImpurityMeasure foil = new ImpurityMeasure() {
		@Override
		public double evaluatePredicate(double tp, double tn, double fp, double fn) {
			// p and n are total positive and negative weight, covered plus uncovered.
			double p = tp + fp;
			double n = tn + fn;

			// No covered positives means zero gain, and avoids log2(0).
			if (tp == 0) {
				return 0;
			}

			// Example: tp=4, tn=0, p=4, n=4 gives 4*(0-(-1))=4.
			return tp * (log2(tp / (tp + tn)) - log2(p / (p + n)));
		}

		@Override
		public int compare(double v1, double v2) {
			// Reversed so that the larger gain ranks first.
			return v1 != v2 ? (v1 < v2 ? 1 : -1) : 0;
		}
	};

	private static double LOG2 = Math.log(2);

	protected static double log2(double value) {
		return Math.log(value) / LOG2;
	}
}
