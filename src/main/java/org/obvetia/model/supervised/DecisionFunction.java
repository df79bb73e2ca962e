package org.obvetia.model.supervised;

import java.io.Serializable;

import org.obvetia.data.Instance;

/**
 * A function that given a document returns a decision value such as:<br/>
 * <i>f(document)</i> > 0 where <i>f</i> is a <code>DecisionFunction</code>
 * <code>document</code> is an <code>Instance</code> and <i>0</i> is decision
 * value for negative examples.
 */
public interface DecisionFunction extends Serializable {

    /**
     * A positive value means the instance belongs to the function's category; zero or below means
     * it does not.
     */
    double classify(Instance instance);
}
