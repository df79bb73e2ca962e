/*
 * Builds a multi-label boosting model with a BoosTexter as its function solver, and wraps the
 * ensembles from solve, together with the settings, in a BoostingClassifier.
 */
package org.obvetia.model.supervised.boosting;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.EnsembleFunction;
import org.obvetia.model.supervised.MultiLabelAlgorithm;

/**
 * Implements the <strong>BoosTexter</strong> algorithm.
 */
public class BoosTexterAlgorithm extends MultiLabelAlgorithm<EnsembleFunction, BoostingSettings> {

    public BoosTexterAlgorithm() {
        super(new BoosTexter());
    }

    /**
     * Plain BoostingSettings keep the tree inducer as the base learner; BoosTexterSettings switch
     * it to stumps.
     */
    @Override
    public BoostingClassifier build(Instances instances, BoostingSettings settings) {
        return new BoostingClassifier(solve(instances, settings), settings);
    }
}
