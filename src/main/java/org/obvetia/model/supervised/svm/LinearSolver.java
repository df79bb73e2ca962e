/*
 * Trains a linear SVM by running the kernel Solver, then folding its support-vector expansion into
 * one sparse weight vector w = Σ coeff_i·SV_i, with the decision function's intercept. Settings
 * whose kernel is not a LinearKernel are rejected.
 */
package org.obvetia.model.supervised.svm;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.model.supervised.LinearFunction;
import org.obvetia.model.supervised.svm.kernels.LinearKernel;
import org.obvetia.util.matrix.BLAS;
import org.obvetia.util.matrix.BLASFactory;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class LinearSolver implements FunctionSolver<LinearFunction, SVMSettings> {

    protected Solver solver;
    protected static final BLAS blas = BLASFactory.getDefaultInstance();
    
    public LinearSolver() {
        solver = new Solver();
    }

    public LinearFunction solve(int index, Instances A, DoubleMatrix1D y, SVMSettings settings) {

        // Can only be used for linear SVMs with the linear kernel.
        if (!(settings.getKernel() instanceof LinearKernel))
            throw new IllegalArgumentException();

        // Use regular solver to find the support vectors
        SVMDecisionFunction f = solver.solve(index, A, y, settings);
        
        // Sized by the number of terms in the data, so every support vector's entries fit.
        DoubleMatrix1D weights = DoubleFactory1D.sparseIndexedMatrix(A.numOfTerms());
        
        // Adds coeff_i times support vector i into weights; e.g. coefficients 0.5 and −0.5 on
        // (1,0) and (0,2) give (0.5, −1).
        for (int i = 0; i < f.getNumberOfSupportVectors(); ++i)
            blas.daxpy(f.getVectorWeight(i), f.getSupportVector(i), weights);

        return new LinearFunction(weights, f.getIntercept());
    }
}
