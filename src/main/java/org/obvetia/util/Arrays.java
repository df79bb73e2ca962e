package org.obvetia.util;

import java.util.Collections;
import java.util.List;

import org.obvetia.util.math.IntComparator;

/**
 * Array helpers that java.util.Arrays lacks.
 */
public class Arrays {

    private Arrays() {
    }

    /**
     * A read-only list view of the array.
     */
    public static <T> List<T> asUnmodifiableList(T[] array) {
        return Collections.unmodifiableList(java.util.Arrays.asList(array));
    }

    public static void sort(int[] a, IntComparator c) {
        sort(a, 0, a.length, c);
    }

    /**
     * Sorts a[from..to), to exclusive, in the order that c gives the values. The sort is stable.
     */
    public static void sort(int[] a, int from, int to, IntComparator c) {
        Integer[] tmp = new Integer[to - from];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = a[from + i];
        }
        java.util.Arrays.sort(tmp, (x, y) -> c.compare(x, y));
        for (int i = 0; i < tmp.length; i++) {
            a[from + i] = tmp[i];
        }
    }

    /**
     * Searches the sorted range a[from..to], to INCLUSIVE; to = from - 1 is an empty range.
     * Returns the index of key, or -(insertion point) - 1 when it is missing.
     */
    public static int binarySearch(int[] a, int key, int from, int to) {
        int low = from;
        int high = to;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (a[mid] < key) {
                low = mid + 1;
            } else if (a[mid] > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }

    private static int grow(int length, int minCapacity) {
        return Math.max(minCapacity, length + (length >> 1) + 1);
    }

    /**
     * Returns the array itself when it holds minCapacity elements, else a longer copy.
     */
    public static int[] ensureCapacity(int[] array, int minCapacity) {
        return array.length >= minCapacity ? array
                : java.util.Arrays.copyOf(array, grow(array.length, minCapacity));
    }

    public static double[] ensureCapacity(double[] array, int minCapacity) {
        return array.length >= minCapacity ? array
                : java.util.Arrays.copyOf(array, grow(array.length, minCapacity));
    }

    /**
     * The copy has the runtime type of the array.
     */
    public static Object[] ensureCapacity(Object[] array, int minCapacity) {
        return array.length >= minCapacity ? array
                : java.util.Arrays.copyOf(array, grow(array.length, minCapacity));
    }

    /**
     * Returns the array itself when it is no longer than capacity, else a copy of that length.
     */
    public static int[] trimToCapacity(int[] array, int capacity) {
        return array.length <= capacity ? array : java.util.Arrays.copyOf(array, capacity);
    }

    public static double[] trimToCapacity(double[] array, int capacity) {
        return array.length <= capacity ? array : java.util.Arrays.copyOf(array, capacity);
    }

    public static Object[] trimToCapacity(Object[] array, int capacity) {
        return array.length <= capacity ? array : java.util.Arrays.copyOf(array, capacity);
    }
}
