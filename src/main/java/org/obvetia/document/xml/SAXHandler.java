package org.obvetia.document.xml;

import org.obvetia.document.Descriptor;
import org.obvetia.document.Document;
import org.obvetia.document.Section;
import org.obvetia.document.Text;
import org.obvetia.process.DocumentProcess;
import org.obvetia.process.ProcessingException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX hander for XML documents
 */
class SAXHandler extends DefaultHandler {
	
    private DocumentProcess out;
	private Document document = null;
	private StringBuilder chars = new StringBuilder();

	public SAXHandler(DocumentProcess out) {
	    this.out = out;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		chars.delete(0, chars.length());

		if (qName.equals("document")) {
			startDocument(attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (document == null) return;
		
		if (qName.equals("category")) {
			document.addDescriptor(new Descriptor(chars.toString()));
		}
		else if (qName.equals("document")) {
		    try {
                out.doProcess(document);
            }
            catch (ProcessingException dpe) {
                throw new SAXException(dpe);
            }
			document = null;
		}
		else {
			document.addContent(new Section(localName, uri, new Text(chars.toString())));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		chars.append(ch, start, length);
	}

	private void startDocument(Attributes attributes) {
		String uri = null;

		// Id attribute
		String id = attributes.getValue("id");
		if (id != null) {
			uri = id;
		}

		// Dataset attribute
		String dataset = attributes.getValue("dataset");
		if (dataset != null) {
			if (uri == null) {
				uri = dataset;
			}
			else {
				uri = dataset + '/' + uri;
			}
		}
	
		// Create the document
		document = new Document(uri); 

		// Add the attributes to the document
		for (int i = 0; i < attributes.getLength(); i++) {
			document.addAttribute(attributes.getQName(i), attributes.getValue(i));
		}
	}

}
