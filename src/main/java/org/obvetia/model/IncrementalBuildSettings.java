package org.obvetia.model;

/**
 * Interface that indicates an incremental build supports. Settings implementing
 * this interface allow subsequent algorithm calls to be based on results of
 * the previous {@code Algorithm.build(Instances, BuildSettings)} call.
 *
 * @param <M> an incremental input model
 */
public interface IncrementalBuildSettings<M extends Model> extends BuildSettings {
    /**
     * Gets say if the algorithm is updating the model.
     * @return an input model to update or {@code null} if a new model should
     *     be build
     */
    M getInputModel();

    /**
     * Sets an input model to update.
     * @param inputModel a model to update
     */
    void setInputModel(M inputModel);
}
