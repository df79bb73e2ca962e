/*
 * Places each instance as a point in a space of settings.getN() dimensions, so that distances
 * between points follow the Euclidean distances between the instances. build starts from random
 * points, fills distanceMatrix from the data once and fills distanceSammon from the points. Each
 * cycle then calls adjustSammon to move every point, recomputes distanceSammon and reports
 * countError on standard output. Both matrices are symmetric and indexed by instance position, the
 * same position the point has in the centroid list.
 */
package org.obvetia.model.unsupervised.sammon;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.obvetia.data.Instances;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleFactory2D;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

import task.Utils;

public class SammonAlgorithm {

    private static final Random random = new Random();

    /**
     * Euclidean distance over the length of vector1, e.g. (0,0) and (3,4) give 5.
     */
    public double distance(DoubleMatrix1D vector1, DoubleMatrix1D vector2) {
        double dist = 0;
        for (int i = 0; i < vector1.size(); i++) {
            dist += Math.pow(vector1.get(i) - vector2.get(i), 2);
        }
        return Math.sqrt(dist);
    }

    /**
     * Sums (d - d')² / d over pairs i < j, then divides by the sum of all d. With one pair where d
     * = 2 and d' = 1, the result is (1 / 2) / 2 = 0.25. Pairs of identical instances, where d = 0,
     * are left out.
     */
    public double countError(DoubleMatrix2D distanceMatrix, DoubleMatrix2D distanceSammon, int numberOfInstances) {
        double sum = 0;
        double dSum = 0;
        for (int i = 0; i < numberOfInstances - 1; i++) {
            for (int j = i + 1; j < numberOfInstances; j++) {
                dSum += distanceMatrix.get(i, j);
                if (distanceMatrix.get(i, j) == 0) {
                    continue;
                }
                double fraction = Math.pow(distanceMatrix.get(i, j) - distanceSammon.get(i, j), 2) / distanceMatrix.get(i, j);
                sum += fraction;
            }
        }
        // When every pair has d = 0, dSum is 0 and the result is NaN.
        return sum / dSum;
    }

    /**
     * Moves each point one step against the error gradient, one coordinate at a time. For point p
     * and coordinate q, parcE and parcE2 gather the first and second partial derivatives over all
     * other points, both scaled by -2 / c. The step is the first divided by the magnitude of the
     * second, times the magic factor.
     */
    public void adjustSammon(SammonSettings settings, List<DoubleMatrix1D> centroids, DoubleMatrix2D distanceMatrix, DoubleMatrix2D distanceSammon,
            int numberOfInstances) {
        double mf = settings.getMagicFactor();
        int n = settings.getN();
        double c = 0;

        double tempMatrix[][] = new double[numberOfInstances][n];

        for (int i = 0; i < numberOfInstances; i++) {
            for (int j = 0; j < n; j++) {
                tempMatrix[i][j] = 0;
            }
        }

        // c is the sum of input distances over pairs i < j, the same normaliser countError divides
        // by.
        for (int i = 0; i < numberOfInstances - 1; i++) {
            for (int j = i + 1; j < numberOfInstances; j++) {
                c += distanceMatrix.get(i, j);
            }
        }
        for (int p = 0; p < numberOfInstances; p++) {
            for (int q = 0; q < n; q++) {
                double parcE2 = 0;
                double parcE = 0;
                for (int j = 0; j < numberOfInstances; j++) {
                    // A pair of identical instances gives no derivative.
                    if (j != p && distanceMatrix.get(p, j) != 0) {
                        double tempFraction = Math.pow(centroids.get(p).get(q) - centroids.get(j).get(q), 2) / distanceSammon.get(p, j);
                        tempFraction *= (1 + ((distanceMatrix.get(p, j) - distanceSammon.get(p, j)) / distanceSammon.get(p, j)));
                        tempFraction = (distanceMatrix.get(p, j) - distanceSammon.get(p, j)) - tempFraction;
                        tempFraction *= 1 / (distanceMatrix.get(p, j) * distanceSammon.get(p, j));
                        parcE2 += tempFraction;

                        tempFraction = centroids.get(p).get(q) - centroids.get(j).get(q);
                        tempFraction *= (distanceMatrix.get(p, j) - distanceSammon.get(p, j));
                        tempFraction /= distanceMatrix.get(p, j) * distanceSammon.get(p, j);
                        parcE += tempFraction;
                    }
                }

                parcE2 *= (-2 / c);
                parcE *= (-2 / c);
                // Dividing by the absolute value keeps the step opposite to the first derivative
                // even where the second derivative is negative.
                double delta = parcE / Math.abs(parcE2);
                tempMatrix[p][q] = centroids.get(p).get(q) - mf * delta;
            }
        }
        // New coordinates are copied in only after every point is computed, so each derivative
        // uses the positions from before this step.
        for (int i = 0; i < numberOfInstances; i++) {
            for (int j = 0; j < n; j++) {
                centroids.get(i).set(j, tempMatrix[i][j]);
            }
        }
    }

