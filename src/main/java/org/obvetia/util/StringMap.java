/*
 * Maps string keys to values by storing each key as a path of one-character nodes below a root, so
 * keys that share a prefix share nodes. put, get, containsKey and remove all descend from the
 * root, using a binary search over each node's children, which are kept sorted by character. put
 * grows missing branches through addLeaf, and remove prunes branches that no longer lead to a
 * value through removeLeaf. A node marks a stored key by holding a non-null value, with two shared
 * sentinels standing for a null value and for a value equal to its own key. The entry set iterates
 * the nodes themselves in key order, and custom serialization writes the tree in preorder and
 * rebuilds it with parent links.
 */
package org.obvetia.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * This map implementation uses a prefix tree, or Trie, to store strings.
 * <p/>
 * As entries are removed from the map, memory is reclaimed.
 */
public class StringMap<V> extends AbstractMap<String, V> implements Serializable {

    /**
     * Number of nodes holding a non-null value; it is the only instance field written by default
     * serialization.
     */
    protected int size = 0;
    protected transient Node<V> root = new Node<V>();
    /**
     * Raised by a new key, a removal or clear, so an EntryIterator made earlier fails on its next
     * call; replacing an existing key's value leaves it unchanged.
     */
    protected transient int modCount;

    public int size() {
        return size;
    }

    @Override
    public void clear() {
        size = 0;
        modCount++;
        // Detaching the children drops the whole tree at once; the root object is kept because
        // every lookup starts from it.
        root.value = null;
        root.nodes = null;
    }

    @Override
    public boolean containsKey(Object key) {
        Node<V> n = getNode(key);
        // A node can exist only as a path to longer keys, with a null value, and such a node is
        // not a key.
        return n != null && n.value != null;
    }

    @Override
    public V get(Object key) {
        Node<V> n = getNode(key);
        return n != null ? n.getValue() : null;
    }

