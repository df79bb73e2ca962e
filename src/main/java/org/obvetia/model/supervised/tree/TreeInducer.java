/*
 * Grows one binary decision tree from instances and given labels. Positive labels form one class,
 * and all others, including zero, form the other. build asks findSplit for the best single-term
 * threshold, and splitNode partitions the node's range of the shared indices array into two
 * children that are built in turn. The fields hold the state of the call in progress. Leaf
 * confidence is a smoothed majority fraction rescaled to the range 0 up to 1.
 */
package org.obvetia.model.supervised.tree;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.model.supervised.rule.BooleanPredicate;
import org.obvetia.model.supervised.rule.CategoryPredicate;
import org.obvetia.model.supervised.rule.ImpurityMeasure;
import org.obvetia.model.supervised.rule.PredicateStatistics;
import org.obvetia.util.Arrays;
import org.obvetia.util.math.IntComparator;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class TreeInducer implements FunctionSolver<DecisionTree, TreeSettings> {

  protected Instances instances;
  protected DoubleMatrix1D y;
  protected TreeSettings settings;
  /**
   * Per-term weight sums of positive and negative instances that have a nonzero value in the term,
   * refilled for each node.
   */
  protected double[] positive;
  protected double[] negative;
  /**
   * Permutation of instance numbers; each node owns a range [from, to), and its children own
   * disjoint parts of it.
   */
  protected int[] indices;
  protected double[] values;
  
  protected static final Logger log =
    Logger.getLogger("org.obvetia.model.supervised.tree");

  public DecisionTree solve(int index, Instances instances,
      DoubleMatrix1D y, TreeSettings settings) {

    // Settings are stored before the root check, because checkStopCondition reads the maximum
    // depth.
    this.settings = settings;
    TreeNode root = initialize(instances, y);
    // A pure root, or maxDepth 0, gives a single leaf and no work arrays.
    if (checkStopCondition(root)) {
      createLeaf(root);
    } else {
      int numOfTerms = instances.numOfTerms();
      positive = new double[numOfTerms];
      negative = new double[numOfTerms];
      values = new double[instances.size()];
      indices = new int[instances.size()];
      for (int i = 0; i < indices.length; i++) {
        indices[i] = i;
      }
      build(root, root.stats.getPositiveWeights(),
          root.stats.getNegativeWeights(), 0, indices.length);
    }

    return new DecisionTree(root);
  }

  protected TreeNode initialize(Instances instances, DoubleMatrix1D y) {
    double p = 0.0;
    double n = 0.0;

    this.instances = instances;
    this.y = y;
    for (int i = 0; i < instances.size(); i++) {
      if (y.get(i) > 0.0) {
        p += instances.get(i).getWeight();
      } else {
        n += instances.get(i).getWeight();
      }
    }

    return new TreeNode(null, new PredicateStatistics(instances.size(), p, n));
  }

  // Build a node
  protected void build(TreeNode node, double p, double n, int from, int to) {

    // Find split
    BooleanPredicate split = findSplit(p, n, from, to);
    if (split != null) {
      node.predicate = split;
      splitNode(node, p, n, from, to);
    } else {
      createLeaf(node);
    }
  }

  // Find the split
  protected BooleanPredicate findSplit(double p, double n,
      final int from, final int to) {

    // The sums still hold the previous node's counts and must be cleared.
    for (int t = 0; t < positive.length; t++) {
      positive[t] = 0.0;
      negative[t] = 0.0;
    }
    
    // An instance adds its whole weight to every term in which it has a nonzero value.
    for (int j = from; j < to; j++) {
      final int i = indices[j];
      final Instance instance = instances.get(i);
      instance.forEachNonZero(new IntDoubleFunction() {
        public double apply(int index, double value) {
          if (y.get(i) > 0.0) {
            positive[index] += instance.getWeight();
          } else {
            negative[index] += instance.getWeight();
          }
          return value;
        }
      });
    }

    // Find the split that minimizes the impurity measure
    ImpurityMeasure impMeasure = settings.getImpurityMeasure();
    // The baseline is the impurity of no split, and compare must be below zero, so a split must
    // strictly improve on it; ties keep the earlier candidate.
    double minImpurity = impMeasure.evaluatePredicate(0.0, 0, p, n);
    int splitIndex = -1;
    double splitValue = 0.0;
    for (int t = 0; t < positive.length; t++) {
      if (positive[t] == 0.0 && negative[t] == 0.0) {
        continue;
      }
      double tp = positive[t];
      double tn = negative[t];
      // Threshold 0: the true side is the instances counted for term t.
      double imp = impMeasure.evaluatePredicate(tp, tn, p - tp, n - tn);
      if (impMeasure.compare(imp, minImpurity) < 0) {
        minImpurity = imp;
        splitIndex = t;
        splitValue = 0.0;
      }

      // Higher thresholds are scanned only for mixed-label terms when binaryValues is off.
      if (positive[t] == 0.0 || negative[t] == 0.0) {
        continue;
      }

      if (settings.getBinaryValues()) {
        continue;
      }

      // values is indexed by instance number so the comparator can look up any index.
      for (int j = from; j < to; j++) {
        int i = indices[j];
        values[i] = instances.get(i).get(t);
      }
      Arrays.sort(indices, from, to, new IntComparator() {
        public int compare(int i, int j) {
          return values[i] == values[j] ? 0 :
              (values[i] < values[j] ? -1 : 1);
        }
      });
      tp = 0.0;
      tn = 0.0;
      // From the largest value down, tp and tn hold the weight above the boundary, and a boundary
      // is scored only where the value changes, with threshold values[ii]. Values 0, 1, 4 score
      // threshold 1 (only the 4 above it), then reach 0.
      for (int j = to - 1; j > from; j--) {
        int i = indices[j];
        int ii = indices[j - 1];
        if (y.get(i) > 0.0) {
          tp += instances.get(i).getWeight();
        } else {
          tn += instances.get(i).getWeight();
        }
        assert values[i] >= values[ii];
        if (values[i] != values[ii]) {
          imp = impMeasure.evaluatePredicate(tp, tn, p - tp, n - tn);
          if (impMeasure.compare(imp, minImpurity) < 0) {
            minImpurity = imp;
            splitIndex = t;
            splitValue = values[ii];
          }
          // Threshold 0 was scored from the term sums, so the walk ends here.
          if (values[ii] == 0.0) {
            break;
          }
        }
      }
    }

    if (splitIndex == -1) {
      return null;
    }

    return BooleanPredicate.greaterThan(splitIndex, splitValue);
  }

  // Split a node according to the specified predicate
  protected void splitNode(TreeNode node, double p, double n, int from, int to) {
    double tp = 0;
    double tn = 0;
    int j = from;
    int k = to - 1;
    // In-place partition: instances that satisfy the predicate are swapped to the end as k drops,
    // and the rest stay in front. The result is [from, j) false and [j, to) true.
    while (j <= k) {
      int i = indices[j];
      Instance instance = instances.get(i);
      if (node.predicate.getValue(instance)) {
        if (y.get(i) > 0.0) {
          tp += instance.getWeight();
        } else {
          tn += instance.getWeight();
        }
        int tmp = indices[j];
        indices[j] = indices[k];
        indices[k--] = tmp;
      } else {
        j++;
      }
    }

    int nr = to - j;
    int nl = j - from;
    // An empty side turns the node into a leaf, so internal nodes always have two non-empty
    // children.
    if (nr == 0 || nl == 0) {
      createLeaf(node);
      return;
    }

    log(node);
    // The right child takes the true side; the left child's totals come by subtraction.
    node.right = new TreeNode(node, new PredicateStatistics(nr, tp, tn));
    node.left = new TreeNode(node, new PredicateStatistics(nl, p - tp, n - tn));
    // Children use disjoint ranges, so rebuilding the shared arrays for the right subtree cannot
    // disturb the left.
    if (this.checkStopCondition(node.right)) {
      createLeaf(node.right);
    } else {
      build(node.right, tp, tn, j, to);
    }
    if (this.checkStopCondition(node.left)) {
      createLeaf(node.left);
    } else {
      build(node.left, p - tp, n - tn, from, j);
    }
  }

  // Check stop condition
  protected boolean checkStopCondition(TreeNode node) {
    double p = node.stats.getPositiveWeights();
    double n = node.stats.getNegativeWeights();
    if (p == 0.0 || n == 0.0) {
      return true;
    }
    // The default of -1 never equals a level, so only purity or a lack of splits stops growth.
    if (node.getLevel() == settings.getMaxDepth()) {
      return true;
    }
    return false;
  }

  // Create a leaf node
  protected void createLeaf(TreeNode node) {
    double p = node.stats.getPositiveWeights();
    double n = node.stats.getNegativeWeights();

    // For p=3, n=1, pr is 3.5/5 = 0.7 and c is 0.4. A tie gives pr 0.5 and c 0, with a negative
    // category.
    double pr = (((p > n ? p : n) + 0.5)/(p + n + 1.0));
    double c = (pr - 0.5) / 0.5;
    assert c >= 0.0;

    node.predicate = new CategoryPredicate(p > n, c);

    log(node);
  }

  protected void log(TreeNode node) {
    if (!log.isLoggable(Level.INFO)) {
      return;
    }

    StringBuilder msg = new StringBuilder();

    for (int level = node.getLevel(), i = 0; i < level; i++) {
      msg.append(" ");
    }

    msg.append(node.getPredicate());
    msg.append(" ");
    msg.append(node.getStatistics());

    log.info(msg.toString());
  }
}
