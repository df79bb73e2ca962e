package org.obvetia.document.thesaurus;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.obvetia.util.Arrays;

/**
 * Represents a descriptor in a thesaurus.
 */
public class Descriptor extends org.obvetia.document.Descriptor implements Serializable {

	// The annotation of the descriptor
	protected String annotation;
	
	// All the tree nodes descriptor is part of
	protected TreeNode[] nodes;
	
	// All the concepts in the descriptor
	protected Concept[] concepts;
	
	/**
	 * Sets the name
	 * 
	 * @param name
	 */
	protected void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the annotation string
	 */
	public String getAnnotation() {
		return annotation;
	}
	
	/**
	 * @return list of concepts in descriptor
	 */
	public List<Concept> getConcepts() {
		return Arrays.asUnmodifiableList(concepts);
	}
		
	/**
	 * @return list of the descriptors tree nodes
	 */
	public List<TreeNode> getTreeNodes() {
		if (nodes != null) {
			return Arrays.asUnmodifiableList(nodes);
		}
		else {
			return Collections.emptyList();
		}
	}

	private static final long serialVersionUID = -3874784036573251297L;

}
