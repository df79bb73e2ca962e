package org.obvetia.document.xml;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.obvetia.document.Content;
import org.obvetia.document.Descriptor;
import org.obvetia.document.Document;
import org.obvetia.document.Section;
import org.obvetia.process.DocumentProcess;
import org.obvetia.process.ProcessingException;

/**
 * Prints the documents in XML format into an output stream. The stream
 * must be re-used for printing all documents. finish() method must be called
 * when all documents have been printed. 
 * 
 */
public class XMLDocumentWriter implements DocumentProcess {
    
    protected PrintStream out;

    public XMLDocumentWriter (OutputStream out) {
        if (out instanceof PrintStream) {
            this.out = (PrintStream) out;
        }
        else {
            this.out = new PrintStream(out);
        }
        
        printHeader();
    }
    
    /**
     * Prints the document to the stream.
     */
    public Document doProcess(Document document) throws ProcessingException {
        out.print("<document");
        printAttributes(document);
        out.println(">");
    	printDescriptors(document);
    	for (Content c: document.getContent()) {
    		printContent(c);
    	}
        out.println("</document>");
    	return null;
    }
    
    /**
     * Closes the stream opened for writing.
     */
    public void finish() throws ProcessingException {
        out.println("</dataset>");
        out.close();
    }
        
    private void printAttributes(Document document) {
            for (Map.Entry attribute: document.getAttributes().entrySet()) {
            // Attribute values are escaped so that they stay inside the quotes
            out.print(" "+attribute.getKey()+"=\""+escapeXML(String.valueOf(attribute.getValue())).replace("\"", "&quot;")+'"');
        }
    }

    private void printHeader() {
        out.println("<?xml version=\"1.0\"?>");
        out.println("<dataset>");
    }
    
    private void printDescriptors(Document document) {
        for (Descriptor descriptor: document.getDescriptors()) {
            out.print("<category>");
            out.print(escapeXML(descriptor.getQualifiedName()));
            out.println("</category>");
        }
    }
    
    private void printContent(Content content) {
    	if (content instanceof Section) {
    		Section section = (Section)content; 
	        out.print('<');
	        out.print(section.getQualifiedName());
	        out.print('>');
			for (Content c: section.getContent()) {
				printContent(c);
			}
	        out.print("</");
	        out.print(section.getQualifiedName());
	        out.println('>');
    	}
    	else {
	        out.print(escapeXML(content.toString()));      	    		
    	}
    }
    
    private static String escapeXML(String str) {
        str = str.replaceAll("&", "&amp;");
        str = str.replaceAll("<", "&lt;");
        return str;
    }
    
}
