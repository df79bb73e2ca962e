package org.obvetia.document;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * The <code>DescendantIterator</code> iterates over all descendants of a
 * parent. It keeps a queue of content iterators, one for each parent whose
 * content has not been fully visited yet; the content of a child parent is
 * appended to the queue when that child is returned.
 */
class DescendantIterator implements Iterator<Content> {

    private ListIterator<Content> iterator = null;

    /**
     * Used as a FIFO, so descendants come out level by level: all children, then grandchildren.
     */
    private Queue<ListIterator<Content>> queue =
            new LinkedList<ListIterator<Content>>();


    public DescendantIterator(Parent parent) {
        queue.add(parent.getContent().listIterator());
    }


    public void remove() {
        if (iterator == null)
            throw new IllegalStateException();
        // Removes the content most recently returned, through the list it came from.
        iterator.remove();
    }

    public boolean hasNext() {
        // Every queued iterator is checked, since the head may be exhausted while later ones are
        // not.
        for (Iterator<Content> i : queue)
            if (i.hasNext())
                return true;
        return false;
    }

    public Content next() {
        iterator = queue.peek();
        if (iterator == null)
            throw new NoSuchElementException();
        else if (!iterator.hasNext()) {
            // Drops the exhausted head and retries with the next queued list.
            queue.remove();
            return next();
        }
        else {
            Content content = iterator.next();
            if (content instanceof Parent)
                queue.add(((Parent)content).getContent().
                        listIterator());
            return content;
        }
    }

}
