/*
 * A plain settings holder for TermEvalLabeling. It holds the classification model used to relabel
 * instances and a cap on the number of selected terms, 100 by default. It implements the raw
 * LabelingBuildSettings type, so the input model type is not checked.
 */
package org.obvetia.model.descriptive.labeling;

import org.obvetia.model.descriptive.LabelingBuildSettings;
import org.obvetia.model.supervised.ClassificationModel;

public class TermEvalLabelingSettings implements LabelingBuildSettings {

    protected int maxNumberOfTerms = 100;
    protected ClassificationModel inputModel;

    public ClassificationModel getInputModel() {
        return inputModel;
    }

    public void setInputModel(ClassificationModel inputModel) {
        this.inputModel = inputModel;
    }

    public int getMaxNumberOfTerms() {
        return maxNumberOfTerms;
    }

    public void setMaxNumberOfTerms(int maxNumberOfTerms) {
        this.maxNumberOfTerms = maxNumberOfTerms;
    }
}
