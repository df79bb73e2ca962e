package org.obvetia.model.descriptive;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.ClassificationModel;

/**
 * Settings for a labeling build that carry an input classification model, read and replaced
 * through a getter and setter.
 */
public interface LabelingBuildSettings<M extends ClassificationModel> extends BuildSettings {

    M getInputModel();
    void setInputModel(M inputModel);
}