    @Override
    public V put(String key, V value) {
        // A null key is refused before the counts below change.
        Objects.requireNonNull(key);
        Node<V> node = root;
        // Both counters are raised before it is known whether the key is new, because the two
        // addLeaf branches below return early; if the key already exists they are lowered again
        // after the loop.
        size++;
        modCount++;

        // Each character either descends to an existing child or, at the first miss, hands the
        // rest of the key to addLeaf; the empty key never enters the loop and lands on the root
        // itself.
        for (int n, k = 0; k < key.length(); k++) {
            if (node.nodes == null) {
                addLeaf(node, 0, key, k, value);
                return null;
            }

            n = binarySearch(node.nodes, key.charAt(k));
            if (n < 0) {
                // A negative result encodes the insertion point, e.g. -2 means index 1, so
                // inserting there keeps the children sorted.
                addLeaf(node, -(n + 1), key, k, value);
                return null;
            } else {
                node = node.nodes[n];
            }
        }

        // The whole path already existed; if it held a value this is a replacement, so the early
        // increments are undone.
        if (node.value != null) {
            size--;
            modCount--;
        }

        V oldValue = node.getValue();
        node.setValue(value);
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V remove(Object key) {
        Node<V> n = getNode(key);
        if (n != null && n.value != null) {
            V oldValue = n.getValue();
            // Clearing the value removes the key while the node may remain as a prefix of longer
            // keys.
            n.value = null;
            size--;
            modCount++;
            // The root node is never detached from the tree
            if (n.nodes == null && n != root) {
                // A valueless leaf leads nowhere, so removeLeaf cuts it along with any valueless
                // single-child ancestors.
                removeLeaf(n);
            }
            return oldValue;
        }
        return null;
    }

    public Set<Map.Entry<String, V>> entrySet() {
        // The set reads the map's counter for its size and walks the current tree on each
        // iterator; its entries are the tree nodes, so setValue on an entry writes into the map.
        return new AbstractSet<Map.Entry<String, V>>() {
            public int size() {
                return size;
            }

            public Iterator<Map.Entry<String, V>> iterator() {
                return new EntryIterator();
            }
        };
    }

    /**
     * Sentinels compared by identity: NULL_VALUE marks a key mapped to null so that the node still
     * counts as present, and KEY_VALUE stands for a value equal to the key, which getValue
     * rebuilds from the path.
     */
    private static final Object KEY_VALUE = new Object();
    private static final Object NULL_VALUE = new Object();

    /**
     * One-byte tags written before each node's value in the serialized form, telling readNode
     * which of the four value forms follows.
     */
    private static final byte TC_NULL = (byte) 'p';
    private static final byte TC_NULL_VALUE = (byte) 'q';
    private static final byte TC_KEY_VALUE = (byte) 'r';
    private static final byte TC_OBJECT = (byte) 's';

    /**
     * Trie nodes. Nodes may have either KEY_VALUE or NULL_VALUE as their value
     * to reduce memory usage. If this is the case, or a Node's value is not
     * null, then the Node has an intrinsic value that represents a valid key
     * within the map.
     */
    public static class Node<V> implements Map.Entry<String, V> {

        /**
         * Character on the edge from the parent; the root's character is never part of any key.
         */
        char key;
        Object value;
        Node<V> parent;
        /**
         * Children sorted ascending by character so binarySearch works, and null when there are
         * none.
         */
        Node<V>[] nodes;

        Node() {
        }

        Node(Node<V> parent, char key) {
            this.key = key;
            this.parent = parent;
        }

        /**
         * Rebuilds the key on every call by walking parent links up to the root and prepending
         * each character, e.g. the node c under a and b yields "abc"; the root, which has no
         * parent, adds nothing.
         */
        public String getKey() {
            StringBuilder str = new StringBuilder(key);
            for (Node n = this; n.parent != null; n = n.parent) {
                str.insert(0, n.key);
            }

            return str.toString();
        }

        @SuppressWarnings("unchecked")
        public V getValue() {
            return value == KEY_VALUE ? (V) getKey() : value == NULL_VALUE ? null : (V) value;
        }

        public V setValue(V value) {
            V oldValue = getValue();
            // Null becomes NULL_VALUE so the node still marks a key; a value equal to the key
            // string becomes KEY_VALUE, e.g. setValue("ab") on the node for "ab" keeps only the
            // sentinel.
            this.value = value == null ? NULL_VALUE : getKey().equals(value) ? KEY_VALUE : value;
            return oldValue;
        }

        /**
         * Follows the Map.Entry contract, so a node equals any entry with the same key and value,
         * including entries of other maps.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj instanceof Map.Entry) {
                return getKey().equals(((Map.Entry) obj).getKey())
                        && Objects.equals(getValue(), ((Map.Entry) obj).getValue());
            } else {
                return false;
            }
        }

        /**
         * Key hash XOR value hash, as Map.Entry requires; a null value hashes as 0.
         */
        public int hashCode() {
            return getKey().hashCode() ^ Objects.hashCode(getValue());
        }
    }

    /**
     * One level of the iterator's explicit stack: a node with two or more children, the index of
     * the child being explored, and a link to the branch point above it.
     */
    private static class PathElement {

        Node node;
        int index = 0;
        PathElement prev;


        PathElement(PathElement prev, Node node) {
            this.prev = prev;
            this.node = node;
        }

        /**
         * True while a later sibling remains; nextNode advances index before reading it.
         */
        boolean hasNextNode() {
            return index + 1 < node.nodes.length;
        }

        Node nextNode() {
            return node.nodes[++index];
        }
    }

    /**
     * Walks the tree depth first, visiting a node before its children and the children in
     * character order, so a key comes before its extensions; e.g. "a", "ab" and "b" come out in
     * that order. remove is not supported.
     */
    protected class EntryIterator implements Iterator<Map.Entry<String, V>> {

        Node<V> next = null;
        PathElement stack = null;
        int expectedModCount;


        EntryIterator() {
            expectedModCount = modCount;
            // The root holds the empty key, so it is the first entry when it has a value.
            next = root.value != null ? root : nextValue(root);
        }

        public boolean hasNext() {
            return next != null;
        }

        public Map.Entry<String, V> next() {
            if (expectedModCount != modCount) {
                throw new ConcurrentModificationException();
            } else if (next == null) {
                throw new NoSuchElementException();
            }

            Node<V> current = next;
            // Looking ahead here lets hasNext be a null check; continuing from current also
            // descends into its children.
            next = nextValue(current);

            return current;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        @SuppressWarnings("unchecked")
        Node<V> nextValue(Node node) {
            Node<V> next;
            for (; ; ) {
                if (node.nodes != null) {
                    if (node.nodes.length > 1) {
                        stack = new PathElement(stack, node);
                    }
                    next = (Node<V>) node.nodes[0];
                } else if (stack == null) {
                    break;
                } else {
                    // Unwind every exhausted branch point
                    while (!stack.hasNextNode()) {
                        stack = stack.prev;
                        if (stack == null) {
                            return null;
                        }
                    }

                    next = (Node<V>) stack.nextNode();
                }

                // Valueless nodes are only paths, so the walk continues from them.
                if (next.value != null) {
                    return next;
                } else {
                    node = next;
                }
            }

            return null;
        }
    }

    /**
     * Returns the node at the end of the key's path even if it holds no value, or null when the
     * path stops early or obj is not a String; callers check the value themselves.
     */
    protected Node<V> getNode(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }

        Node<V> node = root;
        String key = (String) obj;
        for (int n, k = 0; k < key.length(); k++) {
            if (node.nodes == null) {
                return null;
            }

            n = binarySearch(node.nodes, key.charAt(k));
            if (n < 0) {
                return null;
            } else {
                node = node.nodes[n];
            }
        }
        return node;
    }

    // Add key as leaf of parent.
    private static <V> void addLeaf(Node<V> parent, int nodeIndex, String key, int keyIndex, V value) {

        int k = keyIndex;
        Node<V> node = new Node<V>(parent, key.charAt(k++));

        // The new child goes at nodeIndex, the insertion point from binarySearch or 0 for a
        // childless parent, and the existing children are copied around it in order.
        if (parent.nodes != null) {
            Node<V>[] newNodes = new Node[parent.nodes.length + 1];
            int j = 0;
            for (int i = 0; i < newNodes.length; i++) {
                newNodes[i] = i == nodeIndex ? node : parent.nodes[j++];
            }

            parent.nodes = newNodes;
        } else {
            parent.nodes = new Node[]{node};
        }

        // Each remaining character becomes a single child of the previous node, and only the last
        // node gets the value; e.g. adding "abc" below an empty root creates a, b and c and sets
        // c.
        parent = node;
        while (k < key.length()) {
            node = new Node<V>(parent, key.charAt(k++));
            parent.nodes = new Node[]{node};
            parent = node;
        }

        node.setValue(value);
    }

    /**
     * Climbs from a valueless leaf past ancestors that hold no value and have only this one child,
     * stopping below the root, then cuts the topmost such node from its parent; e.g. with only
     * "abc" stored, removing it climbs from c to a and empties the root's children.
     */
    private void removeLeaf(Node<V> node) {

        Node<V> parent;
        // The loop's last test assigns parent, so afterwards parent is node's parent even when the
        // climb stops at the root.
        while ((parent = node.parent) != root && node.parent.value == null && node.parent.nodes.length <= 1) {
            node = parent;
        }

        // A parent left with no children gets null, keeping the rule that a childless node has
        // null children.
        if (parent.nodes.length == 1) {
            parent.nodes = null;
        } else {
            Node<V>[] newNodes = new Node[parent.nodes.length - 1];
            for (int i = 0, j = 0; i < parent.nodes.length; i++) {
                if (parent.nodes[i] != node) {
                    newNodes[j++] = parent.nodes[i];
                }
            }

            parent.nodes = newNodes;
        }
    }

    // Binary search in Nodes
    private static int binarySearch(Node[] array, char key) {
        // Binary search over the children's characters; on a miss it returns -(insertion point +
        // 1), which is always negative, e.g. searching 'c' in [a, b] returns -3.
        int mid, from = 0, to = array.length - 1;

        while (from <= to) {
            mid = (from + to) / 2;
            char midVal = array[mid].key;

            if (midVal < key) {
                from = mid + 1;
            } else if (midVal > key) {
                to = mid - 1;
            } else {
                return mid;
            }
        }

        return -(from + 1);
    }

    private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException {
        // Write out element count, and any hidden stuff
        s.defaultWriteObject();
        // The transient tree follows size as a preorder stream of nodes.
        writeNode(root, s);
    }

    @SuppressWarnings("unchecked")
    private void writeNode(Node n, java.io.ObjectOutputStream s) throws java.io.IOException {
        // Each node is written as its character, a value tag with the object only for ordinary
        // values, and then its child count and each child in turn; the sentinels are plain Objects
        // matched by identity, so they travel as tags. Recursion depth grows with the longest key.
        s.writeChar(n.key);
        if (n.value == null) {
            s.writeByte(TC_NULL);
        } else if (n.value == NULL_VALUE) {
            s.writeByte(TC_NULL_VALUE);
        } else if (n.value == KEY_VALUE) {
            s.writeByte(TC_KEY_VALUE);
        } else {
            s.writeByte(TC_OBJECT);
            s.writeObject(n.value);
        }

        if (n.nodes != null) {
            s.writeInt(n.nodes.length);
            for (int i = 0; i < n.nodes.length; i++) {
                writeNode(n.nodes[i], s);
            }
        } else {
            s.writeInt(0);
        }
    }

    private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
        // Read in size, and any hidden stuff
        s.defaultReadObject();
        // modCount is transient, so it restarts at 0.
        root = readNode(s);
    }

    @SuppressWarnings("unchecked")
    private Node readNode(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
        Node n = new Node();
        n.key = s.readChar();
        int tc = s.readByte();
        if (tc == TC_NULL) {
            n.value = null;
        } else if (tc == TC_NULL_VALUE) {
            n.value = NULL_VALUE;
        } else if (tc == TC_KEY_VALUE) {
            n.value = KEY_VALUE;
        } else {
            n.value = s.readObject();
        }

        int count = s.readInt();
        if (count != 0) {
            n.nodes = new Node[count];
            for (int i = 0; i < n.nodes.length; i++) {
                n.nodes[i] = readNode(s);
                // Parent links are not in the stream, so each child is linked back here; getKey
                // and removeLeaf depend on them.
                n.nodes[i].parent = n;
            }
        }
        return n;
    }
}
