/*
 * Kernel SVM decision function: classify returns Σ coeff_i·K(SV_i, x) − rho over the stored
 * support vectors. The accessors expose the same terms so that LinearSolver can fold them into a
 * weight vector.
 */
package org.obvetia.model.supervised.svm;

import org.obvetia.data.Instance;
import org.obvetia.model.supervised.DecisionFunction;
import org.obvetia.util.math.Kernel;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class SVMDecisionFunction implements DecisionFunction {

    private double rho;
    private double[] coeff;
    private DoubleMatrix1D[] SV;
    private Kernel kernel;

    public SVMDecisionFunction(double[] coeff, DoubleMatrix1D[] SV, double rho, Kernel kernel) {
        this.rho = rho;
        this.coeff = coeff;
        this.SV = SV;
        this.kernel = kernel;
    }

    public double getIntercept() {
        return -rho;
    }

    public int getNumberOfSupportVectors() {
        return SV.length;
    }

    public double getVectorWeight(int index) {
        return coeff[index];
    }

    public DoubleMatrix1D getSupportVector(int index) {
        return SV[index];
    }

    /**
     * E.g. coefficients 0.5 and −0.5, kernel values 2 and 1, and rho 0.2 give 1 − 0.5 − 0.2 = 0.3.
     */
    public double classify(Instance instance) {
        double df = 0;
        for (int i = 0; i < SV.length; ++i)
            df += coeff[i] * kernel.function(SV[i], instance);
        return df - rho;
    }

}
