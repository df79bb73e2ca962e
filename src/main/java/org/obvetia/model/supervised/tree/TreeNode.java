/*
 * A node of a binary decision tree. It holds a parent link, two children, a predicate (a split
 * test on internal nodes, a category with confidence on leaves) and the weight statistics of the
 * training instances that reached it. The inducers set the fields directly.
 */
package org.obvetia.model.supervised.tree;

import java.io.Serializable;

import org.obvetia.model.supervised.rule.Predicate;
import org.obvetia.model.supervised.rule.PredicateStatistics;

public class TreeNode implements Serializable {

  protected TreeNode parent;
  protected TreeNode left = null;
  protected TreeNode right = null;
  protected Predicate predicate;
  protected PredicateStatistics stats;

  private static final long serialVersionUID = -8610487570778123817L;

  public TreeNode() {
  }

  public TreeNode(TreeNode parent, PredicateStatistics stats) {
    this.parent = parent;
    this.stats = stats;
  }

  public TreeNode getParent() {
    return parent;
  }

  public TreeNode getLeftChild() {
    return left;
  }

  public TreeNode getRightChild() {
    return right;
  }

  /**
   * The inducers set both children together, so a node has both or neither.
   */
  public boolean isLeaf() {
    return left == null && right == null;
  }

  /**
   * Counts ancestors by walking parent links on each call: the root is 0 and its children are 1.
   */
  public int getLevel() {
    int level = 0;
    for (TreeNode n = parent; n != null; n = n.parent) {
      level++;
    }
    return level;
  }

  public PredicateStatistics getStatistics() {
    return stats;
  }

  public Predicate getPredicate() {
    return predicate;
  }
}
