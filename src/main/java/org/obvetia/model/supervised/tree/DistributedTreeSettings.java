/*
 * Holds the settings for one distributed tree: depth limit, impurity measure, binary-value mode
 * and the category range whose members are labelled positive.
 */
package org.obvetia.model.supervised.tree;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.rule.ImpurityMeasure;

public class DistributedTreeSettings implements BuildSettings {

  /**
   * The default of -1 never equals a node level, so depth is unlimited.
   */
  protected int maxDepth = -1;
  protected ImpurityMeasure impurity = ImpurityMeasure.entropy;
  protected boolean binaryValues = false;
  /**
   * start and end bound the half-open range [start, end) of positive categories.
   */
  protected int start;
  protected int end;
  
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

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getEnd() {
    return end;
  }

  public void setEnd(int end) {
    this.end = end;
  }
}
