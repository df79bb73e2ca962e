package org.obvetia.document.thesaurus;

import java.io.FileInputStream;
import java.io.IOException;

import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * ThesaurusFactory can be used to read thesaurus objects from XML files. 
 * 
 *  @see Thesaurus
 */
public class ThesaurusFactory {

	/**
     * Reads a file into a thesaurus. 
     * 
     * @param file The thesaurus file. 
     * @return Thesaurus created from file.
     * @exception Throws SAXException if file has wrong format, and IOExceptions.
     */
    public static final Thesaurus createThesaurus(String file) throws SAXException, IOException {
        XMLReader parser = XMLReaderFactory.createXMLReader();
        // External entities are not resolved
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        IndexedSet<Descriptor> descriptors = new HashIndexedSet<Descriptor>(); 
    	parser.setContentHandler(new SAXHandler(descriptors));
    	FileInputStream in = new FileInputStream(file);
    	try {
    		parser.parse(new InputSource(in));
    	} finally {
    		in.close();
    	}
    	return new Thesaurus(descriptors);        
    }

}
