package org.obvetia.document;

import java.io.Serializable;

/**
 * The <code>Descriptor</code> class is used to describe a specific document.
 * Most notably, a descriptor may be used to define a specific category that a
 * document belongs to. Since no formal definition of a document index exists,
 * this class gives a basic foundation on which to work with when dealing with
 * document indexes.
 * <p>
 * The Descriptor class provides the basic functionality of an XML qualified
 * name, but the link to all of the other names within the class hierarchy is
 * removed. An explicit namespace may be used, however no check to ensure that
 * the namespace is valid is made.
 */
public class Descriptor implements Serializable, Comparable<Descriptor> {

    /**
     * The qualified name is the namespace and name joined directly. Namespace "a" with name "b"
     * therefore equals name "ab" with no namespace.
     */
    protected String name;

    protected String namespace = null;


    protected Descriptor() { }

    public Descriptor(String name) {
        this.name = name;
    }

    public Descriptor(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public String getQualifiedName() {
        return (namespace != null ? namespace + name : name);
    }

    public String getNamespaceURI() {
        return namespace;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }

    /**
     * Ordering by qualified name agrees with equals and hashCode.
     */
    public int compareTo(Descriptor index) {
        return getQualifiedName().compareTo(index.getQualifiedName());
    }

    @Override
    public int hashCode() {
        // Must agree with equals, which compares qualified names.
        return getQualifiedName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof Descriptor)
            return (getQualifiedName().equals(
                    ((Descriptor)obj).getQualifiedName()));
        else
            return false;
    }

    private static final long serialVersionUID = 7534991792817225271L;

}
