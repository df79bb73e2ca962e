/*
 * Creates sparse instances, empty of a given size or from parallel index and value arrays.
 */
package org.obvetia.data;

public class InstanceFactory {
	public static Instance sparseInstance(int size) {
		return new DoubleSparseInstance(size);
	}
	
	public static Instance sparseInstance(int size,int[] indexes,double[] values) {
		return new DoubleSparseInstance(size,indexes,values);
	}
}
