package org.obvetia.process;

import org.obvetia.document.Document;

/**
 * A step that documents pass through. A null result drops the document.
 */
public interface DocumentProcess {

    public Document doProcess(Document document) throws ProcessingException;

    /**
     * Called once after the last document.
     */
    public void finish() throws ProcessingException;
}
