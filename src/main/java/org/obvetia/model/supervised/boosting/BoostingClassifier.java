package org.obvetia.model.supervised.boosting;

import java.util.List;

import org.obvetia.model.supervised.EnsembleFunction;
import org.obvetia.model.supervised.MultiLabelModel;

/**
 * Bundles the functions produced by <code>Boosting</code> as a multi-label model.
 */
public class BoostingClassifier extends MultiLabelModel<EnsembleFunction, BoostingSettings> {

    /**
     * Holds the ensembles produced by solve together with the settings used to build them.
     */
    public BoostingClassifier(List<EnsembleFunction> functions, BoostingSettings settings) {
        super(functions, settings);
    }
}
