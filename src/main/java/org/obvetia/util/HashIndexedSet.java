/*
 * Keeps distinct elements in an ArrayList in insertion order, next to a HashMap from each element
 * to its position. So get is a list read, while indexOf and contains are hash look-ups. add and
 * clear change both structures together, which keeps every position in the map matching the list.
 */
package org.obvetia.util;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.RandomAccess;

/**
 * An indexed set whose indexOf is a hash look-up.
 */
public class HashIndexedSet<E> extends AbstractList<E>
        implements IndexedSet<E>, RandomAccess, Serializable {

    protected ArrayList<E> elements;
    protected HashMap<E, Integer> indices;

    private static final long serialVersionUID = -6581349273625617930L;

    public HashIndexedSet() {
        this(16);
    }

    public HashIndexedSet(int initialCapacity) {
        elements = new ArrayList<E>(initialCapacity);
        indices = new HashMap<E, Integer>(initialCapacity);
    }

    public int size() {
        return elements.size();
    }

    public E get(int index) {
        return elements.get(index);
    }

    public int indexOf(Object obj) {
        Integer index = indices.get(obj);
        return (index != null) ? index : -1;
    }

    public boolean contains(Object obj) {
        return indices.containsKey(obj);
    }

    /**
     * Appends the element unless it is there already.
     */
    public boolean add(E element) {
        if (indices.containsKey(element)) {
            return false;
        }
        // The position is taken before the append, so the first element gets 0, the second gets 1,
        // and so on.
        indices.put(element, elements.size());
        elements.add(element);
        // Bumping modCount lets the iterators inherited from AbstractList fail fast when the set
        // changes under them.
        modCount++;
        return true;
    }

    public void clear() {
        elements.clear();
        indices.clear();
        modCount++;
    }
}
