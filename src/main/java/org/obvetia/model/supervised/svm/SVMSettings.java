/*
 * Training parameters for the SVM solvers, each with a default: per-class box bounds Cp and Cn,
 * the stopping tolerance epsilon, the row cache as a fraction of the instance count, the shrinking
 * switch, and the kernel, which is a LinearKernel unless set. The setters do no validation.
 */
package org.obvetia.model.supervised.svm;

import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.svm.kernels.LinearKernel;
import org.obvetia.util.math.Kernel;

public class SVMSettings implements BuildSettings {

    // C parameter for cost function
    private double Cp = 1, Cn = 1;
    /**
     * Training stops when no pair violates the optimality conditions by this much; shrinking also
     * restores shrunk variables once the gap is at most ten times this value.
     */
    private double epsilon = 0.001;

    // LRU cache size (fraction of the number of instances)
    private double cacheSize = 0.25;

    // Shrinking optimization
    private boolean shrinkingEnabled = true;

    private Kernel kernel = new LinearKernel();

    public double getCacheSize() {
        return cacheSize;
    }

    public double getEpsilon() {
        return epsilon;
    }

    public boolean isShrinkingEnabled() {
        return shrinkingEnabled;
    }

    public Kernel getKernel() {
        return kernel;
    }

    public double getCp() {
        return Cp;
    }

    public double getCn() {
        return Cn;
    }

    public void setCacheSize(double cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setEpsilon(double epsilon) {
        this.epsilon = epsilon;
    }

    public void setShrinkingEnabled(boolean shrinking) {
        this.shrinkingEnabled = shrinking;
    }

    public void setKernel(Kernel kernel) {
        this.kernel = kernel;
    }

    public void setCp(double Cp) {
        this.Cp = Cp;
    }

    public void setCn(double Cn) {
        this.Cn = Cn;
    }

}
