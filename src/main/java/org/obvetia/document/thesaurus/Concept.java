package org.obvetia.document.thesaurus;

import java.io.Serializable;
import java.util.List;

import org.obvetia.util.Arrays;

/**
 * Represents a single concept (vocabulary term) in a thesaurous.
 */
public class Concept implements Serializable, Comparable<Concept> {

	// The name of the concept
	protected String name;
	
	// The XML namespace the concept is defined in
	protected String namespace = null;
	
	// The scope notes for the concept
	protected String scope;

	// The different textual representations of the concept
	protected String[] terms;

	/**
	 * @return name of the concept
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return namespace and name of the concept
	 */
	public String getQualifiedName() {
		return namespace != null ? namespace + name : name;
	}

	/**
	 * @return the namespace of the concept
	 */
	public String getNamespaceURI() {
		return namespace;
	}

	/**
	 * @return the scope note
	 */
	public String getScopeNote() {
		return scope;
	}

	/**
	 * @return different textual representation of the concept
	 */
	public List<String> getTerms() {
		return Arrays.asUnmodifiableList(terms);
	}

	/**
	 * @return namespace and name of the concept
	 */
	public String toString() {
		return getQualifiedName();
	}

	/**
	 * Simple comparison based on the name and namespace of the concept
	 */
	public int compareTo(Concept owner) {
		return getQualifiedName().compareTo(owner.getQualifiedName());
	}
	
	/**
	 * @return hash code of the concept
	 */
	public int hashCode() {
		// Follows equals, which compares qualified names.
		return getQualifiedName().hashCode();
	}
	
	/**
	 * @return true if the qualified names are equal
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof Concept) {
			return getQualifiedName().equals(((Concept) obj).getQualifiedName());
		}
		else {
			return false;
		}
	}

    private static final long serialVersionUID = 3191513661699065467L;

}
