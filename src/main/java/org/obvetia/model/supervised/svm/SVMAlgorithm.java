/*
 * Builds a kernel SVM classifier: the base class is given a Solver, and build wraps the resulting
 * decision functions with the settings.
 */
package org.obvetia.model.supervised.svm;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.MultiLabelAlgorithm;

public class SVMAlgorithm extends MultiLabelAlgorithm<SVMDecisionFunction, SVMSettings> {

    public SVMAlgorithm() {
        super(new Solver());
    }

    public SVMClassifier build(Instances instances, SVMSettings settings) {
        return new SVMClassifier(solve(instances, settings), settings);
    }

}
