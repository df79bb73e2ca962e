/*
 * Stores the set in the first size slots of an array kept in ascending order. add finds the
 * insertion point by binary search, grows the array when it is full and shifts the larger values
 * up one slot. So get(i) is the i-th smallest, and contains is a binary search as well.
 */
package org.obvetia.util;

import java.io.Serializable;

/**
 * A set of ints kept sorted in ascending order without duplicates; get(i) is the i-th smallest.
 */
public class IntSet implements Serializable {

    protected int[] elements;
    protected int size = 0;

    private static final long serialVersionUID = 4427186337716413953L;

    public IntSet() {
        this(4);
    }

    public IntSet(int capacity) {
        elements = new int[capacity];
    }

    public IntSet(IntSet set) {
        elements = java.util.Arrays.copyOf(set.elements, Math.max(set.size, 1));
        size = set.size;
    }

    /**
     * Returns false when the value was already there.
     */
    public boolean add(int value) {
        // The upper bound is size - 1 because Arrays.binarySearch takes it as inclusive. On an
        // empty set that bound is -1, an empty range, and the result -1 gives insertion point 0.
        int k = Arrays.binarySearch(elements, value, 0, size - 1);
        if (k >= 0) {
            return false;
        }
        // Example: with 2, 5 and 9 stored, adding 7 makes the search return -3, so k is 2; 9 moves
        // to slot 3 and 7 goes into slot 2.
        k = -k - 1;
        elements = Arrays.ensureCapacity(elements, size + 1);
        System.arraycopy(elements, k, elements, k + 1, size - k);
        elements[k] = value;
        size++;
        return true;
    }

    public boolean addAll(IntSet set) {
        boolean changed = false;
        for (int i = 0; i < set.size; i++) {
            changed |= add(set.elements[i]);
        }
        return changed;
    }

    public boolean contains(int value) {
        return Arrays.binarySearch(elements, value, 0, size - 1) >= 0;
    }

    public int get(int position) {
        if (position >= size) {
            throw new IndexOutOfBoundsException("Position: " + position + ", size: " + size);
        }
        return elements[position];
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int first() {
        return get(0);
    }

    public int last() {
        return get(size - 1);
    }

    /**
     * Only the count resets; the array keeps its length and old values, and later adds overwrite
     * them.
     */
    public void clear() {
        size = 0;
    }
}
