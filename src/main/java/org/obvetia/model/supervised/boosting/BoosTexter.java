/*
 * Boosts one-term decision stumps that output real-valued confidences. Solver uses the current
 * instance weights to pick the term whose presence best separates positive from negative weight.
 * DecisionStump returns one confidence when that term's value is above zero and another otherwise.
 * Every stump gets hypothesis weight 1, so the Boosting loop never stops early. The stump outputs
 * themselves carry the confidence and scale the reweighting in updateWeights.
 */
package org.obvetia.model.supervised.boosting;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.supervised.DecisionFunction;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class BoosTexter extends Boosting {

    /**
     * Always 1.0, which passes the alpha <= 0 check, so boosting runs the full iteration count.
     */
    @Override
    protected double computeHypothesisWeight(DecisionFunction hypothesis, Instances instances, DoubleMatrix1D y) {
        return 1.0;
    }

    public static class DecisionStump implements DecisionFunction {

        protected int index;
        protected double cp;
        protected double cn;

        public DecisionStump(int index, double cp, double cn) {
            this.index = index;
            this.cp = cp;
            this.cn = cn;
        }

        @Override
        public double classify(Instance instance) {
            // Only a value above zero counts as presence; zero or an absent term gives cn.
            return instance.get(index) > 0 ? cp : cn;
        }
    }

    public static class Solver implements FunctionSolver<DecisionStump, BoosTexterSettings> {

        @Override
        public DecisionStump solve(int index, Instances instances, DoubleMatrix1D y, BoosTexterSettings settings) {
            // p and n total the weight of positive and negative instances. For each term t, wp[t]
            // and wn[t] total the weight of the positive and negative instances that have a
            // non-zero value for t.
            double p = 0,
                    n = 0;
            int numOfTerms = instances.numOfTerms();
            final double[] wp = new double[numOfTerms];
            final double[] wn = new double[numOfTerms];

            for (int i = 0; i < instances.size(); i++) {
                final Instance instance = instances.get(i);
                final boolean c = y.get(i) > 0;
                if (c) {
                    p += instance.getWeight();
                } else {
                    n += instance.getWeight();
                }
                // Each non-zero term adds the instance's whole weight, whatever its value; the
                // returned value is not used here.
                instance.forEachNonZero(new IntDoubleFunction() {

                    @Override
                    public double apply(int index, double value) {
                        if (c) {
                            wp[index] += instance.getWeight();
                        } else {
                            wn[index] += instance.getWeight();
                        }
                        return value;
                    }
                });
            }
            // Picks the term with the smallest Z. The t == -1 test takes the first term even
            // though minZ starts at 0, and ties keep the earlier term.
            int t = -1;
            double minZ = 0,
                    eps = 1.0 / instances.size();
            if (settings.isAbstaining()) {
                for (int i = 0; i < numOfTerms; i++) {
                    // w0 is the weight of instances lacking the term, which an abstaining stump
                    // leaves unscored.
                    double w0 = p + n - wp[i] - wn[i];
                    double z = w0 + 2.0 * Math.sqrt(wp[i] * wn[i]);
                    if (z < minZ || t == -1) {
                        t = i;
                        minZ = z;
                    }
                }
            } else {
                for (int i = 0; i < numOfTerms; i++) {
                    double z = 2.0 * (Math.sqrt(wp[i] * wn[i]) + Math.sqrt((p - wp[i]) * (n - wn[i])));
                    if (z < minZ || t == -1) {
                        t = i;
                        minZ = z;
                    }
                }
            }
            // eps = 1/size keeps both ratios finite when one side is empty. With wp = 0.3, wn =
            // 0.1 and 100 instances, cp = 0.5*ln(0.31/0.11), about 0.52.
            double cp = 0.5 * Math.log((wp[t] + eps) / (wn[t] + eps));
            // An abstaining stump outputs 0 when the term is absent, so exp(0) leaves those
            // instances' weights unchanged before normalisation.
            double cn = settings.isAbstaining() ? 0.0 : 0.5 * Math.log((p - wp[t] + eps) / (n - wn[t] + eps));
            return new DecisionStump(t, cp, cn);
        }
    }
}
