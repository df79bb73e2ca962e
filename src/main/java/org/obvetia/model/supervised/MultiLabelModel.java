/*
 * A multi-label classifier that holds one decision function per category, indexed by category
 * number. An instance is assigned each category whose function returns a value above zero.
 */
package org.obvetia.model.supervised;

import java.util.List;

import org.obvetia.data.Classification;
import org.obvetia.data.Instance;
import org.obvetia.model.BuildSettings;
import org.obvetia.util.IntSet;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class MultiLabelModel<F extends DecisionFunction, S extends BuildSettings>
        implements ClassificationModel<S> {

    protected S settings;
    protected List<F> functions;

    private static final long serialVersionUID = -7261653681633431504L;

    public MultiLabelModel(List<F> functions, S settings) {
        this.settings = settings;
        this.functions = functions;
    }

    public S getBuildSettings() {
        return settings;
    }

    public List<F> getDecisionFunctions() {
        return functions;
    }

    /**
     * Replaces the whole list; position c in the new list is read as category c.
     */
    public void setDecisionFunctions(List<F> functions) {
        this.functions = functions;
    }

    public Classification classify(Instance instance) {
        Classification categories = new Classification();

        /* for each category */
        for (int c = 0; c < functions.size(); c++) {
            F function = functions.get(c);
            // A null entry skips its category, and a value of exactly 0 counts as negative.
            // Example: values 1.2, 0 and -0.3 yield {0}.
            if (function != null && function.classify(instance) > 0)
                categories.add(c);
        }
        return categories;
    }

    public IntSet classify(DoubleMatrix1D vector) {
        return null;
    }
}
