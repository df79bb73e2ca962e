package org.obvetia.data;

import org.obvetia.util.IntSet;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.impl.SparseDoubleMatrix1D;

/**
 * A sparse vector that also carries a signature, a weight and category ids.
 */
class DoubleSparseInstance extends SparseDoubleMatrix1D implements Instance {
	protected Object signature;
	
	/**
	 * New instances weigh 1.0 until setWeight is called.
	 */
	protected double weight = 1.0;
	
	protected IntSet categories = new IntSet();
	
	private static final long serialVersionUID = 9149982716853685284L;
	
	protected DoubleSparseInstance() { }
	
	/**
	 * Constructs an instance with the specified size.
	 * 
	 * @param size
	 *            the size of the instance.
	 */
	public DoubleSparseInstance(int size) {
		super(size);
	}

	/**
	 * Constructs an instance equivalent to the logical vector of <code>size</code>, where non-zero values are located at
	 * <code>indexes[k]</code> with value<code>values[k]</code>.
	 *
	 * @param size
	 *            the number of cells the matrix shall have.
	 * @param indexes
	 *            the indexes of the non-zero cells of the matrix
	 * @param values
	 *            the values of the non-zero cells (the first value matches the first index, the second value - the second
	 *            index and so on).
	 */
	public DoubleSparseInstance(int size, int[] indexes, double[] values) {
		super(size);
		// The arrays are stored as given, not copied. Cardinality is taken from indexes, so values
		// must be at least as long.
		this.cardinality = indexes.length;
		this.indices = indexes;
		this.values = values;
	}

	/* (non-Javadoc)
	 * @see org.obvetia.data.Instance#getSignature()
	 */
	@Override
	public Object getSignature() {
		return signature;
	}

	/* (non-Javadoc)
	 * @see org.obvetia.data.Instance#setSignature(java.lang.Object)
	 */
	@Override
	public void setSignature(Object signature) {
		this.signature = signature;
	}

	/* (non-Javadoc)
	 * @see org.obvetia.data.Instance#getWeight()
	 */
	@Override
	public double getWeight() {
		return weight;
	}

	/* (non-Javadoc)
	 * @see org.obvetia.data.Instance#setWeight(double)
	 */
	@Override
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	@Override
	public IntSet categories() {
		return categories;
	}
	
	@Override
	public boolean containsCategory(int category) {
		return categories.contains(category);
	}

	@Override
	public DoubleMatrix1D like(int size) {
		// The new instance has weight 1.0, no signature and no categories.
		return new DoubleSparseInstance(size);
	}
	
	@Override
	public DoubleMatrix1D assign(DoubleMatrix1D other) {
		// Copies the values, then the signature and categories when other is an Instance. The
		// weight is left unchanged, and so is a category set that other shares with this one.
		super.assign(other);
		if (other instanceof Instance) {
			this.signature = ((Instance)other).getSignature();
			if (this.categories != ((Instance)other).categories()) {
				this.categories.clear();
				this.categories.addAll(((Instance)other).categories());
			}
		}
		return this;
	}
	
	@Override
	public DoubleMatrix1D viewSelection(int[] index) {
		// The view shares this instance's signature, weight and categories.
		return new SelectedInstance(this,index);
	}
}
