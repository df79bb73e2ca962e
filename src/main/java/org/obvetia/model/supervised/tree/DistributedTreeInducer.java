/*
 * Grows one binary decision tree for a two-class labelling. The labels are either built from a
 * range of categories or passed in. Root weight totals are summed first. Then build asks findSplit
 * for the best single-term threshold, and splitNode partitions the node's range of the shared
 * indices array into two children. The fields hold the state of the call in progress, and the
 * nodes reuse the work arrays one at a time. Each leaf gets a category and a confidence from its
 * weight totals.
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
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class DistributedTreeInducer implements FunctionSolver<DecisionTree, DistributedTreeSettings> {

  protected Instances instances;
  protected DoubleMatrix1D y;
  protected DistributedTreeSettings settings;
  /**
   * Per-term weight sums of positive and negative instances that have a nonzero value in that
   * term. findSplit refills them for each node.
   */
  protected double[] positive;
  protected double[] negative;
  /**
   * Permutation of instance numbers. Each node owns a range [from, to) of it, and its children own
   * the two disjoint parts that splitNode leaves.
   */
  protected int[] indices;
  /**
   * Indexed by instance number, not by position, so the sort comparator can look up the current
   * term's value for any index.
   */
  protected double[] values;
  
  protected static final Logger log = 
    Logger.getLogger("org.obvetia.model.supervised.tree");

  public DecisionTree solve(Instances instances, DistributedTreeSettings settings) {

    DoubleMatrix1D y = DoubleFactory1D.indicatorMatrix(
        instances.size(), 1.0, -1.0);

    // Categories come from the half-open range [start, end); an empty range sets no label at all.
    for (int c = settings.getStart(); c < settings.getEnd(); c++) {
      for (int i = 0; i < instances.size(); i++) {
        // An instance in any category of the range is labelled +1 and every other instance -1,
        // as the indicator starts.
        if (instances.get(i).containsCategory(c)) {
          y.setQuick(i, 1.0);
        }
      }
    }

    return solve(instances, y, settings);
  }

  public DecisionTree solve(Instances instances, DoubleMatrix1D y,
      DistributedTreeSettings settings) {

    // Settings are stored before the root check, because checkStopCondition reads the maximum
    // depth.
    this.settings = settings;
    TreeNode root = initialize(instances, y);
    // A root that is pure, or at maximum depth when maxDepth is 0, becomes a leaf before any work
    // array is allocated.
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
    // Weights are split by the sign of the label; a label of exactly zero counts as negative.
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

    return new TreeNode(null, new PredicateStatistics(
        instances.size(), p, n));
  }

  // Build a node
  protected void build(TreeNode node, double p, double n, int from, int to) {

    // Find split
    BooleanPredicate split = findSplit(p, n, from, to);
    // Without an improving split the node becomes a leaf.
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

    // The sums still hold the previous node's counts, so they are cleared first.
    for (int t = 0; t < positive.length; t++) {
      positive[t] = 0.0;
      negative[t] = 0.0;
    }
    
    // Only nonzero entries are visited, so an instance adds its full weight to a term it has,
    // whatever the term's value.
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
    // The baseline is the impurity with nothing on the true side, so a split must strictly beat
    // leaving the node whole. Because compare must be below zero, ties keep the earlier term or
    // threshold.
    double minImpurity = impMeasure.evaluatePredicate(0.0, 0, p, n);
    int splitIndex = -1;
    double splitValue = 0.0;
    for (int t = 0; t < positive.length; t++) {
      // A term absent from every instance in the range cannot separate them.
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

      // Only threshold 0 is tried when all of the term's instances carry one label, or when
      // binaryValues is set.
      if (positive[t] == 0.0 || negative[t] == 0.0) {
        continue;
      }

      if (settings.getBinaryValues()) {
        continue;
      }

      for (int j = from; j < to; j++) {
        int i = indices[j];
        values[i] = instances.get(i).get(t);
      }
      // The sort reorders only this node's range, and splitNode partitions that range again
      // afterwards.
      Arrays.sort(indices, from, to, new IntComparator() {
        public int compare(int i, int j) {
          return values[i] == values[j] ? 0 :
              (values[i] < values[j] ? -1 : 1);
        }
      });
      tp = 0.0;
      tn = 0.0;
      // Walking down from the largest value, tp and tn gather the weight of instances above the
      // boundary between positions j-1 and j. A boundary is scored only where the value changes,
      // using threshold values[ii]. Example with values 0, 0, 2, 5: at j=3, threshold 2 is scored
      // with only the 5 above it; at j=2, threshold 0 is reached.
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
          // Threshold 0 was already scored from the term sums, so the walk stops here.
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
    // In-place partition: instances that satisfy the predicate are swapped to the end as k moves
    // left, and the rest stay in front as j advances. Afterwards [from, j) is false and [j, to) is
    // true.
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
    // When one side is empty the node becomes a leaf, so every internal node has two non-empty
    // children.
    if (nr == 0 || nl == 0) {
      createLeaf(node);
      return;
    }

    log(node);
    // The true side goes right; the left totals are the parent's totals minus the right's.
    node.right = new TreeNode(node, new PredicateStatistics(nr, tp, tn));
    node.left = new TreeNode(node, new PredicateStatistics(nl, p - tp, n - tn));
    // The right subtree is finished before the left. Reusing the shared arrays is fine because the
    // ranges are disjoint and the parent's sums are no longer needed.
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
    // Level counts edges from the root, so the default of -1 never matches and depth is then
    // limited only by purity and available splits.
    if (node.getLevel() == settings.getMaxDepth()) {
      return true;
    }
    return false;
  }

  // Create a leaf node
  protected void createLeaf(TreeNode node) {
    double p = node.stats.getPositiveWeights();
    double n = node.stats.getNegativeWeights();

    // A smoothed majority fraction of at least 0.5. For example, p=3, n=1 gives
    // (3+0.5)/(3+1+1)=0.7, and zero totals give 0.5.
    double confidence = ((p > n ? p : n)+0.5)/(p+n+1);
    assert confidence >= 0.0;

    // Ties with p equal to n give a negative-category leaf.
    node.predicate = new CategoryPredicate(p > n, confidence);

    log(node);
  }

  protected void log(TreeNode node) {
    if (!log.isLoggable(Level.INFO)) {
      return;
    }

    StringBuilder msg = new StringBuilder();

    // Each node is indented one space per level, so the log shows the tree's shape.
    for (int level = node.getLevel(), i = 0; i < level; i++) {
      msg.append(" ");
    }

    msg.append(node.getPredicate());
    msg.append(" ");
    msg.append(node.getStatistics());

    log.info(msg.toString());
  }

  public DecisionTree solve(int index, Instances instances,
      DoubleMatrix1D y, DistributedTreeSettings settings) {
    return null;
  }
}
