package org.obvetia.process;

import org.obvetia.analysis.AnnotatedText;

/**
 * A step of text analysis. A null result drops the text.
 */
public interface TextProcess {

    public AnnotatedText doProcess(AnnotatedText text) throws ProcessingException;
}
