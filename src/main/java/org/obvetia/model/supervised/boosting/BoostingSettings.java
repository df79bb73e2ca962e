/*
 * Holds the iteration cap and the base learner for boosting; by default this is up to 1000 rounds
 * of depth-3 trees over binary values.
 */
package org.obvetia.model.supervised.boosting;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.model.supervised.tree.TreeInducer;
import org.obvetia.model.supervised.tree.TreeSettings;

/**
 * Configurable settings for the <strong>Boosting</strong> algorithm.
 */
public class BoostingSettings implements BuildSettings {

    protected int maxNumOfIterations = 1000;
    /**
     * Only the class is kept, so setBaseSolver discards any state of the object passed in.
     */
    protected Class solver = TreeInducer.class;
    protected BuildSettings settings = new TreeSettings();

    public BoostingSettings() {
        ((TreeSettings)settings).setMaxDepth(3);
        ((TreeSettings)settings).setBinaryValues(true);
    }

    public int getMaxNumberOfIterations() {
        return maxNumOfIterations;
    }

    public void setMaxNumberOfIterations(int maxNumOfIterations) {
        this.maxNumOfIterations = maxNumOfIterations;
    }

    public FunctionSolver getBaseSolver() {
        try {
            // Returns a fresh instance on every call, made through the no-argument constructor;
            // any failure to build one yields null.
            return (FunctionSolver) solver.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public void setBaseSolver(FunctionSolver solver) {
        this.solver = solver.getClass();
    }

    public BuildSettings getBaseSettings() {
        return settings;
    }

    public void setBaseSettings(BuildSettings settings) {
        this.settings = settings;
    }
}
