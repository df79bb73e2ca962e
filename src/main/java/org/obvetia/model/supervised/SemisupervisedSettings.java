/*
 * Settings for semisupervised building: a set of unlabeled instances plus an expert classification
 * model. BaseExpertModel is a MultiLabelModel with one function per category that returns +1 when
 * the instance already carries that category and -1 otherwise. It therefore echoes an instance's
 * own categories, up to the category count given when it is constructed.
 */
package org.obvetia.model.supervised;

import java.util.ArrayList;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;

public interface SemisupervisedSettings {

    Instances getUnlabeledData();
    void setUnlabeledData(Instances unlabeledData);

    ClassificationModel getExpertModel();
    void setExpertModel(ClassificationModel expertModel);

    static class BaseExpertModel extends MultiLabelModel {

        BaseExpertModel(Instances instances) {
            super(new ArrayList<DecisionFunction>(), null);
            int numOfCategories = instances.numOfCategories();

            for (int i = 0; i < numOfCategories; i++) {
                // The loop index is copied into a final local so that each anonymous function
                // captures its own category.
                final int c = i;
                functions.add(new DecisionFunction() {
                    public double classify(Instance instance) {
                        return instance.categories().contains(c) ? 1 : -1;
                    }
                });
            }
        }
    }

}
