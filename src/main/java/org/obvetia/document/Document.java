/*
 * Root of a document tree: a Parent but not Content, so it cannot be placed inside another node.
 * Besides its children it holds a URI, an insertion-ordered set of descriptors and an
 * insertion-ordered attribute map.
 */
package org.obvetia.document;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The <code>Document</code> class is used to reference a generic document for
 * use in the data mining and document retrieval processes.
 *
 * @see Descriptor
 * @see Section
 * @see Text
 */
public class Document extends Parent {

    protected String uri;

    protected Set<Descriptor> descriptors;

    protected Map<String,Object> attributes;


    public Document(String uri) {
        this.uri = uri;
        descriptors = new LinkedHashSet<Descriptor>();
        attributes = new LinkedHashMap<String,Object>();
    }


    public String getDocumentURI() {
        return uri;
    }

    public Object addAttribute(String name, Object value) {
        // Returns the value previously stored under name, or null.
        return attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Object removeAttribute(String name) {
        return attributes.remove(name);
    }

    public Map<String,Object> getAttributes() {
        // A live map; changes made through it affect this document.
        return attributes;
    }

    public boolean addDescriptor(Descriptor index) {
        // Returns false when an equal descriptor, compared by qualified name, is already present.
        return descriptors.add(index);
    }

    public boolean removeDescriptor(Descriptor index) {
        return descriptors.remove(index);
    }

    public Set<Descriptor> getDescriptors() {
        return descriptors;
    }

    protected final static long serialVersionUID = 23083911926612601L;

}
