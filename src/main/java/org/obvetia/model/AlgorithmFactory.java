/*
 * Holds a static createInstance method that takes an algorithm name string and returns an
 * Algorithm.
 */
package org.obvetia.model;

public class AlgorithmFactory {

    public static Algorithm createInstance(String algorithm) {
        return null;
    }
}
