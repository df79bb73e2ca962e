package org.obvetia.model;

import java.io.Serializable;

/**
 * A machine learning model.
 */
public interface Model<S extends BuildSettings> extends Serializable {
    /**
     * Gets a collection of parameters used to build this <code>Model</code>.
     *
     * @return build settings
     */
    S getBuildSettings();
}
