package org.obvetia.process;

import org.obvetia.analysis.AnnotatedText;

/**
 * A text process that hands what it processes on to its output process, or returns it when there
 * is none.
 */
public class TextFilter implements TextProcess {

    protected TextProcess output;

    public TextFilter() {
    }

    /**
     * Goes through setOutput, so that subclasses see the output as it is set.
     */
    public TextFilter(TextProcess output) {
        setOutput(output);
    }

    public TextProcess getOutput() {
        return output;
    }

    /**
     * Returns the previous output.
     */
    public TextProcess setOutput(TextProcess newOutput) {
        TextProcess prev = output;
        output = newOutput;
        return prev;
    }

    public AnnotatedText doProcess(AnnotatedText text) throws ProcessingException {
        return (output != null) ? output.doProcess(text) : text;
    }
}
