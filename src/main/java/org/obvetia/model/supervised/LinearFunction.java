/*
 * A linear decision function: the dot product of an instance with a weight vector, plus an
 * intercept. All instances share one BLAS object, taken from the factory's default.
 */
package org.obvetia.model.supervised;

import org.obvetia.data.Instance;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class LinearFunction implements DecisionFunction {

    protected double intercept;
    protected DoubleMatrix1D weights;

    private static final long serialVersionUID = 2671845034339793150L;

    protected static final BLAS blas = BLASFactory.getDefaultInstance();

    public LinearFunction(DoubleMatrix1D weights, double intercept) {
        this.weights = weights;
        this.intercept = intercept;
    }

    public double getIntercept() {
        return intercept;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    public DoubleMatrix1D getWeights() {
        return weights;
    }

    public double classify(Instance instance) {
        // Example: weights (2, -1), intercept 0.5 and an instance (1, 3) give 2 - 3 + 0.5 = -0.5,
        // which is a negative decision.
        return blas.ddot(instance, weights) + intercept;
    }
}
