/*
 * Stores a vector of doubles sparsely as two parallel arrays, one of positions and one of nonzero
 * values, using only the first cardinality slots. Reads and writes find a position by binary
 * search over the used slots, and setQuick then inserts, overwrites or removes an entry, shifting
 * the tail of both arrays. Every method here that changes the entry count goes through
 * setCardinalityRaw, so a subclass can track each change.
 */
package org.obvetia.util.matrix.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.obvetia.util.Arrays;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class SparseDoubleMatrix1D extends AbstractDoubleMatrix1D {

  protected int size;

  protected int cardinality;

  /**
   * Positions of the stored entries; setQuick keeps the used slots ascending and distinct so the
   * binary search works, and capacity may exceed cardinality.
   */
  protected transient int[] indices;

  /**
   * Value for the position in the same slot of indices.
   */
  protected transient double[] values;
  
  private static final long serialVersionUID = -5648276075028999997L;

  public SparseDoubleMatrix1D() {
    this(0, 10);
  }

  public SparseDoubleMatrix1D(int size) {
    this(size, 10);
  }

  /**
   * minNonZeros only sets the starting capacity of both arrays; insertNonZero grows them on
   * demand.
   */
  public SparseDoubleMatrix1D(int size, int minNonZeros) {
    this.size = size;
    this.indices = new int[minNonZeros];
    this.values = new double[minNonZeros];
  }

  @Override
  public int size() {
    return this.size;
  }

  @Override
  public int cardinality() {
    return this.cardinality;
  }

  @Override
  public void clear() {
    setCardinalityRaw(0);
  }

  @Override
  public void setSize(int newSize) {
    if (newSize < 0) {
      throw new IllegalArgumentException();
    }
    if (newSize < size()) {
      // Finds the first stored position not below newSize: with positions 1, 4, 7 and newSize 5
      // the search misses, k becomes 2, and the entry at 7 is dropped.
      int k = Arrays.binarySearch(indices, newSize, 0, cardinality - 1);
      if (k < 0) {
        k = -k - 1;
      }
      if (cardinality > k) {
        setCardinalityRaw(k);
      }
    }
    this.size = newSize;
  }

  /**
   * Overriding this lets a subclass see each count change before it is stored.
   */
  protected void setCardinalityRaw(int newCardinality) {
    this.cardinality = newCardinality;
  }

  public DoubleMatrix1D assign(AbstractDoubleMatrix1D other) {
    if (this == other) {
      return this;
    }
    checkSize(other);
    // A sparse source has its used slots copied directly; any other source goes through the
    // superclass.
    if (other instanceof SparseDoubleMatrix1D) {
      copyNonZeros((SparseDoubleMatrix1D) other);
    } else {
      super.assign(other);
    }
    return this;
  }

  /**
   * Replaces each value with function(position, value) and compacts in place, dropping results of
   * zero; k never passes i, so each slot is read before it can be overwritten.
   */
  public DoubleMatrix1D forEachNonZero(IntDoubleFunction function) {
    int k = 0;
    for (int i = 0; i < cardinality; i++) {
      double newValue = function.apply(indices[i], values[i]);
      if (newValue != 0) {
        indices[k] = indices[i];
        values[k] = newValue;
        k++;
      }
    }
    setCardinalityRaw(k);
    return this;
  }

  @Override
  public double getQuick(int index) {
    int k = Arrays.binarySearch(indices, index, 0, cardinality - 1);
    return k >= 0 ? values[k] : 0;
  }

  @Override
  public void setQuick(int index, double value) {
    int k = Arrays.binarySearch(indices, index, 0, cardinality - 1);
    if (k >= 0) {
      // Storing zero removes the entry, so no explicit zero is ever kept.
      if (value == 0) {
        removeNonZero(k);
      } else {
        values[k] = value;
      }
    } else if (value != 0) {
      // -k - 1 turns the miss into the insertion point that keeps positions ascending; zero for an
      // absent position stores nothing.
      k = -k - 1;
      insertNonZero(k, index, value);
    }
  }

  protected void insertNonZero(int k, int index, double value) {
    ensureCapacity(cardinality + 1);
    // Shifts slots k onward up one: inserting 3 into positions 2, 5 gives k = 1, move = 1 and
    // positions 2, 3, 5.
    int move = cardinality - k;
    if (move > 0) {
      System.arraycopy(indices, k, indices, k + 1, move);
      System.arraycopy(values, k, values, k + 1, move);
    }
    this.indices[k] = index;
    this.values[k] = value;
    setCardinalityRaw(cardinality + 1);
  }

  protected void removeNonZero(int k) {
    // Shifts the slots after k down one, overwriting slot k.
    int move = cardinality - k - 1;
    if (move > 0) {
      System.arraycopy(indices, k + 1, indices, k, move);
      System.arraycopy(values, k + 1, values, k, move);
    }
    setCardinalityRaw(cardinality - 1);
  }

  protected void copyNonZeros(SparseDoubleMatrix1D other) {
    ensureCapacity(other.cardinality);
    System.arraycopy(other.indices, 0, indices, 0, other.cardinality);
    System.arraycopy(other.values, 0, values, 0, other.cardinality);
    setCardinalityRaw(other.cardinality);
  }

  public void trimToSize() {
    indices = Arrays.trimToCapacity(indices, cardinality);
    values = Arrays.trimToCapacity(values, cardinality);
  }

  public void ensureCapacity(int minCapacity) {
    indices = Arrays.ensureCapacity(indices, minCapacity);
    values = Arrays.ensureCapacity(values, minCapacity);
  }

  public DoubleMatrix1D like(int size) {
    return new SparseDoubleMatrix1D(size);
  }

  /**
   * Both arrays are transient, so after size and cardinality only the used slots are written, all
   * positions before all values.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();
    for (int i = 0; i < cardinality; i++) {
      s.writeInt(indices[i]);
    }
    for (int i = 0; i < cardinality; i++) {
      s.writeDouble(values[i]);
    }
  }

  private void readObject(ObjectInputStream s) throws IOException,
      ClassNotFoundException {
    s.defaultReadObject();
    // Arrays are sized exactly to cardinality; a later insert grows them.
    this.indices = new int[cardinality];
    this.values = new double[cardinality];
    for (int i = 0; i < cardinality; i++) {
      indices[i] = s.readInt();
    }
    for (int i = 0; i < cardinality; i++) {
      values[i] = s.readDouble();
    }
  }

}
