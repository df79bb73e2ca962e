/*
 * Builds a TreeClassifier from the trees returned by the inherited solve, which uses a
 * TreeInducer.
 */
package org.obvetia.model.supervised.tree;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.MultiLabelAlgorithm;

public class TreeAlgorithm extends MultiLabelAlgorithm<DecisionTree, TreeSettings> {

  public TreeAlgorithm() {
    super(new TreeInducer());
  }

  @Override
  public TreeClassifier build(Instances instances, TreeSettings settings) {
    return new TreeClassifier(solve(instances, settings), settings);
  }
}
