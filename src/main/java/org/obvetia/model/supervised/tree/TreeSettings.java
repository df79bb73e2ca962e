/*
 * Holds the tree settings: the depth limit, the impurity measure used to score splits, and whether
 * only threshold zero is tried.
 */
package org.obvetia.model.supervised.tree;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.rule.ImpurityMeasure;

public class TreeSettings implements BuildSettings {

  /**
   * The default of -1 never equals a node level, so depth is unlimited.
   */
  protected int maxDepth = -1;
  protected ImpurityMeasure impurity = ImpurityMeasure.entropy;
  protected boolean binaryValues = false;

  public int getMaxDepth() {
    return maxDepth;
  }

  public void setMaxDepth(int maxDepth) {
    this.maxDepth = maxDepth;
  }

  public ImpurityMeasure getImpurityMeasure() {
    return impurity;
  }

  public void setImpurityMeasure(ImpurityMeasure impurity) {
    this.impurity = impurity;
  }

  public boolean getBinaryValues() {
    return binaryValues;
  }

  public void setBinaryValues(boolean binaryValues) {
    this.binaryValues = binaryValues;
  }
}
