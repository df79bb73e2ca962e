/*
 * Builds a linear SVM classifier: the base class is given a LinearSolver, and build wraps the
 * linear functions from the inherited solve together with the settings.
 */
package org.obvetia.model.supervised.svm;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.LinearFunction;
import org.obvetia.model.supervised.MultiLabelAlgorithm;

public class LinearSVMAlgorithm extends MultiLabelAlgorithm<LinearFunction, SVMSettings> {

    public LinearSVMAlgorithm() {
        super(new LinearSolver());
    }

    public LinearSVMClassifier build(Instances instances, SVMSettings settings) {
        return new LinearSVMClassifier(solve(instances, settings), settings);
    }

}
