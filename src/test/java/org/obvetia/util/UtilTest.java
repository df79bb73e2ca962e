/*
 * Checks the utility classes one by one with small literal inputs whose results are worked out by
 * hand: a sorted int set, range binary search and comparator sort over int arrays, resizing of
 * sparse vectors and matrices, a string-keyed map's agreement with HashMap, the variable-length
 * number encoder and an insertion-ordered hash set. Arrays here resolves to the class in this
 * package, since java.util.Arrays is not imported.
 */
package org.obvetia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.obvetia.util.matrix.DoubleFactory1D;
import org.obvetia.util.matrix.DoubleFactory2D;
import org.obvetia.util.matrix.DoubleMatrix1D;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class UtilTest {

    @Test
    public void intSetStaysSortedWithoutDuplicates() {
        IntSet set = new IntSet();
        // The input repeats 2 and 7, leaving {0, 2, 7, 9}: size 4, first 0, last 9, and 7 at index
        // 2.
        for (int value : new int[] {7, 2, 9, 2, 0, 7})
            set.add(value);
        assertEquals(4, set.size());
        assertEquals(0, set.first());
        assertEquals(9, set.last());
        assertEquals(7, set.get(2));
        assertTrue(set.contains(2) && !set.contains(3));
        // The copy gains 5 while set is unchanged; addAll then gives {0, 2, 5, 7, 9}, which moves
        // 5 to index 2.
        IntSet other = new IntSet(set);
        other.add(5);
        set.addAll(other);
        assertEquals(5, set.size());
        assertEquals(5, set.get(2));
        set.clear();
        assertTrue(set.isEmpty());
    }

    /** to is inclusive, so from - 1 is an empty range; a miss gives -(insertion point) - 1. */
    @Test
    public void binarySearchRangeAndMisses() {
        int[] a = {1, 4, 7, 9};
        // 7 lies inside a[0..3] at index 2.
        assertEquals(2, Arrays.binarySearch(a, 7, 0, 3));
        // 5 belongs between 4 and 7, so the insertion point is 2 and the result is -2 - 1 = -3.
        assertEquals(-3, Arrays.binarySearch(a, 5, 0, 3));
        // 10 is past all four values: insertion point 4, result -5.
        assertEquals(-5, Arrays.binarySearch(a, 10, 0, 3));
        // to = -1 is one below from = 0, an empty range, so the insertion point is from = 0 and
        // the result is -1.
        assertEquals(-1, Arrays.binarySearch(a, 4, 0, -1));
        // A range from 2 to 1 is empty, so the insertion point is 2, which gives -3.
        assertEquals(-3, Arrays.binarySearch(a, 9, 2, 1));
    }

    @Test
    public void sortOrdersARangeByTheComparator() {
        final double[] score = {0.5, 0.1, 0.9, 0.1, 0.3};
        int[] indices = {0, 1, 2, 3, 4};
        // Only positions 1 to 3 move here, so this end is exclusive: their indices 1, 2, 3 have
        // scores 0.1, 0.9, 0.1 and become 1, 3, 2, while position 4 stays. The tied 1 and 3 keep
        // their original order.
        Arrays.sort(indices, 1, 4, (a, b) -> Double.compare(score[a], score[b]));
        assertArrayEquals(new int[] {0, 1, 3, 2, 4}, indices);
        // The reversed comparator orders by descending score, 0.9, 0.5, 0.3, 0.1, 0.1, which gives
        // indices 2, 0, 4, 1, 3, with ties again in their original order.
        Arrays.sort(indices, (a, b) -> Double.compare(score[b], score[a]));
        assertArrayEquals(new int[] {2, 0, 4, 1, 3}, indices);
    }

    /** Sparse vectors grow and shrink their arrays as values come and go. */
    @Test
    public void sparseVectorsKeepTheirValuesAcrossGrowth() {
        DoubleMatrix1D vector = DoubleFactory1D.sparseIndexedMatrix(100);
        // i takes the values 99, 96, down to 0, which is 34 values, each stored as i + 1 so that
        // none is zero.
        for (int i = 99; i >= 0; i -= 3)
            vector.set(i, i + 1);
        assertEquals(34, vector.cardinality());
        assertEquals(100, vector.get(99), 0);
        assertEquals(0, vector.get(98), 0);
        vector.set(99, 0);
        // Index 99 is zeroed first. Keeping indices 0 to 49 leaves the multiples of 3 from 0 to
        // 48, which is 17 entries.
        vector.setSize(50);
        assertEquals(17, vector.cardinality());
        assertEquals(49, vector.get(48), 0);
    }

    /** A sparse matrix shrunk to fewer columns drops the entries past them. */
    @Test
    public void sparseMatrixShrinksItsColumns() {
        DoubleMatrix2D matrix = DoubleFactory2D.sparseRowIndexedMatrix(2, 4);
        // (0, 3) lies past the two columns that setSize keeps and (1, 1) lies inside, so one entry
        // survives and row 0 ends empty.
        matrix.set(0, 3, 5);
        matrix.set(1, 1, 2);
        matrix.setSize(2, 2);
        assertEquals(1, matrix.cardinality());
        assertEquals(2, matrix.get(1, 1), 0);
        assertEquals(0, matrix.viewRow(0).cardinality());
    }

    @Test
    public void stringMapHashesAsAnEqualMap() {
        StringMap<Integer> map = new StringMap<Integer>();
        map.put("ab", 1);
        map.put("abc", 2);
        // The copy holds the same entries. The two asserts check equality from HashMap's side and
        // that both hash codes agree.
        HashMap<String, Integer> other = new HashMap<String, Integer>(map);
        assertEquals(other, map);
        assertEquals(other.hashCode(), map.hashCode());
    }

    @Test
    public void streamEncoderRoundTripsEveryNumber() throws Exception {
        // The values straddle 127/128 and 16383/16384, plus the extremes and negatives, for both
        // ints and shorts.
        int[] ints = {0, 1, 127, 128, 16383, 16384, Integer.MAX_VALUE, -1, Integer.MIN_VALUE};
        short[] shorts = {0, 5, 127, 128, Short.MAX_VALUE, -1, Short.MIN_VALUE};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : ints)
            StreamEncoder.writeInt(out, value);
        for (short value : shorts)
            StreamEncoder.writeShort(out, value);
        // 127 takes one byte and 128 takes two, so the length varies with the value.
        assertEquals(1, encodedLength(127));
        assertEquals(2, encodedLength(128));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        for (int value : ints)
            assertEquals(value, StreamEncoder.readInt(in));
        for (short value : shorts)
            assertEquals(value, StreamEncoder.readShort(in));
        // Reading every value back in write order with no bytes left over shows that each read
        // consumes exactly what its write produced.
        assertEquals(0, in.available());
    }

    static int encodedLength(int value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamEncoder.writeInt(new DataOutputStream(bytes), value);
        return bytes.size();
    }

    @Test
    public void hashIndexedSetAppendsOnce() {
        HashIndexedSet<String> set = new HashIndexedSet<String>();
        assertTrue(set.add("b"));
        assertTrue(set.add("a"));
        assertFalse(set.add("b"));
        // Iteration follows insertion order: the repeated "b" neither moves nor is added twice,
        // and the set equals a List of the same order.
        assertEquals(List.of("b", "a"), set);
        assertEquals(1, set.indexOf("a"));
        assertEquals(-1, set.indexOf("c"));
    }
}
