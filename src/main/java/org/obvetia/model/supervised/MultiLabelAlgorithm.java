/*
 * Trains one binary decision function per category with the supplied FunctionSolver and wraps them
 * in a MultiLabelModel. Categories run from 0 to numOfCategories - 1, and list position c holds
 * the function for category c, which is the indexing MultiLabelModel relies on.
 */
package org.obvetia.model.supervised;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.obvetia.data.Instances;
import org.obvetia.model.Algorithm;
import org.obvetia.model.BuildSettings;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class MultiLabelAlgorithm<F extends DecisionFunction, S extends BuildSettings>
        implements Algorithm<MultiLabelModel<F, S>, S> {

    protected FunctionSolver<F, S> solver;
    protected static final Logger log = Logger.getLogger("org.obvetia.model.supervised");

    public MultiLabelAlgorithm(FunctionSolver<F, S> solver) {
        this.solver = solver;
    }

    public MultiLabelModel<F, S> build(Instances instances, S settings) {
        return new MultiLabelModel<F, S>(solve(instances, settings), settings);
    }

    protected List<F> solve(Instances instances, S settings) {
        int numOfCategories = instances.numOfCategories();
        List<F> functions = new ArrayList<F>(numOfCategories);
        // One label vector is allocated and then overwritten for each category, so a solver that
        // kept a reference to y would see later categories' labels.
        DoubleMatrix1D y = DoubleFactory1D.indicatorMatrix(instances.size(), 1d, -1d);

        for (int c = 0; c < numOfCategories; c++) {
            log.info((c+1) + "/" + numOfCategories);

            // An instance gets +1 if it has category c and -1 otherwise. Example: categories {0,
            // 2} give +1 for c = 0 and c = 2, and -1 for c = 1.
            for (int i = 0; i < instances.size(); i++)
                y.setQuick(i, instances.get(i).containsCategory(c) ? 1d : -1d);

            functions.add(solver.solve(c, instances, y, settings));
        }
        return functions;
    }
}
