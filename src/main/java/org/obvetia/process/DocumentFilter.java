package org.obvetia.process;

import org.obvetia.document.Document;

/**
 * A document process that hands what it processes on to its output process, or returns it when
 * there is none.
 */
public class DocumentFilter implements DocumentProcess {

    protected DocumentProcess output;

    public DocumentFilter() {
    }

    public DocumentFilter(DocumentProcess output) {
        this.output = output;
    }

    public Document doProcess(Document document) throws ProcessingException {
        return (output != null) ? output.doProcess(document) : document;
    }

    public void finish() throws ProcessingException {
        if (output != null) {
            output.finish();
        }
    }
}
