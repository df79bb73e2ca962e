/*
 * Counts, as instances pass through this filter, how many instances there are, the widest vector
 * size, the category bound, and per term, per category and per term-category pair how many
 * instances hit them. Vectors grow whenever a larger term or category index shows up, so counts
 * stay addressable. The counts feed contingencyTable and TFIDFFilter's idf step; each instance is
 * then passed on unchanged.
 */
package org.obvetia.data.processing;

import java.io.Serializable;

import org.obvetia.data.Instance;
import org.obvetia.process.InstanceFilter;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.IntSet;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleFactory2D;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class Statistics extends InstanceFilter implements Serializable {
	
	protected int numOfInstances = 0;
	
	protected int numOfTerms = 0;
	
	protected int numOfCategories = 0;
	
	/**
	 * Indexed by term, counting instances where the term is non-zero; may be set to null, after
	 * which termFrequency(int) throws.
	 */
	protected DoubleMatrix1D tf = DoubleFactory1D.denseMatrix(0);
	
	protected DoubleMatrix1D cf = DoubleFactory1D.denseMatrix(0);
	
	/**
	 * Rows are categories and columns terms, so the cell for term t in category c is read as
	 * ctf.get(c,t).
	 */
	protected DoubleMatrix2D ctf = DoubleFactory2D.sparseRowIndexedMatrix(0,0);
	
	private static final long serialVersionUID = 2879112948447766816L;

	public Statistics() {
		super();
	}
	
	public Statistics(InstanceProcess out) {
		super(out);
	}

	public int numOfTerms() {
		return numOfTerms;
	}
	
	public int numOfInstances() {
		return numOfInstances;
	}
	
	public int numOfCategories() {
		return numOfCategories;
	}
	
	public int termFrequency(int index) {
		if (tf == null)
			throw new UnsupportedOperationException();
		return (int)tf.get(index);
	}
	
	public int termFrequency(int term,int category) {
		if (ctf == null)
			throw new UnsupportedOperationException();
		return (int)ctf.get(category,term);
	}
	
	public int categoryFrequency(int index) {
		if (cf == null)
			throw new UnsupportedOperationException();
		return (int)cf.get(index);
	}
	
	/**
	 * Resizing to zero drops every count but keeps the same vector objects.
	 */
	public void clear() {
		numOfInstances = 0;
		numOfTerms = 0;
		numOfCategories = 0;
		
		if (tf != null)
			tf.setSize(0);
		if (cf != null)
			cf.setSize(0);
		if (ctf != null)
			ctf.setSize(0,0);
	}
	
	/**
	 * Rows are term present or absent, columns in or out of the category. With 100 instances, term
	 * count 10, category count 20 and 4 of them together, the table is [[4,6],[16,74]].
	 */
	public int[][] contingencyTable(int term,int category) {
		int[][] table = new int[2][2];
		
		table[0][0] = this.termFrequency(term,category);
		table[0][1] = this.termFrequency(term) - table[0][0];
		
		table[1][0] = this.categoryFrequency(category) - table[0][0];
		table[1][1] = this.numOfInstances - table[0][0] - table[0][1] - table[1][0];
		
		return table;
	}
	
	@Override
	public Instance doProcess(final Instance instance) throws ProcessingException {
		numOfInstances++;
		
		// The bound and the vectors are grown before counting so the setQuick calls below land
		// inside them; if last() is 7 and the bound was 3, it becomes 8.
		if (instance.categories().isEmpty() == false) {
			int last = instance.categories().last();
			if (last >= numOfCategories) {
				numOfCategories = last + 1;
				
				if (cf != null)
					cf.setSize(numOfCategories);
				if (ctf != null)
					ctf.setSize(numOfCategories,ctf.columns());
			}
			
			if (cf != null)
				updateCategoryFrequency(instance.categories());
		}
		
		if (instance.size() > numOfTerms) {
			numOfTerms = instance.size();
			
			if (tf != null)
				tf.setSize(numOfTerms);
			if (ctf != null)
				ctf.setSize(ctf.rows(),numOfTerms);
		}
		
		// The function returns frequency so every entry keeps its value; only the counters change.
		if (tf != null || ctf != null) {
			instance.forEachNonZero(new IntDoubleFunction() {
				@Override
				public double apply(int term,double frequency) {
					updateTermFrequency(term,frequency,instance.categories());
					return frequency;
				}
			});
		}
		
		return super.doProcess(instance);
	}

	protected void updateCategoryFrequency(IntSet categories) {
		for (int i=0;i<categories.size();i++)
			cf.setQuick(categories.get(i),cf.getQuick(categories.get(i)) + 1.0);
	}
	
	/**
	 * Adds 1.0 per non-zero entry whatever its frequency, so tf and ctf count instances containing
	 * the term, not total occurrences; an instance in categories 1 and 4 adds one to both rows.
	 */
	protected void updateTermFrequency(int term,double frequency,IntSet categories) {
		if (tf != null)
			tf.setQuick(term,tf.getQuick(term) + 1.0);
		
		if (ctf != null) {
			for (int i=0;i<categories.size();i++)
				ctf.setQuick(categories.get(i),term,ctf.getQuick(categories.get(i),term) + 1.0);
		}
	}
}
