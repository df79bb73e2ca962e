package org.obvetia.document.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvetia.process.DocumentProcess;
import org.obvetia.process.ProcessingException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Reads XML datasets, as XMLDocumentWriter writes them, and sends each document to the output
 * process.
 */
public class XMLDocumentIndexer {

    protected DocumentProcess output;

    public XMLDocumentIndexer(DocumentProcess output) {
        this.output = output;
    }

    /**
     * Parses the file and sends its documents on, one by one.
     */
    public void indexFile(String file) throws SAXException, IOException {
        XMLReader parser = XMLReaderFactory.createXMLReader();
        // External entities are not resolved
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setContentHandler(new SAXHandler(output));
        InputStream in = new FileInputStream(file);
        try {
            parser.parse(new InputSource(in));
        } finally {
            in.close();
        }
    }

    /**
     * Finishes the output process once the last file is indexed.
     */
    public void close() throws ProcessingException {
        output.finish();
    }
}
