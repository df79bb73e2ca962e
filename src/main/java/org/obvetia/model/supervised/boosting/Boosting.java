/*
 * Runs the AdaBoost loop for one label. initialize sets every instance weight to 1/size and starts
 * a fresh ensemble. Each round asks the base solver for a hypothesis, weights it, adds it to the
 * ensemble and shifts instance weight toward the instances it got wrong. Weights are rewritten in
 * place on the Instance objects and the ensemble field is shared between steps, so one object runs
 * one solve at a time.
 */
package org.obvetia.model.supervised.boosting;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.supervised.DecisionFunction;
import org.obvetia.model.supervised.EnsembleFunction;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * Implements adaptive boosting: <code>AdaBoost</code>.
 */
public class Boosting implements FunctionSolver<EnsembleFunction, BoostingSettings> {

    /**
     * Created by initialize and filled by solve; each solve call replaces it.
     */
    protected EnsembleFunction ensemble;

    public EnsembleFunction solve(int index, Instances instances, DoubleMatrix1D y, BoostingSettings settings) {
        int iteration = 0;
        initialize(instances, y, settings);
        for (; iteration < settings.getMaxNumberOfIterations(); iteration++) {
            DecisionFunction h = computeHypothesis(index, instances, y, settings);
            double alpha = computeHypothesisWeight(h, instances, y);
            // A non-positive weight ends boosting before that hypothesis is added.
            if (alpha <= 0){
                break;
            }
            ensemble.addHypothesis(alpha, h);
            updateWeights(alpha, h, instances, y);
        }
        return ensemble;
    }

    protected void initialize(Instances instances, DoubleMatrix1D y, BoostingSettings settings) {
        ensemble = new EnsembleFunction();
        for (Instance inst : instances) {
            inst.setWeight(1.0 / instances.size());
        }
    }

    protected DecisionFunction computeHypothesis(int index, Instances instances, DoubleMatrix1D y, BoostingSettings settings) {
        // A new base solver instance is made every round, and the label index is passed through
        // unchanged.
        return settings.getBaseSolver().solve(index, instances, y, settings.getBaseSettings());
    }

    /**
     * Weighted error of sign(h) against y, which must hold +1 or -1; a score of 0 counts as -1. An
     * error of 0.2 gives alpha = 0.5*ln(4), about 0.69; an error of 0.5 or more gives 0.
     */
    protected double computeHypothesisWeight(DecisionFunction h, Instances instances, DoubleMatrix1D y) {
        double error = 0;
        for (int i = 0; i < instances.size(); i++) {
            Instance inst = instances.get(i);
            if (y.get(i) != sign(h.classify(inst))) {
                error += inst.getWeight();
            }
        }
        if (error >= 0.5) {
            //no usable hypothesis: stops the boosting loop
            return 0;
        }
        // A hypothesis with no error is kept, weighted as if its error were 1E-10.
        return 0.5 * Math.log((1.0 - error) / Math.max(error, 1E-10));
    }

    private static double sign(double value) {
        return value > 0 ? 1 : -1;
    }

    protected void updateWeights(double alpha, DecisionFunction h, Instances instances, DoubleMatrix1D y) {
        double sumOfWeights = 0,
                w;
        for (int i = 0; i < instances.size(); i++) {
            Instance inst = instances.get(i);
            // Agreement shrinks a weight and disagreement grows it. With alpha about 0.69 and y =
            // 1, h = 1 gives a factor of exp(-0.69), about 0.5, while h = -1 gives about 2.
            w = inst.getWeight() * Math.exp(-alpha * y.get(i) * h.classify(inst));

            //keep weights from vanishing
            if (w < 1E-12) {
                w = 1E-12;
            }
            inst.setWeight(w);
            sumOfWeights += w;
        }
        // Renormalises so the weights sum to 1 again, which the 0.5 error cutoff relies on.
        for (Instance inst : instances) {
            inst.setWeight(inst.getWeight() / sumOfWeights);
        }
    }
}
