/*
 * Holds a list of decision trees and their settings; all behaviour comes from MultiLabelModel.
 */
package org.obvetia.model.supervised.tree;

import java.util.List;

import org.obvetia.model.supervised.MultiLabelModel;

public class TreeClassifier extends MultiLabelModel<DecisionTree,
  TreeSettings> {

  private static final long serialVersionUID = -8266011020410867784L;

  public TreeClassifier(List<DecisionTree> trees,
      TreeSettings settings) {
    super(trees, settings);
  }
}
