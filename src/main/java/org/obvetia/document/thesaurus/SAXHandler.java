package org.obvetia.document.thesaurus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.obvetia.util.IndexedSet;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAXHandler is used for parsing thesaurus files into descriptors. It
 * creates the objects and builds the tree structure of the descriptors.
 */
class SAXHandler extends DefaultHandler {

	// To count how many terms and concepts there were in the document
	protected int numOfTerms=0;
	protected int numOfConcepts=0;
    
    // The parsed descriptors
    protected IndexedSet<Descriptor> descriptors;
    
    // Stores the parsed tree nodes for building the tree structure
    protected Map<String,TreeNode> map = new HashMap<String,TreeNode>();
	
    // Values is stored here when read or parsed
	private StringBuilder chars = new StringBuilder();
    private Concept concept = null;
    private Descriptor descriptor = null;
    private List<String> terms = new LinkedList<String>();
    private List<TreeNode> trees = new LinkedList<TreeNode>();
    private List<Concept> concepts = new LinkedList<Concept>();
		
	/**
	 * Constructor. Sets the descriptor set to be filled in parsing
	 * 
	 * @param descriptors to store parsed elements
	 */
	public SAXHandler(IndexedSet<Descriptor> descriptors) {
		this.descriptors = descriptors;
	}
	
	/**
	 * Called when the parser nenounters an XML start element. It clears the character
	 * buffer and creates concept and descriptor objects.
	 * 
	 * @param uri namespace
	 * @param localName element name
	 * @param qName qualified name
	 * @param attributes element attributes
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		chars.delete(0,chars.length());		
		if (qName.equals("concept")){
			concept = new Concept();	
		}			
		else if (qName.equals("descriptor")) {
            descriptor = new Descriptor();	
		}	
	}

	/**
	 * Called when the parser encounters an element end.
	 * 
	 * @param uri namespace of the XML element
	 * @param localName of the XML element
	 * @param qName qualified name of the XML element
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("term")) {
			numOfTerms++;
			terms.add(chars.toString().trim());
		}
		else if (qName.equals("scope")) {
			concept.scope = chars.toString().trim();
		}
		else if (qName.equals("concept")) {
			numOfConcepts++;
			concept.terms = terms.toArray(new String[terms.size()]);
			concepts.add(concept);
			concept = null;
			terms.clear();
		}
		else if (qName.equals("descriptor")) {
            descriptor.concepts = concepts.toArray(new Concept[concepts.size()]);
            descriptor.nodes = trees.toArray(new TreeNode[trees.size()]);
            descriptors.add(descriptor);
            descriptor = null;
            concepts.clear();
            trees.clear();
		}
		else if (qName.equals("name")) {
		    if (concept != null) {
		        concept.name = chars.toString().trim();
		    }
		    else {
		        descriptor.setName(chars.toString().trim());
		    }
		}
		else if (qName.equals("annotation")) {
			descriptor.annotation = chars.toString().trim();
		}
		else if (qName.equals("tree") ) {
			TreeNode n = new TreeNode(descriptor);
			trees.add(n);
			map.put(chars.toString().trim(), n);
		}
		else if (qName.equals("descriptors")) {
			buildTrees();
		}		
	}

	/**
	 * Called when the parser encounters a characters. These are stored so that the element end
	 * process can access the values.
	 * 
	 * @param ch character array that contains data
	 * @param start of data
	 * @param length of data
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		chars.append(ch,start,length);
	}
	
	/**
	 * Builds the tree structure of the descriptors. Adds parents and children to
	 * tree nodes based on the dotted tree numbers.
	 */
	protected void buildTrees() {
		for (Map.Entry<String,TreeNode> me: map.entrySet()) {
			int i;
			String s = me.getKey();
			i = s.lastIndexOf('.');			
			if (i == -1) {
				continue;
			}			
			
			TreeNode parent = map.get(s.subSequence(0,i));
			if (parent == null) {
				continue;			
			}
			parent.addChild(me.getValue());				
		}
	}

}
