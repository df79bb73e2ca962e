package org.obvetia.model.supervised;

import org.obvetia.data.Instances;
import org.obvetia.model.BuildSettings;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * A training algorithm that yields a <code>DecisionFunction</code>.
 */
public interface FunctionSolver<F extends DecisionFunction,
                                S extends BuildSettings> {

    /**
     * Builds a new decision function based on sample <code>instances</code>
     * and binary sample labeled <code>y</code>.
     *
     * @param category a category corresponding to labeled document
     *     <code>y</code>
     * @param instances a collection of sample documents
     * @param y a vector of sample labels
     * @return a new build <code>DecisionFunction</code>
     */
    public F solve(int category, Instances instances, DoubleMatrix1D y, S settings);
}
