/*
 * Reweights each instance in place with a three-letter tf-idf scheme, using counts from a
 * Statistics object, then forwards it. Each non-zero value becomes tf(value) times idf(term), and
 * the vector is then optionally scaled by a norm. The shared dmax field carries the current
 * instance's largest raw value from the first scan into the tf step, and normalize reuses it, so
 * the steps must run in this order.
 */
package org.obvetia.data.processing;

import org.obvetia.data.Instance;
import org.obvetia.process.InstanceFilter;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.math.IntDoubleFunction;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class TFIDFFilter extends InstanceFilter {
	private char scheme[];
	
	private Statistics stats;
	
	private static final String TF_SCHEMES = "anbmsl";
	private static final String IDF_SCHEMES = "ntpfs";
	private static final String NORM_SCHEMES = "nscm";
	
	public TFIDFFilter(Statistics stats) {
		this(stats,null);
	}
	
	public TFIDFFilter(String scheme,Statistics stats) {
		this(scheme,stats,null);
	}
	
	public TFIDFFilter(Statistics stats,InstanceProcess out) {
		// The default "nnn" keeps raw values, uses an idf of 1 and skips normalization, leaving
		// values as they are.
		this("nnn",stats,out);
	}
	
	public TFIDFFilter(String scheme,Statistics stats,InstanceProcess out) {
		super(out);
		this.setScheme(scheme);
		this.stats = stats;
	}
	
	/**
	 * Sets the weighting scheme: three characters selecting the term
	 * frequency, inverse document frequency and normalization variants.
	 */
	protected void setScheme(String scheme) {
		// Each letter must come from its list, such as "ltc"; any other length or letter throws
		// IllegalArgumentException.
		if (scheme.length() != 3
				|| TF_SCHEMES.indexOf(scheme.charAt(0)) == -1
				|| IDF_SCHEMES.indexOf(scheme.charAt(1)) == -1
				|| NORM_SCHEMES.indexOf(scheme.charAt(2)) == -1)
			throw new IllegalArgumentException();
		
		this.scheme = scheme.toCharArray();
	}
	
	@Override
	public Instance doProcess(final Instance instance) throws ProcessingException {
		// Sizing to the term count seen by stats keeps the instance aligned with the statistics.
		instance.setSize(stats.numOfTerms());
		
		// An instance with no non-zero values skips weighting, so no maximum is taken and no norm
		// of zero is divided by.
		if (instance.cardinality() == 0)
			return super.doProcess(instance);
		
		dmax.maxValue = Double.NaN;
		instance.forEachNonZero(dmax);
		
		instance.forEachNonZero(new IntDoubleFunction() {
			@Override
			public double apply(int index, double tf) {
				return tf(tf) * idf(index);
			}
		});
		
		normalize(instance);
				
		return super.doProcess(instance);
	}
	
	protected Dmax dmax = new Dmax();
	
	/**
	 * Records the largest value it sees and returns each value unchanged; NaN marks that nothing
	 * is seen yet, so for 1, 3, 2 the result is 3.
	 */
	static class Dmax implements IntDoubleFunction {
		double maxValue = Double.NaN;

		@Override
		public double apply(int index, double value) {
			if (Double.isNaN(maxValue) || maxValue < value)
				maxValue = value;
			return value;
		}
	}
	
	private final static BLAS blas = BLASFactory.getDefaultInstance();
	
	protected double tf(double tf) {
		switch (this.scheme[0]) {
		// Augmented frequency: raw 2 with maximum 4 gives 0.5 + 0.5*0.5 = 0.75.
		case 'a': return 0.5 + 0.5 * (tf/dmax.maxValue);
		case 'b': return 1;
		// Logarithmic: raw 3 gives ln 3 + 1, about 2.10.
		case 'l': return Math.log(tf) + 1;
		case 'm': return tf/dmax.maxValue;
		case 'n': return tf;
		case 's': return tf*tf;
		
		default: return tf;
		}
	}
	
	protected double idf(int index) {
		double df = stats.termFrequency(index);
		
		// A term no counted instance contains gets weight 0, which also avoids dividing by zero
		// below.
		if (df == 0)
			return 0;
		
		switch (this.scheme[1]) {
		case 'f': return 1/df;
		case 'n': return 1;
		// With 100 instances and df 10 this is ln(90/10), about 2.20; 't' gives ln 10, about 2.30,
		// and 's' its square, about 5.30.
		case 'p': return Math.log((stats.numOfInstances() - df)/df);
		case 's': double idf = Math.log(stats.numOfInstances()/df);
			return idf*idf;
		case 't': return Math.log(stats.numOfInstances()/df);
		
		default: return 1;
		}
	}
	
	protected void normalize(DoubleMatrix1D vector) {
		double norm = 1;
		switch (this.scheme[2]) {
		// Euclidean length: the vector (3,4) has norm 5 and becomes (0.6,0.8).
		case 'c': norm = blas.dnorm2(vector); break;
		case 'm':
			// dmax is scanned again on the weighted values, replacing the raw maximum used by tf.
			dmax.maxValue = Double.NaN;
			vector.forEachNonZero(dmax);
			norm = dmax.maxValue;
			break;
		case 's': norm = blas.dasum(vector); break;
		// Returns before the scaling, leaving the weighted values as they are.
		case 'n': return;
		}
		
		blas.dscal(1/norm,vector);
	}
}
