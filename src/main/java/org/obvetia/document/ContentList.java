/*
 * Array-backed list of Content that keeps each child's parent link in step with membership.
 * Insertion gives the child this list's Parent, while removal, replacement and clear set it to
 * null. A child that already has a parent is refused. The backing array is transient, and custom
 * serialization writes only the live elements.
 */
package org.obvetia.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

import org.obvetia.util.Arrays;

/**
 * The <code>ContentList</code> class handles the caching of the nodes doing a
 * fast, cheap caching system like the <code>ArrayList</code> class. These nodes
 * can be serialized if all of it's contents are serializable as well.
 */
public class ContentList extends AbstractList<Content>
        implements RandomAccess, Serializable {

    /**
     * Live element count; the array may be longer.
     */
    private int size;

    private transient Content[] elements;

    private Parent parent;

    /**
     * Constructs an empty content list.
     */
    public ContentList(Parent parent) {
        this.parent = parent;
    }

    // AbstractList
    public int size() {
        return size;
    }

    /**
     * Checked against size rather than array length, so spare capacity is never exposed.
     */
    public Content get(int index) {
        if ((index < 0) || (index >= size))
            throw new IndexOutOfBoundsException();
        return elements[index];
    }

    /**
     * The replacement is checked before the old child is detached, so a refused call changes
     * nothing; modCount stays the same because size does not change.
     */
    public Content set(int index, Content content) {
        if ((index < 0) || (index >= size))
            throw new IndexOutOfBoundsException();
        checkParent(content);
        Content prev = elements[index];
        prev.setParent(null);
        elements[index] = content;
        content.setParent(parent);
        return prev;
    }

    /**
     * index == size appends, and AbstractList.add(E) routes here. Inserting at 1 into a list of 3
     * shifts elements 1 and 2 up to 2 and 3.
     */
    public void add(int index, Content content) {
        if ((index < 0) || (index > size))
            throw new IndexOutOfBoundsException();
        checkParent(content);
        modCount++;
        ensureCapacity(size + 1);
        content.setParent(parent);
        if (index == size)
            elements[size] = content;
        else {
            System.arraycopy(elements, index, elements, index + 1, size - index);
            elements[index] = content;
        }
        size++;
    }

    /**
     * Removing index 1 from 4 elements moves 2 of them; the freed last slot is nulled.
     */
    public Content remove(int index) {
        if ((index < 0) || (index >= size))
            throw new IndexOutOfBoundsException();
        modCount++;
        Content child = elements[index];
        child.setParent(null);
        int numMoved = size - index - 1;
        if (numMoved > 0)
            System.arraycopy(elements, index + 1, elements, index, numMoved);
        elements[--size] = null;
        return child;
    }

    /**
     * The array is kept, so its capacity is reused.
     */
    public void clear() {
        modCount++;
        for (int i = 0; i < size; i++)
            elements[i].setParent(null);
        size = 0;
    }

    /**
     * Resizes the array if it needs more size for the new <code>Content</code>.
     */
    public void ensureCapacity(int size) {
        // The first allocation is exactly the requested size.
        if (this.elements == null)
            this.elements = new Content[size];
        else
            this.elements = (Content[]) Arrays.ensureCapacity(
                    elements, size);
    }

    /**
     * Trim the capacity of the array.
     */
    public void trimToSize() {
        // An empty list drops its array; ensureCapacity creates a new one on the next add.
        if (size == 0)
            this.elements = null;
        else
            this.elements = (Content[]) Arrays.trimToCapacity(
                    elements, size);
    }

    /**
     * A child may belong to one parent only, so it must be removed from the old one first.
     */
    protected void checkParent(Content child) {
        if (child.getParent() != null)
            throw new IllegalArgumentException("The content already has an " +
                    "existing parent.");
    }

    // Serialization
    private void writeObject(ObjectOutputStream s) throws IOException {
        // Writes size and parent, then exactly size elements in order.
        s.defaultWriteObject();
        for (int i = 0; i < size; i++)
            s.writeObject(elements[i]);
    }

    private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Rebuilds the array with exactly size slots.
        if (size == 0)
            this.elements = null;
        else {
            this.elements = new Content[size];
            for (int i = 0; i < size; i++)
                elements[i] = (Content) s.readObject();
        }
    }

}
