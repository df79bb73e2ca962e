/*
 * Binds BoosTexter boosting to its own stump solver. The base solver class is BoosTexter.Solver
 * and the base settings are this object, so the abstaining flag reaches the solver. The base
 * solver and settings cannot be replaced afterwards.
 */
package org.obvetia.model.supervised.boosting;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.FunctionSolver;

/**
 * Configurable settings for <code>BoosTexter</code>.
 */
public class BoosTexterSettings extends BoostingSettings {

    protected boolean abstaining = false;

    public BoosTexterSettings() {
        solver = BoosTexter.Solver.class;
        settings = this;
    }

    public void setBaseSolver(FunctionSolver solver) {
        throw new UnsupportedOperationException();
    }

    public void setBaseSettings(BuildSettings settings) {
        throw new UnsupportedOperationException();
    }

    public boolean isAbstaining() {
        return abstaining;
    }

    public void setAbstaining(boolean abstaining) {
        this.abstaining = abstaining;
    }
}