    /**
     * Synchronized, so concurrent builds on one instance run one at a time. With zero cycles the
     * points are left at their random start.
     */
    public synchronized SammonModel build(Instances data, SammonSettings settings) {

        int numberOfInstances = data.size();
        List<DoubleMatrix1D> centroids = new ArrayList<DoubleMatrix1D>();

        SammonModel model = new SammonModel(centroids, settings);

        DoubleMatrix2D distanceMatrix = DoubleFactory2D.denseMatrix(numberOfInstances, numberOfInstances);
        DoubleMatrix2D distanceSammon = DoubleFactory2D.denseMatrix(numberOfInstances, numberOfInstances);

        for (int i = 0; i < numberOfInstances; i++) {
            // Each coordinate starts uniformly random in [0, 1).
            DoubleMatrix1D vector = DoubleFactory1D.denseMatrix(settings.getN());
            for (int k = 0; k < settings.getN(); k++) {
                vector.set(k, Math.random());
            }
            centroids.add(vector);
        }

        System.out.println("***SAMMON POINTS (CENTROIDS) AFTER RANDOM INITIALIZATION***");
        for (int i = 0; i < numberOfInstances; i++) {
            Utils.print(centroids.get(i), System.out);
        }
        System.out.println("");

        // Only pairs i < j are computed, and each value is written to both (i, j) and (j, i).
        for (int i = 0; i < numberOfInstances - 1; i++) {
            for (int j = i + 1; j < numberOfInstances; j++) {
                distanceMatrix.set(i, j, distance(data.get(i), data.get(j)));
                distanceMatrix.set(j, i, distance(data.get(i), data.get(j)));
                distanceSammon.set(i, j, distance(centroids.get(i), centroids.get(j)));
                distanceSammon.set(j, i, distance(centroids.get(i), centroids.get(j)));
            }

        }
        System.out.println("");
        System.out.println("***DISTANCE MATRIX***");
        Utils.print(distanceMatrix, System.out);
        System.out.println("");

        System.out.println("***DISTANCE SAMMON***");
        Utils.print(distanceSammon, System.out);

        // The number of cycles is fixed by getMaxNumberOfCycles; there is no stop on a small
        // error.
        for (int iter = 0; iter < settings.getMaxNumberOfCycles(); iter++) {

            adjustSammon(settings, centroids, distanceMatrix, distanceSammon, numberOfInstances);

            // distanceSammon must be refreshed after every step, because the next adjustSammon
            // call and countError read it.
            for (int i = 0; i < numberOfInstances - 1; i++) {
                for (int j = i + 1; j < numberOfInstances; j++) {
                    distanceSammon.set(i, j, distance(centroids.get(i), centroids.get(j)));
                    distanceSammon.set(j, i, distance(centroids.get(i), centroids.get(j)));
                }
            }
            double error = countError(distanceMatrix, distanceSammon, numberOfInstances);
            System.out.println("**ERROR** (iteration " + (iter + 1) + ") = " + error);
            System.out.println("");
            System.out.println("DISTANCE SAMMON AFTER " + (iter + 1) + "th ITERATION");
            Utils.print(distanceSammon, System.out);
            System.out.println("");
            System.out.println("***DISTANCE MATRIX***");
            Utils.print(distanceMatrix, System.out);
        }
        return model;
    }

}
