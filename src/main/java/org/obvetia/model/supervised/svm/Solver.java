/*
 * Trains a two-class soft-margin kernel SVM by pairwise optimization. The main loop picks a pair
 * of multipliers with selectWorkingSet, optimizes the pair analytically in solve(i, j) and updates
 * the gradient G, and it stops when no pair violates optimality by epsilon. All per-instance state
 * (alpha, status, G, Gbar, the labels y and the instance array inside QMatrix) shares one index,
 * so swap permutes them together and shrinking can move bound variables beyond activeSize. Label 1
 * counts as positive and every other value as negative, and the unsigned diagonal cache assumes
 * each label squares to 1.
 */
package org.obvetia.model.supervised.svm;

import java.util.Arrays;
import java.util.logging.Logger;

import org.obvetia.data.Instances;
import org.obvetia.model.supervised.FunctionSolver;
import org.obvetia.util.math.Kernel;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class Solver implements FunctionSolver<SVMDecisionFunction, SVMSettings> {

    // SVM Parameters

    private SVMSettings settings;

    // Kernel matrix of the dataset
    private QMatrix Q;
    /**
     * This is the caller's vector itself; QMatrix.swap permutes it in place during shrinking, so
     * after training its order follows the solver's internal order.
     */
    private DoubleMatrix1D y;

    // Stores which set each training instance is in
    private byte[] status;
    // The lagrange multipliers (alphas) of SVM optimization
    private double[] alpha;    
    // Maintained by optimization algorithm
    private static final byte LOWER_BOUND = 0, UPPER_BOUND = 1, FREE = 2;
    
    // Gradient of objective function
    private double[] G;
    // Gradient contribution of the variables at the upper bound
    private double[] Gbar;

    // Active set (left after shrinking)
    private int activeSize;
    // Has the active set been unshrinked?
    private boolean unshrinked;

    protected static final Logger log = Logger.getLogger("org.obvetia.model.supervised.svm");

    /**
     * The loop shrinks every min(n, 1000) passes and otherwise updates one pair per pass. When the
     * active set shows no violating pair, the full gradient is rebuilt and selection is rerun over
     * all n variables, and the model is built only if that check also passes.
     */
    public SVMDecisionFunction solve(int index, Instances instances, DoubleMatrix1D y, SVMSettings settings) {

        this.settings = settings;

        // QMatrix keeps and permutes this same array, so computeDecisionFunction later reads
        // support vectors in the same order as alpha.
        DoubleMatrix1D[] A = instances.toArray(new DoubleMatrix1D[instances.size()]);

        initialize(A, y, settings.getKernel());

        int iteration = 0;
        int[] workingSet = new int[2];
        // Passes until the next shrinking step, e.g. 50 for 50 instances and 1000 for 5000.
        int counter = Math.min(G.length, 1000);

        while (true) {

            // Post-decrement: with counter 3 the branch runs on the fourth pass, then the period
            // restarts.
            if (counter-- == 0) {
                counter = Math.min(G.length, 1000);
                if (settings.isShrinkingEnabled())
                    doShrinking();
            }

            // True means the active variables are optimal within epsilon. The gradients of shrunk
            // variables are stale, so they are rebuilt and all variables are made active before
            // the check is repeated.
            if (selectWorkingSet(workingSet)) {
                reconstructGradient();
                activeSize = G.length;
                // If the full set still has a violating pair, that pair is updated below and
                // counter is set to 0, so the next pass shrinks again.
                if (selectWorkingSet(workingSet)) {
                    // find multipliers by calculating support vector coefficients
                    SVMDecisionFunction solution = computeDecisionFunction(A, settings.getKernel());
                    log.info("#iter: " + iteration +
                            " nSV: " + solution.getNumberOfSupportVectors() +
                            " rho: " + -solution.getIntercept());
                    return solution;
                } else
                    counter = 0;
            }

            ++iteration;

            solve(workingSet[0], workingSet[1]);

        }

    }

    /**
     * Training starts from alpha = 0. Every variable is at its lower bound, and the gradient of
     * ½αᵀQα − Σα is −1 everywhere; Gbar starts at zero because nothing is at the upper bound.
     */
    private void initialize(DoubleMatrix1D[] A, DoubleMatrix1D y, Kernel kernel) {

        this.y = y;

        // The cast truncates, e.g. 0.25 × 200 = 50 rows; QMatrix raises any value below 10 to 10.
        Q = new QMatrix((int)(settings.getCacheSize() * A.length), A, y, kernel);
        alpha = new double[A.length];


        status = new byte[A.length];
        Arrays.fill(status, LOWER_BOUND);

        G = new double[A.length];
        Gbar = new double[A.length];
        Arrays.fill(G, -1);

        activeSize = A.length;
        unshrinked = false;
    }

    /**
     * Moves alpha[i] and alpha[j] along the only direction that keeps Σ y·alpha fixed: for
     * opposite labels alpha[i] − alpha[j] is conserved, for equal labels alpha[i] + alpha[j]. Both
     * are then clipped into [0, C]. The method then updates G over active positions, both
     * statuses, and Gbar when either variable crosses the upper bound.
     */
    private void solve(int i, int j) {

        double Ci = C(i);
        double Cj = C(j);

        double oldi = alpha[i];
        double oldj = alpha[j];

        if (y.getQuick(i) != y.getQuick(j)) {

            // Q already carries y_i·y_j, so for opposite labels this equals K_ii + K_jj − 2K_ij,
            // which is zero for identical instances. Non-positive values are floored at 1e-12 so
            // the division stays finite.
            double qc = Q.get(i, i) + Q.get(j, j) + 2 * Q.get(i, j);
            if (qc <= 0) qc = 1e-12;

            double diff = alpha[i] - alpha[j];
            double delta = (-G[i] - G[j]) / qc;

            alpha[i] += delta;
            alpha[j] += delta;

            // Clips first at zero, for whichever variable the conserved difference pushes lower.
            // E.g. alpha 0.2 and 0.5 give diff −0.3; a delta of −0.4 moves them to −0.2 and 0.1,
            // so alpha[i] becomes 0 and alpha[j] becomes 0.3.
            if (diff > 0) {
                if (alpha[j] < 0) {
                    alpha[j] = 0;
                    alpha[i] = diff;
                }
            } else {
                if (alpha[i] < 0) {
                    alpha[i] = 0;
                    alpha[j] = -diff;
                }
            }

            // Because alpha[i] = alpha[j] + diff, alpha[i] reaches Ci before alpha[j] reaches Cj
            // exactly when diff > Ci − Cj.
            if (diff > Ci - Cj) {
                if (alpha[i] > Ci) {
                    alpha[i] = Ci;
                    alpha[j] = Ci - diff;
                }
            } else {
                if (alpha[j] > Cj) {
                    alpha[j] = Cj;
                    alpha[i] = Cj + diff;
                }
            }

        } else {

            // For equal labels Q_ij = K_ij, so this is the same squared distance and gets the same
            // floor.
            double qc = Q.get(i, i) + Q.get(j, j) - 2 * Q.get(i, j);
            if (qc <= 0) qc = 1e-12;

            double sum = alpha[i] + alpha[j];
            double delta = (G[i] - G[j]) / qc;

            alpha[i] -= delta;
            alpha[j] += delta;

            // Clips with the sum conserved. E.g. Ci = Cj = 1, alpha 0.6 and 0.7 (sum 1.3) and
            // delta −0.5 give 1.1 and 0.2, so alpha[i] becomes 1 and alpha[j] becomes 0.3.
            if (sum > Ci) {
                if (alpha[i] > Ci) {
                    alpha[i] = Ci;
                    alpha[j] = sum - Ci;
                }
            } else {
                if (alpha[j] < 0) {
                    alpha[j] = 0;
                    alpha[i] = sum;
                }
            }

            if (sum > Cj) {
                if (alpha[j] > Cj) {
                    alpha[j] = Cj;
                    alpha[i] = sum - Cj;
                }
            } else {
                if (alpha[i] < 0) {
                    alpha[i] = 0;
                    alpha[j] = sum;
                }
            }
        }

        // The changes after clipping drive the update G += Q_i·Δi + Q_j·Δj. Only active positions
        // are updated here; reconstructGradient rebuilds the rest later.
        double deltai = alpha[i] - oldi;
        double deltaj = alpha[j] - oldj;

        for (int k = 0; k < activeSize; ++k)
            G[k] += Q.get(i, k) * deltai + Q.get(j, k) * deltaj;

        // Statuses before the update, used to detect a crossing into or out of the upper bound.
        boolean ui = (status[i] == UPPER_BOUND);
        boolean uj = (status[j] == UPPER_BOUND);

        updateAlphaStatus(i);
        updateAlphaStatus(j);

        // Update Gbar
        if (ui != (status[i] == UPPER_BOUND)) {
            // Gbar[k] holds Σ C_l·Q_lk over the variables l at the upper bound, for every k
            // including shrunk ones. A variable that leaves the bound subtracts its row, and one
            // that arrives adds its row.
            if (ui)
                for (int k = 0; k < Gbar.length; ++k)
                    Gbar[k] -= Ci * Q.get(i, k);
            else
                for (int k = 0; k < Gbar.length; ++k)
                    Gbar[k] += Ci * Q.get(i, k);
        }

        if (uj != (status[j] == UPPER_BOUND)) {
            if (uj)
                for (int k = 0; k < Gbar.length; ++k)
                    Gbar[k] -= Cj * Q.get(j, k);
            else
                for (int k = 0; k < Gbar.length; ++k)
                    Gbar[k] += Cj * Q.get(j, k);
        }

    }

    // Heuristics for working set selection
    private boolean selectWorkingSet(int[] workingSet) {

        // -y_i*grad(f)_i
        double Gmax = Double.NEGATIVE_INFINITY;
        // i is the index with the largest −y_t·G_t among variables that can raise y·alpha:
        // positives below C and negatives above 0.
        int GmaxIdx = -1;

        // Objective diff
        double objDiffMin = Double.POSITIVE_INFINITY;
        int GminIdx = -1;

        // Because of >=, ties go to the later index.
        for (int t = 0; t < activeSize; ++t)
            // Positive
            if (y.get(t) == 1) {
                if (status[t] != UPPER_BOUND)
                    if (-G[t] >= Gmax) {
                        Gmax = -G[t];
                        GmaxIdx = t;
                    }
            } else if (status[t] != LOWER_BOUND)
                if (G[t] >= Gmax) {
                    Gmax = G[t];
                    GmaxIdx = t;
                }

        // If no candidate exists, i stays −1 but Gmax stays negative infinity, so no gradDiff
        // reaches epsilon and row −1 is never read.
        int i = GmaxIdx;

        // j ranges over variables that can lower y·alpha and whose violation against i is at least
        // epsilon. Among those, j is the one with the largest estimated objective decrease,
        // gradDiff²/qc.
        for (int j = 0; j < activeSize; ++j)
            if (y.get(j) == 1) {
                if (status[j] != LOWER_BOUND) {
                    double gradDiff = Gmax + G[j];
                    if (gradDiff >= settings.getEpsilon()) {
                        // In both branches this works out to K_ii + K_jj − 2K_ij; getD returns the
                        // unsigned K_jj, which equals Q_jj because y_j² = 1.
                        double qc = Q.get(i, i) + Q.getD(j) - 2 * y.get(i) * Q.get(i, j);
                        if (qc <= 0) qc = 1e-12;

                        // E.g. gradDiff 0.5 and qc 2 give −0.125, and the smallest value wins.
                        double objDiff = -(gradDiff * gradDiff) / qc;
                        if (objDiff <= objDiffMin) {
                            GminIdx = j;
                            objDiffMin = objDiff;
                        }

                    }
                }
            } else if (status[j] != UPPER_BOUND) {
                double gradDiff = Gmax - G[j];
                if (gradDiff >= settings.getEpsilon()) {
                    double qc = Q.get(i, i) + Q.getD(j) + 2 * y.get(i) * Q.get(i, j);
                    if (qc <= 0) qc = 1e-12;

                    double objDiff = -(gradDiff * gradDiff) / qc;
                    if (objDiff <= objDiffMin) {
                        GminIdx = j;
                        objDiffMin = objDiff;
                    }

                }
            }

        // True signals optimality within epsilon; false means the pair has been written into
        // workingSet.
        if (GminIdx == -1)
            return true;

        workingSet[0] = GmaxIdx;
        workingSet[1] = GminIdx;

        return false;
    }

    /**
     * Picks the pair for shrinking without second-order selection. Gmax1 is the maximum of −y·G
     * over variables that can raise y·alpha, and Gmax2 is the maximum of y·G over those that can
     * lower it. Their sum is the optimality gap, and strict > keeps the earliest index on ties.
     */
    private boolean maxViolatingPair(int[] workingSet) {

        int Gmax1Idx = -1;
        double Gmax1 = Double.NEGATIVE_INFINITY;

        int Gmax2Idx = -1;
        double Gmax2 = Double.NEGATIVE_INFINITY;

        for (int i = 0; i < activeSize; ++i)
            if (y.getQuick(i) == 1) {
                if (status[i] != UPPER_BOUND)
                    if (-G[i] > Gmax1) {
                        Gmax1 = -G[i];
                        Gmax1Idx = i;
                    }

                if (status[i] != LOWER_BOUND)
                    if (G[i] > Gmax2) {
                        Gmax2 = G[i];
                        Gmax2Idx = i;
                    }
            } else {

                if (status[i] != UPPER_BOUND)
                    if (-G[i] > Gmax2) {
                        Gmax2 = -G[i];
                        Gmax2Idx = i;
                    }

                if (status[i] != LOWER_BOUND)
                    if (G[i] > Gmax1) {
                        Gmax1 = G[i];
                        Gmax1Idx = i;
                    }
            }

        // E.g. Gmax1 = 0.3 and Gmax2 = −0.2 give a gap of 0.1, above the default epsilon, so the
        // indices are returned.
        if (Gmax1 + Gmax2 < settings.getEpsilon())
            return true;

        workingSet[0] = Gmax1Idx;
        workingSet[1] = Gmax2Idx;

        return false;

    }

    /**
     * Moves bound variables that cannot currently form a violating pair past activeSize, so
     * selection and gradient updates skip them. Free variables are never shrunk, which is what
     * lets reconstructGradient rebuild the skipped gradients from Gbar and the free alphas.
     */
    private void doShrinking() {

        // Bound violation encountered
        double Gm2;
        double Gm1;

        // Get maximum bound violation
        int[] workingSet = new int[2];
        // Nothing is shrunk when the variables are already optimal within epsilon.
        if (maxViolatingPair(workingSet))
            return;
        int i = workingSet[0];
        int j = workingSet[1];

        // These equal −Gmax1 and −Gmax2, so −(Gm1 + Gm2) below is the same gap.
        Gm2 = y.getQuick(i) * G[i];
        Gm1 = -y.getQuick(j) * G[j];

        // A bound variable stays active while pairing it with the opposite extreme could still
        // violate; otherwise it is swapped to the end of the active range.
        for (int k = 0; k < activeSize; ++k) {
            if (status[k] == LOWER_BOUND) {
                // y_i = 1
                if (y.getQuick(k) == 1) {
                    if (-G[k] >= Gm1) continue;
                } else if (-G[k] >= Gm2) continue;
            } else if (status[k] == UPPER_BOUND) {
                // y_i = 1
                if (y.getQuick(k) == 1) {
                    if (G[k] >= Gm2) continue;
                } else if (G[k] >= Gm1) continue;
            } else continue;
            activeSize--;
            swap(k, activeSize);
            // Position k now holds the variable swapped in from the end, so it is examined again.
            k--;
        }

        // Once the gap is at most 10·epsilon (e.g. 0.01 for epsilon 0.001), gradients are rebuilt
        // and shrunk variables that the test above would keep are made active again. Only
        // initialize clears unshrinked, so this happens at most once per training run.
        if (!unshrinked && !(-(Gm1 + Gm2) > settings.getEpsilon() * 10)) {
            unshrinked = true;
            reconstructGradient();
            for (int k = G.length - 1; k >= activeSize; --k) {
                if (status[k] == LOWER_BOUND) {
                    // y_i = 1
                    if (y.getQuick(k) == 1) {
                        if (-G[k] < Gm1) continue;
                    } else if (-G[k] < Gm2) continue;
                } else if (status[k] == UPPER_BOUND) {
                    // y_i = 1
                    if (y.getQuick(k) == 1) {
                        if (G[k] < Gm2) continue;
                    } else if (G[k] < Gm1) continue;
                } else continue;
                swap(k, activeSize);
                activeSize++;
                // Together with the loop's --k, this revisits position k, which now holds the
                // variable from the old activeSize.
                k++;
            }
        }
    }

    /**
     * Sets each shrunk gradient to Gbar − 1 plus Σ alpha_i·Q_ij over the free active i. Shrunk
     * variables sit at a bound: lower ones contribute nothing and upper ones are already in Gbar,
     * so the result is the true (Qα − 1)_j.
     */
    private void reconstructGradient() {

        if (activeSize == G.length) return;

        for (int i = activeSize; i < G.length; i++)
            G[i] = Gbar[i] - 1;

        for (int i = 0; i < activeSize; i++)
            if (status[i] == FREE) {
                for (int j = activeSize; j < G.length; j++)
                    G[j] += alpha[i] * Q.get(i, j);
            }
    }


    /**
     * Support vectors are the positions with nonzero alpha, and each coefficient is y_i·alpha_i;
     * e.g. alpha 0.4 on a negative instance gives −0.4. A and y carry the same permutation as
     * alpha, so the pairs match.
     */
    private SVMDecisionFunction computeDecisionFunction(DoubleMatrix1D[] A, Kernel kernel) {

        double rho = computeRho();

        // calculate number of support vectors
        int numSV = 0;
        for (int i = 0; i < alpha.length; ++i)
            if (alpha[i] != 0) numSV++;

        double[] coeff = new double[numSV]; 
        DoubleMatrix1D[] SV = new DoubleMatrix1D[numSV];

        int j = 0;
        for (int i = 0; i < alpha.length; ++i)
            if (alpha[i] != 0) {
                coeff[j] = y.getQuick(i) * alpha[i];
                SV[j] = A[i];
                j++;
            }

        return new SVMDecisionFunction(coeff, SV, rho, kernel);

    }

    /**
     * rho is the average of y·G over the free variables, e.g. 0.4 and 0.6 give 0.5. With no free
     * variable it is the midpoint of the interval the bound variables allow, e.g. ub 0.3 and lb
     * −0.1 give 0.1.
     */
    private double computeRho() {

        double r;
        int numfree = 0;
        double sumfree = 0;

        double ub = Double.POSITIVE_INFINITY;
        double lb = Double.NEGATIVE_INFINITY;

        // activeSize equals n here, because solve resets it before the final selection.
        for (int i = 0; i < activeSize; ++i) {
            double yG = y.getQuick(i) * G[i];

            if (status[i] == LOWER_BOUND)
                if (y.getQuick(i) > 0)
                    ub = Math.min(ub, yG);
                else
                    lb = Math.max(lb, yG);
            else if (status[i] == UPPER_BOUND)
                if (y.getQuick(i) < 0)
                    ub = Math.min(ub, yG);
                else
                    lb = Math.max(lb, yG);
            else {
                ++numfree;
                sumfree += yG;
            }
        }

        if (numfree > 0)
            r = sumfree / numfree;
        else
            r = (ub + lb) / 2;

        return r;
    }

    /**
     * Lets the two classes have separate box bounds: Cp for positive labels and Cn for all others.
     */
    private double C(int i) {
        return y.getQuick(i) > 0 ? settings.getCp() : settings.getCn();
    }

    /**
     * Exact comparisons work because solve clips alpha to exactly 0 or C.
     */
    private void updateAlphaStatus(int i) {
        if (alpha[i] >= C(i))
            status[i] = UPPER_BOUND;
        else if (alpha[i] <= 0)
            status[i] = LOWER_BOUND;
        else status[i] = FREE;
    }

    private void swap(int i, int j) {
        
        // Q.swap also swaps y and the instance array that Solver shares, so they are not swapped
        // again here.
        Q.swap(i, j);
        
        byte s = status[i]; status[i] = status[j]; status[j] = s;
        double a = alpha[i]; alpha[i] = alpha[j]; alpha[j] = a;
        double g = G[i]; G[i] = G[j]; G[j] = g;
        double gb = Gbar[i]; Gbar[i] = Gbar[j]; Gbar[j] = gb;

    }

    /**
     * Supplies rows Q_ik = y_i·y_k·K(A_i, A_k), computed on demand and kept in an LRU cache of
     * whole rows. The diagonal K(A_i, A_i) is precomputed without the label factor.
     */
    private static class QMatrix {
    
        private Kernel kernel;
        private DoubleMatrix1D[] A;
        private DoubleMatrix1D y;
        
        private int size;
        /**
         * Maximum number of cached rows; size counts the rows currently held.
         */
        private int capacity;
        /**
         * Sentinel of a circular doubly linked list: lru.next is the most recently used row, and
         * lru.prev is the next to be evicted.
         */
        private Element lru;
        /**
         * One Element per position; values is null while that row is not cached.
         */
        private Element[] cache;
        
        private double[] QD;

        public QMatrix(int capacity, DoubleMatrix1D[] A, DoubleMatrix1D y, Kernel kernel) {
            this.A = A;
            this.y = y;
            this.kernel = kernel;
            // E.g. a requested 5 rows becomes 10.
            this.capacity = (capacity < 10) ? 10 : capacity;
            this.cache = new Element[A.length];
            
            for (int i = 0; i < cache.length; ++i)
                cache[i] = new Element();

            this.lru = new Element();

            this.QD = new double[A.length];
            for (int i = 0; i < QD.length; ++i)
                QD[i] = kernel.function(A[i], A[i]);
        }

        /**
         * Moves row i to the front of the list, computing it first if absent. A row covers all n
         * columns, so it serves any j, including shrunk positions.
         */
        public double get(int i, int j) {
            
            if (cache[i].values != null)
                delete(cache[i]);
            
            else {
                // size is incremented before the check, so with capacity 10 and 10 rows held,
                // adding an 11th evicts the tail row.
                if (++size > capacity) {
                    lru.prev.values = null;
                    delete(lru.prev);
                    size--;
                }
                
                cache[i].values = new double[A.length];
                
                for (int k = 0; k < cache[i].values.length; ++k)
                    cache[i].values[k] = y.getQuick(i) * y.getQuick(k) * kernel.function(A[i], A[k]);
            }

            insert(cache[i]);

            return cache[i].values[j];
        }

        public double getD(int i) {
            return QD[i];
        }

        /**
         * Swaps y, the instances, the row Elements, columns i and j in every cached row, and the
         * diagonal, so cached rows stay correct under the new order. Rows i and j are then moved
         * to the front of the list.
         */
        public void swap(int i, int j) {

            if (i == j) return;
            
            double c = y.getQuick(i);
            y.setQuick(i, y.getQuick(j));
            y.setQuick(j, c);

            DoubleMatrix1D v = A[i];
            A[i] = A[j];
            A[j] = v;

            Element elm = cache[i];
            cache[i] = cache[j];
            cache[j] = elm;

            // Only cached rows are walked; uncached rows are later computed from the already
            // swapped A and y.
            for (elm = lru.next; elm != lru; elm = elm.next) {
                double values = elm.values[i];
                elm.values[i] = elm.values[j];
                elm.values[j] = values;
            }

            if (cache[i].values != null) {
                delete(cache[i]);
                insert(cache[i]);
            }

            if (cache[j].values != null) {
                delete(cache[j]);
                insert(cache[j]);
            }

            c = QD[j];
            QD[j] = QD[i];
            QD[i] = c;
        }

        /**
         * Links the element just after the sentinel, as most recently used; the element must be
         * unlinked first.
         */
        private void insert(Element element) {
            element.prev = lru;
            element.next = lru.next;
            element.prev.next = element;
            element.next.prev = element;
        }

        /**
         * Leaves the element self-linked, so a later insert or delete on it works.
         */
        private void delete(Element element) {
            element.prev.next = element.next;
            element.next.prev = element.prev;
            element.next = element;
            element.prev = element;
        }

        private class Element {
            double[] values;
            Element next;
            Element prev;

            /**
             * A fresh Element is self-linked, so insert and delete treat it like an unlinked one.
             */
            Element() {
                next = this;
                prev = this;
            }
        }
    }

}
