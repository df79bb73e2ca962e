/*
 * Declares a build contract that turns instances and settings into a model, in the same shape as
 * Algorithm.
 */
package org.obvetia.model;

import org.obvetia.data.Instances;

public interface DistributedAlgorithm<M extends Model, S extends BuildSettings> {

    public M build(Instances instances, S settings);
}
