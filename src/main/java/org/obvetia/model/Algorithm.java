package org.obvetia.model;

import org.obvetia.data.Instances;

/**
 * A machine learning algorithm that builds models.
 */
public interface Algorithm<M extends Model, S extends BuildSettings> {
    /**
     * Builds a new model.
     */
    public M build(Instances instances, S settings);
}
