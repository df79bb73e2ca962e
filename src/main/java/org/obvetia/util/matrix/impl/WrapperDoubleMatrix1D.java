/*
 * Forwards size, element reads and writes, and like to a wrapped vector, so writes change that
 * vector; serializing writes the result of copy() instead of the wrapper.
 */
package org.obvetia.util.matrix.impl;

import java.io.ObjectStreamException;

import org.obvetia.util.matrix.DoubleMatrix1D;

public class WrapperDoubleMatrix1D extends AbstractDoubleMatrix1D {

  protected DoubleMatrix1D content;
  
  private static final long serialVersionUID = 8538051610633246660L;

  public WrapperDoubleMatrix1D(DoubleMatrix1D content) {
    this.content = content;
  }

  public int size() {
    return content.size();
  }

  public DoubleMatrix1D like(int size) {
    return content.like(size);
  }

  public double getQuick(int index) {
    return content.getQuick(index);
  }

  public void setQuick(int index, double value) {
    content.setQuick(index, value);
  }

  protected Object writeReplace() throws ObjectStreamException {
    // The stream receives a copy of the current contents.
    return copy();
  }

}
