/*
 * Combines decision functions into a weighted sum. Each added function is wrapped together with
 * its weight as a Hypothesis. The classify method adds the weight times that function's value for
 * the instance. The hypothesis list is returned directly, so callers can change it.
 */
package org.obvetia.model.supervised;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obvetia.data.Instance;

public class EnsembleFunction implements DecisionFunction {

    private List<Hypothesis> hypotheses;

    public EnsembleFunction() {
        hypotheses = new ArrayList<Hypothesis>();
    }
    
    public void addHypothesis(double weight, DecisionFunction function) {
        hypotheses.add(new Hypothesis(weight, function));
    }

    public List<Hypothesis> getHypotheses() {
        return hypotheses;
    }
    
    /**
     * With no hypotheses the result is 0. Example: weights 0.5 and 2 with function values 1 and
     * -0.25 give 0.5 - 0.5 = 0.
     */
    public double classify(Instance instance) {
        double df = 0;

        for(Hypothesis h : hypotheses)
            df += h.getWeight() * h.getDecisionFunction().classify(instance);

        return df;
    }

    /**
     * The one-argument constructor uses a weight of 1.0. A Hypothesis is Serializable so that the
     * list inside a serialized ensemble can be written as well.
     */
    public static class Hypothesis<F extends DecisionFunction>
            implements Serializable {
        
        private double weight;
        private F function;

        public Hypothesis(F function) {
            this(1.0, function);
        }

        public Hypothesis(double weight, F function) {
            this.weight = weight;
            this.function = function;
        }

        public double getWeight() {
            return weight;
        }

        public F getDecisionFunction() {
            return function;
        }
    }
}
