/*
 * Wraps a list of kernel SVM decision functions and their settings; behaviour comes from
 * MultiLabelModel.
 */
package org.obvetia.model.supervised.svm;

import java.util.List;

import org.obvetia.model.supervised.MultiLabelModel;

public class SVMClassifier extends MultiLabelModel<SVMDecisionFunction, SVMSettings> {
    
    public SVMClassifier(List<SVMDecisionFunction> functions, SVMSettings settings) {
        super(functions, settings);
    }

}
