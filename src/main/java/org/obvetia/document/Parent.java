/*
 * Holds an ordered list of Content children in a ContentList bound to this object, so every add or
 * remove through these methods also sets or clears the child's parent link. getDescendants walks
 * the whole subtree, queueing each child Parent's content behind the current level.
 */
package org.obvetia.document;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Parent implements Serializable {

    protected List<Content> content = new ContentList(this);

    public int getContentSize() {
        return content.size();
    }

    public void addContent(Content child) {
        content.add(child);
    }

    public void addContent(int index, Content child) {
        content.add(index, child);
    }

    public List<Content> getContent() {
        return content;
    }

    public Content getContent(int index) {
        return content.get(index);
    }

    public Iterator<Content> getDescendants() {
        return new DescendantIterator(this);
    }

    public void removeContent() {
        content.clear();
    }

    public Content removeContent(int index) {
        return content.remove(index);
    }

    /**
     * Removes the first equal child and clears its parent through remove(int).
     */
    public boolean removeContent(Content child) {
        return content.remove(child);
    }
    

    private static final long serialVersionUID = -5724844766937065020L;

}
