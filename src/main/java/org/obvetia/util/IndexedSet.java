package org.obvetia.util;

import java.util.List;

/**
 * A list that holds each element once. Adding appends at the end and leaves the set unchanged
 * when the element is already there, so an element keeps its index until it is removed.
 */
public interface IndexedSet<E> extends List<E> {
}
