/*
 * A list of instances with helpers: it can be filled from an InstanceReader, report the widest
 * vector size and the category bound over all elements, and run an InstanceProcess over every
 * element in place, dropping or replacing elements by what the process returns.
 */
package org.obvetia.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.obvetia.data.processing.InstanceReader;
import org.obvetia.process.InstanceFilter;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.IntSet;

public class Instances extends ArrayList<Instance> {
	
	private static final long serialVersionUID = -5439320416391380057L;

	public Instances() {
		super();
	}
	
	public Instances(int size) {
		super(size);
	}
	
	public Instances(Collection<? extends Instance> c) {
		super(c);
	}
	
	/**
	 * The reader is closed in the finally block even when read throws, so the list may hold a
	 * partial prefix only if the exception is caught by the caller.
	 */
	public Instances(InstanceReader in) throws IOException {
		try {
			Instance ins;
			while ((ins = in.read()) != null) {
				add(ins);
			}
		}
		finally {
			in.close();
		}
	}
	
	public int numOfTerms() {
		int numOfTerms = 0;
		for (Instance instance : this)
			if (instance.size() > numOfTerms)
				numOfTerms = instance.size();
		return numOfTerms;
	}
	
	/**
	 * Gives one more than the largest last() seen, so ids 0..n-1 fit; if one instance has last() 5
	 * and another 2, the result is 6, and an empty list gives 0.
	 */
	public int numOfCategories() {
		int numOfCategories = 0;
		for (Instance instance : this) {
			IntSet categories = instance.categories();
			if (categories.isEmpty() == false
					&& (categories.last()+1) > numOfCategories)
				numOfCategories = categories.last()+1;
		}
		return numOfCategories;
	}
	
	/**
	 * Returns the size before processing, not the number kept; finish runs even when doProcess
	 * throws.
	 */
	public int processAll(InstanceProcess process) throws ProcessingException {
		int numOfProcessed = this.size();
		try {
			for (int i=0;i<this.size();i++) {
				Instance instance = this.get(i);
				instance = process.doProcess(instance);
				// A null result removes the element and i-- revisits the same index, which now
				// holds the next element; a different object replaces the element.
				if (instance == null)
					this.remove(i--);
				else if (instance != this.get(i))
					this.set(i,instance);
			}
		}
		finally {
			process.finish();
		}
		return numOfProcessed;
		
	}
	
	public static InstanceProcess addAllFromProcess(final Collection<Instance> c) {
		return addAllFromProcess(c,null);
	}
	
	/**
	 * The returned filter adds every instance it sees to c and then hands it on through
	 * InstanceFilter.
	 */
	public static InstanceProcess addAllFromProcess(final Collection<Instance> c,InstanceProcess out) {
		return new InstanceFilter(out) {
			@Override
			public Instance doProcess(Instance instance) throws ProcessingException {
				c.add(instance);
				return super.doProcess(instance);
			}
		};
	}
}
