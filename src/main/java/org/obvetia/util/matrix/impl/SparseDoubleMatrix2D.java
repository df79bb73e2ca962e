/*
 * Stores a matrix of doubles as an array of sparse rows, where a null slot means an all-zero row
 * created lazily on first nonzero write or viewRow. Every row the matrix creates comes from
 * getRawData, whose size follows the matrix column count and whose count changes update the
 * matrix's total cardinality, so the total stays current without rescanning rows. assign of a row
 * array and readObject set row counts directly, bypassing that hook, so they sum the total
 * themselves. Serialization writes each row's count, positions and values explicitly.
 */
package org.obvetia.util.matrix.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.obvetia.util.Arrays;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.math.IntIntDoubleFunction;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class SparseDoubleMatrix2D extends AbstractDoubleMatrix2D {

  /**
   * Serialized by default, as is columns; the row array and total are rebuilt on read.
   */
  protected int rows;

  protected int columns;

  protected transient int cardinality;

  protected transient SparseDoubleMatrix1D[] values;
  
  private static final long serialVersionUID = 852980345379366131L;

  public SparseDoubleMatrix2D() {
    // Starts with 0 rows and room for 10 before setSize must grow the array.
    values = new SparseDoubleMatrix1D[10];
  }

  public SparseDoubleMatrix2D(int rows, int columns) {
    this.rows = rows;
    this.columns = columns;
    // All slots start null, that is, all-zero rows.
    this.values = new SparseDoubleMatrix1D[rows];
  }

  public SparseDoubleMatrix2D(SparseDoubleMatrix1D[] values) {
    assign(values);
  }

  @Override
  public int rows() {
    return this.rows;
  }

  @Override
  public int columns() {
    return this.columns;
  }

  @Override
  public void clear() {
    // Clearing a bound row passes its count change to the matrix total.
    for (int i = 0; i < rows(); i++) {
      if (values[i] != null) {
        values[i].clear();
      }
    }
  }

  @Override
  public int cardinality() {
    return this.cardinality;
  }

  @Override
  public void setSize(int newRows, int newColumns) {
    if (newRows < 0 || newColumns < 0) {
      throw new IllegalArgumentException();
    }
    if (newRows < rows()) {
      // Clearing before nulling lowers the total by each dropped row's count.
      for (int i = newRows; i < rows(); i++) {
        if (values[i] != null) {
          values[i].clear();
          values[i] = null;
        }
      }
    } else {
      values = (SparseDoubleMatrix1D[]) Arrays.ensureCapacity(values, newRows);
    }
    // Truncates rows while columns still holds the old count: a bound row's size() returns it, and
    // the row's setSize drops entries only if newColumns is below that.
    if (newColumns < columns()) {
      for (int i = 0; i < rows(); i++) {
        if (values[i] != null) {
          values[i].setSize(newColumns);
        }
      }
    }
    this.rows = newRows;
    this.columns = newColumns;
  }

  /**
   * Bound rows share the given rows' arrays, not copies; rows with no entries stay null, and
   * columns becomes the largest row size.
   */
  protected DoubleMatrix2D assign(SparseDoubleMatrix1D[] rows) {
    this.rows = rows.length;
    this.values = new SparseDoubleMatrix1D[rows.length];
    this.columns = 0;
    this.cardinality = 0;
    for (int i = 0; i < rows.length; i++) {
      if (rows[i].cardinality() > 0) {
        values[i] = getRawData();
        // Written directly, bypassing the hook, so the next lines add it to the total by hand.
        values[i].cardinality = rows[i].cardinality();
        values[i].indices = rows[i].indices;
        values[i].values = rows[i].values;
        this.cardinality += values[i].cardinality;
      }
      if (this.columns < rows[i].size) {
        this.columns = rows[i].size();
      }
    }
    return this;
  }

  public DoubleMatrix2D assign(DoubleMatrix2D other) {
    if (this == other) {
      return this;
    }
    checkShape(other);
    for (int i = 0; i < rows(); i++) {
      DoubleMatrix1D row = other.viewRow(i);
      // A missing row is created only if the source row has entries, so all-zero source rows leave
      // null slots.
      if (values[i] != null) {
        values[i].assign(row);
      } else if (row.cardinality() != 0) {
        values[i] = getRawData();
        values[i].assign(row);
      }
    }
    return this;
  }

  public DoubleMatrix2D forEachNonZero(final IntIntDoubleFunction function) {
    for (int i = 0; i < rows(); i++) {
      if (values[i] != null) {
        // Fixes the row index so the two-argument callback can pass it on with each entry.
        final int row = i;
        values[i].forEachNonZero(new IntDoubleFunction() {
          public double apply(int index, double value) {
            return function.apply(row, index, value);
          }
        });
      }
    }
    return this;
  }

  public DoubleMatrix1D viewRow(int row) {
    if (row < 0 || row >= rows()) {
      throw new IndexOutOfBoundsException();
    }
    // Creates the bound row on demand so writes through the returned view land in the matrix and
    // count toward its total.
    if (values[row] == null) {
      values[row] = getRawData();
      return values[row];
    } else {
      return values[row];
    }
  }

  public DoubleMatrix2D like(int rows, int columns) {
    return new SparseDoubleMatrix2D(rows, columns);
  }

  @Override
  public DoubleMatrix1D like1D(int size) {
    return new SparseDoubleMatrix1D(size);
  }

  public void setQuick(int row, int column, double value) {
    // Writing zero to a missing row allocates nothing; no range checks are done here.
    if (values[row] == null) {
      if (value != 0) {
        values[row] = getRawData();
        values[row].setQuick(column, value);
      }
    } else {
      values[row].setQuick(column, value);
    }
  }

  public double getQuick(int row, int column) {
    // A missing row reads as 0 at any column.
    return values[row] == null ? 0 : values[row].getQuick(column);
  }

  // Row bound to this matrix: its size follows the column count and
  // cardinality changes are added to the matrix total.
  protected SparseDoubleMatrix1D getRawData() {
    return new SparseDoubleMatrix1D(0) {
      private static final long serialVersionUID = 497794440361823352L;

      @Override
      public int size() {
        return SparseDoubleMatrix2D.this.columns;
      }

      @Override
      public void setSize(int newSize) {
        // A bound row's size always tracks the matrix column count. Only a smaller count is
        // taken, from the matrix's setSize, and it drops the entries past it.
        if (newSize > size()) {
          throw new UnsupportedOperationException();
        }
        super.setSize(newSize);
      }

      protected void setCardinalityRaw(int newCardinality) {
        // A row whose count goes from 3 to 1 gives diff -2, lowering the matrix total by 2.
        int diff = newCardinality - cardinality();
        SparseDoubleMatrix2D.this.cardinality += diff;
        super.setCardinalityRaw(newCardinality);
      }

      private Object writeReplace() throws ObjectStreamException {
        // The stream gets the result of copy() instead of this bound row.
        return copy();
      }
    };
  }

  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();
    for (int i = 0; i < rows; i++) {
      SparseDoubleMatrix1D row = values[i];
      // A missing row is written as count 0, the same as an empty one, so readObject restores
      // neither.
      if (row == null) {
        s.writeInt(0);
      } else {
        s.writeInt(row.cardinality);
        for (int j = 0; j < row.cardinality; j++) {
          s.writeInt(row.indices[j]);
        }
        for (int j = 0; j < row.cardinality; j++) {
          s.writeDouble(row.values[j]);
        }
      }
    }
  }

  private void readObject(ObjectInputStream s) throws IOException,
      ClassNotFoundException {
    s.defaultReadObject();
    this.cardinality = 0;
    this.values = new SparseDoubleMatrix1D[rows];

    for (int i = 0; i < rows; i++) {
      int card = s.readInt();
      if (card != 0) {
        SparseDoubleMatrix1D row = getRawData();
        values[i] = row;
        // Set directly, so the total is summed below rather than through the hook.
        row.cardinality = card;
        row.indices = new int[card];
        row.values = new double[card];
        for (int j = 0; j < card; j++) {
          row.indices[j] = s.readInt();
        }
        for (int j = 0; j < card; j++) {
          row.values[j] = s.readDouble();
        }
        this.cardinality += row.cardinality;
      }
    }
  }

}
