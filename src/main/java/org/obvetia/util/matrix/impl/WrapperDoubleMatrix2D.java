/*
 * Exposes another DoubleMatrix2D through the AbstractDoubleMatrix2D base by passing the
 * dimensions, element reads and writes, and the like factories straight to content. A write
 * through the wrapper therefore changes content itself.
 */
package org.obvetia.util.matrix.impl;

import java.io.ObjectStreamException;

import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

/**
 * Forwards every read and write to content.
 */
public class WrapperDoubleMatrix2D extends AbstractDoubleMatrix2D {

  protected DoubleMatrix2D content;

  private static final long serialVersionUID = -2969452287342787402L;

  public WrapperDoubleMatrix2D(DoubleMatrix2D content) {
    this.content = content;
  }

  public int rows() {
    return content.rows();
  }

  public int columns() {
    return content.columns();
  }

  /**
   * like and like1D build new matrices of content's kind, not wrappers.
   */
  public DoubleMatrix2D like(int rows, int columns) {
    return content.like(rows, columns);
  }

  public DoubleMatrix1D like1D(int size) {
    return content.like1D(size);
  }

  public double getQuick(int row, int column) {
    return content.getQuick(row, column);
  }

  public void setQuick(int row, int column, double value) {
    content.setQuick(row, column, value);
  }

  /**
   * Serialization writes the result of copy() in place of this wrapper.
   */
  protected Object writeReplace() throws ObjectStreamException {
    // Reading the stream back yields the object copy() returned, not a WrapperDoubleMatrix2D
    // around the old content.
    return copy();
  }

}
