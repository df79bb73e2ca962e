package org.obvetia.document.thesaurus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvetia.util.IndexedSet;

/**
 * Represents a thesaurus, which can be accessed both in dictionary form and 
 * through hierarchical structures. 
 * <p>
 * Each thesaurus contains a set of descriptors, which themselves have multiple
 * structural parts that can be accessed. A descriptor can be part of multiple 
 * trees and also part of the main descriptor list. The thesaurus is the actual
 * container for descriptors.
 * <p>
 * Thesauri are created by the ThesaurusFactory using a parser. That requires using
 * the static class methods in ThesaurusFactory for building thesauri.  
 * 
 * @see ThesaurusFactory
 * @see Descriptor
 */
public class Thesaurus {
    
    // The descriptors
    protected IndexedSet<Descriptor> descriptors;
    
    /**
     * Thesaurus Constructor
     * 
     * @param descriptors
     */
    protected Thesaurus(IndexedSet<Descriptor> descriptors) {
        this.descriptors = descriptors;
    }

    /**
     * @return the descriptors
     */
    public IndexedSet<Descriptor> getDescriptors() {
        return descriptors;
    }
    
   /** Tree description: A starting point is selected from the root and working towards leafs. The following example
    * shows all possible hierarchies for one term.
    * <p>
    * <code>
    * TERM AA<br>
    * AA.AB.AC<br>
    * AA.AB.AC.AD<br>
    * AA.AB.AE<br>
    * AA.AF
    * </code>
    * <p>
    * Here, "AA" is a hierarchy number that is in the root of one entry. It forms
    * on tree and possibly others. "AB" is a child of "AA". "AC" and "AE" are siblings.
    * "AC" has the child "AD". "AF" is a sinlge child.
    * 
    * Tree structure
    * <code>
    *  AA<br>
    *    AA.AB<br>
    *      AA.AB.AC<br>
    *        AA.AB.AC.AD<br>
    *      AA.AB.AE<br>
    *    AA.AF 
    * </code>
    * 
    * A root is the first node. 
    */
   
    // Cache for root nodes
    protected List<TreeNode> roots = null;
    
    /**
     * @return root nodes of all trees in the thesaurus
     */
    public List<TreeNode> getRoots() {
        if (roots == null) {
            roots = new ArrayList<TreeNode>();
            for (Descriptor desc: descriptors) {
                for(TreeNode node: desc.nodes) {
                    if (node.parent == null) {
                        roots.add(node);
                    }
                }
            }

            roots = Collections.unmodifiableList(roots);
        }
        
        return roots;
    }
    
   /**
    * A leaf is the last item in the hierarchy. 
    */
   
    // Cache for leaf nodes
    protected List<TreeNode> leafs = null;
    
    /**
     * @return leaf nodes of all trees in the thesaurus
     */
    public List<TreeNode> getLeafs() {
        if (leafs == null) {
            leafs = new ArrayList<TreeNode>();
            for (Descriptor desc: descriptors) {
                for(TreeNode node: desc.nodes) {
                    if (node.children == null) {
                        leafs.add(node);
                    }
                }
            }

            leafs = Collections.unmodifiableList(leafs);
        }
        
        return leafs;
    }
    
}
