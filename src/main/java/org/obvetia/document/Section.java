/*
 * A named, optionally namespaced node that is both Parent and Content, so sections can nest. Its
 * qualified name is the namespace and the name joined directly, with no separator.
 */
package org.obvetia.document;

public class Section extends Parent implements Content {

    private String name, namespace;

    private Parent parent;


    public Section(String name) {
        this(name, (String)null);
    }

    public Section(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    public Section(String name, Content content) {
        this(name, null, content);
    }

    public Section(String name, String namespace, Content content) {
        this.name = name;
        this.namespace = namespace;
        // The inherited content list exists before this body runs, so the child can be added here;
        // it is refused if it already has a parent.
        addContent(content);
    }


    public Parent getParent() {
        return parent;
    }

    /**
     * Only stores the link; ContentList calls this to keep it in step.
     */
    public Parent setParent(Parent parent) {
        Parent prev = this.parent;
        this.parent = parent;
        return prev;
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

    private static final long serialVersionUID = -6905334048025261838L;

}
