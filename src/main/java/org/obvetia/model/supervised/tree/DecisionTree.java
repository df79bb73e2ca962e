/*
 * Classifies an instance by walking a trained tree from its root to a leaf and returning the
 * confidence stored at that leaf, with a sign.
 */
package org.obvetia.model.supervised.tree;

import org.obvetia.data.Instance;
import org.obvetia.model.supervised.DecisionFunction;
import org.obvetia.model.supervised.rule.CategoryPredicate;

public class DecisionTree implements DecisionFunction {

  protected TreeNode root;

  private static final long serialVersionUID = 4846010942909319062L;

  public DecisionTree(TreeNode root) {
    this.root = root;
  }

  public TreeNode getRoot() {
    return root;
  }

  public double classify(Instance instance) {
    TreeNode n = root;
    while (!n.isLeaf()) {
      // A true test goes right, which matches the inducers putting a split's true side in the
      // right child.
      if (n.getPredicate().getValue(instance)) {
        n = n.getRightChild();
      } else {
        n = n.getLeftChild();
      }
    }
    CategoryPredicate p = (CategoryPredicate) n.getPredicate();
    // The result is the leaf's confidence, positive when the leaf predicate holds for the instance
    // and negative otherwise.
    return p.getValue(instance) ? p.getConfidence() : -p.getConfidence();
  }
}
