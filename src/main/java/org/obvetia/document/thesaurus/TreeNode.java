package org.obvetia.document.thesaurus;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.obvetia.util.Arrays;

/**
 * TreeNode is used for building the trees in thesi. It stores the 
 * parents, children and descriptors it is part of and provides a simple tree-structure.
 * <p>
 * TreeNodes and Descriptors are linked so that the one of the trees is defined
 * by the TreeNode and the Descriptor containing the actual information about the 
 * term.
 * <p>
 * For example one tree node could be "A" and another "A.B", where "A" is the parent
 * of "A.B". "A" and "A.B" represent Descriptors and not strings of text. The Descriptors
 * #name member variable would be "A" or "B". See Descriptor for details.
 * 
 * @see Concept	
 * @see Descriptor
 */
public class TreeNode implements Serializable {

	// Links of the tree
	protected TreeNode parent;
	protected TreeNode[] children;
	
	// Descriptor linked to the node
	protected Descriptor descriptor;
	
	/**
	 * Constructor. Sets descriptor owning this.
	 * 
	 * @param descriptor owner descriptor
	 */
	protected TreeNode(Descriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * @return current node's parent, if it exists, otherwise null
	 */
	public TreeNode getParent() {
		return parent;
	}
	
	/**
	 * @return current node's children, if they exist, otherwise empty list
	 */
	public List<TreeNode> getChildren() {
		if (children != null) {
			return Arrays.asUnmodifiableList(children);
		}
		else {
			return Collections.emptyList();
		}		
	}
	
	/**
	 * @return descriptor linked to the node
	 */
	public Descriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Adds the given as a child to current node.
	 * 
	 * @param child node to be added
	 */
	protected void addChild(TreeNode child) {
		child.parent = this;
		if (children == null) {
			children = new TreeNode[] { child };
		}
		else {
			TreeNode[] tmp = new TreeNode[children.length + 1];
			System.arraycopy(children,0,tmp,0,children.length);
			tmp[tmp.length - 1] = child;
			children = tmp;
		}
	}
	
    private static final long serialVersionUID = -7673533546862275188L;

}
