/*
 * Builds a multi-label AdaBoost model with a Boosting object as its function solver, and wraps the
 * ensembles from solve, together with the settings, in a BoostingClassifier.
 */
package org.obvetia.model.supervised.boosting;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.EnsembleFunction;
import org.obvetia.model.supervised.MultiLabelAlgorithm;

/**
 * Implements the <strong>AdaBoost</strong> algorithm.
 */
public class BoostingAlgorithm extends MultiLabelAlgorithm<EnsembleFunction, BoostingSettings> {

    public BoostingAlgorithm() {
        super(new Boosting());
    }

    @Override
    public BoostingClassifier build(Instances instances, BoostingSettings settings) {
        return new BoostingClassifier(solve(instances, settings), settings);
    }
}
