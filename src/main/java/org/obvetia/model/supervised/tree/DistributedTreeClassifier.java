/*
 * Holds a list of decision trees with the settings used to grow them; all behaviour comes from
 * MultiLabelModel.
 */
package org.obvetia.model.supervised.tree;

import java.util.List;

import org.obvetia.model.supervised.MultiLabelModel;

public class DistributedTreeClassifier
    extends MultiLabelModel<DecisionTree, DistributedTreeSettings> {

  private static final long serialVersionUID = -8266011020410867784L;

  public DistributedTreeClassifier(List<DecisionTree> trees,
      DistributedTreeSettings settings) {
    super(trees, settings);
  }
}
