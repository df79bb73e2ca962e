/*
 * Keeps the spans of one annotation scheme in a sorted list without duplicates, relying on the
 * Span ordering so every lookup is a binary search. Each insertion is checked against the search's
 * insertion point, and subSet slices the sorted list into a view covering a given span's bounds.
 */
package org.obvetia.analysis;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.obvetia.util.IndexedSet;

public class AnnotationLayer<E extends Span> extends AbstractList<E>
        implements IndexedSet<E>
{
    public static final String TOKENS = "org.obvetia.analysis.tokens";
    public static final String SENTENCES = "org.obvetia.analysis.sentences";

    protected String scheme;

    protected List<E> elements;

    public AnnotationLayer(String scheme) {
        this.scheme = scheme;
        this.elements = new ArrayList<E>();
    }

    public AnnotationLayer(String scheme, int initialCapacity) {
        this.scheme = scheme;
        this.elements = new ArrayList<E>(initialCapacity);
    }

    /**
     * addAll goes through add(E), which AbstractList turns into add(size(), e), so the collection
     * must already be sorted and duplicate-free or an IllegalArgumentException is thrown.
     */
    public AnnotationLayer(String scheme, Collection<? extends E> c) {
        this.scheme = scheme;
        this.elements = new ArrayList<E>(c.size());

        addAll(c);
    }

    public int size() {
        return elements.size();
    }

    public void clear() {
        elements.clear();
    }

    public String scheme() {
        return scheme;
    }

    public E get(int index) {
        return elements.get(index);
    }

    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    public int indexOf(Object obj) {
        int index;

        if (!(obj instanceof Span) || (index = indexOf((Span) obj)) < 0) {
            return -1;
        } else {
            return index;
        }
    }

    public int lastIndexOf(Object obj) {
        // Because elements are unique, the first match is also the last.
        return indexOf(obj);
    }

    // elements are kept sorted and unique; insertion must happen at the sorted position
    public void add(int index, E span) {
        int k = indexOf(span);

        if (k >= 0) {
            throw new IllegalArgumentException("Duplicate elements are not allowed.");
        } else if (index != (-k - 1)) {
            throw new IllegalArgumentException("Element is out of order.");
        }

        elements.add(index, span);
    }

    public boolean remove(Object obj) {
        int index = indexOf(obj);

        if (index >= 0) {
            elements.remove(index);
            return true;
        }

        return false;
    }

    public E remove(int index) {
        return elements.remove(index);
    }

    /**
     * The argument span is changed during the two searches and restored before returning. The
     * result shares storage with this layer through subList, so changes to either show in the
     * other.
     */
    public AnnotationLayer<E> subSet(Span span) {
        // backup start and end
        int start = span.start;
        int end = span.end;

        // look for the position of the first span within the bounds of span
        span.end = start;
        int startIndex = indexOf(span);
        span.end = end;

        // look for the position just past the last span within the bounds of span
        span.start = end;
        int endIndex = indexOf(span);
        span.start = start;

        if (startIndex < 0) {
            // An absent probe span yields its insertion point, which is where the first span
            // inside the bounds begins.
            startIndex = - startIndex - 1;
        }

        if (endIndex < 0) {
            endIndex = - endIndex - 1;
        }

        AnnotationLayer<E> subSet = new AnnotationLayer<E>(scheme);
        subSet.elements = elements.subList(startIndex, endIndex);

        return subSet;
    }

    protected int indexOf(int index) {
        return indexOf(new Span(index, index));
    }

    @SuppressWarnings("unchecked")
    protected int indexOf(Span span) {
        return Collections.binarySearch((List) elements, span);
    }
}
