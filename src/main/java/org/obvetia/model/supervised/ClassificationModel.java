package org.obvetia.model.supervised;

import org.obvetia.data.Classification;
import org.obvetia.data.Instance;
import org.obvetia.model.BuildSettings;
import org.obvetia.model.Model;
import org.obvetia.util.IntSet;
import org.obvetia.util.matrix.DoubleMatrix1D;

/**
 * A model that given a document returns a set of appropriate category
 * identifiers.
 */
public interface ClassificationModel<S extends BuildSettings>  extends Model<S> {

    /**
     * Returns the identifiers of the categories assigned to the instance.
     */
    public Classification classify(Instance instance);

    /**
     * Vector form of classify, returning category identifiers as an IntSet.
     */
    public IntSet classify(DoubleMatrix1D vector);
}
