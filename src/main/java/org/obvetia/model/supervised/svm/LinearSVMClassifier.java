/*
 * Wraps a list of LinearFunction results and the SVMSettings used to train them; all behaviour is
 * inherited from MultiLabelModel.
 */
package org.obvetia.model.supervised.svm;

import java.util.List;

import org.obvetia.model.supervised.LinearFunction;
import org.obvetia.model.supervised.MultiLabelModel;

public class LinearSVMClassifier extends MultiLabelModel<LinearFunction, SVMSettings> {
    
    public LinearSVMClassifier(List<LinearFunction> functions, SVMSettings settings) {
        super(functions, settings);
    }

}
