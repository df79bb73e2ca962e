package org.obvetia.analysis.tokens;

import org.obvetia.analysis.AnnotatedText;
import org.obvetia.analysis.AnnotationLayer;
import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextFilter;
import org.obvetia.process.TextProcess;

/**
 * Implements a generic abstract base class for text processes
 * that analyze the lexical structure of text and break
 * down the input text into tokens.
 */
public abstract class Tokenizer extends TextFilter {

    /**
     * Offset of the next unread character in chars; nextToken advances it and reset sets it back
     * to zero.
     */
    protected int cursor = 0;
    protected CharSequence chars = null;

    /**
     * Constructs a tokenizer without an attached output process.
     */
    public Tokenizer() {

    }


    /**
     * Constructs a tokenizer.
     *
     * @param   output
     *          The output process that takes this process as a data source
     */
    public Tokenizer(TextProcess output) {
        super(output);
    }


    /**
     * Returns the unit starting at cursor, or null at the end of the text; each non-null result
     * must advance cursor, or doProcess never ends.
     */
    protected abstract Token nextToken();

    protected void reset(CharSequence chars) {
        this.chars = chars;
        cursor = 0;
    }

    protected Token doProcess(Token token)
            throws ProcessingException {
        return (output instanceof TokenFilter) ? ((TokenFilter) output).doProcess(token) : token;
    }

    private TextProcess procOutput;

    @Override
    public final TextProcess setOutput(TextProcess newOutput) {
        TextProcess prev = output;
        procOutput = newOutput;
        output = newOutput;

        while (procOutput instanceof TokenFilter) {
            procOutput = ((TokenFilter) procOutput).getOutput();
        }

        return prev;
    }

    @Override
    public final AnnotatedText doProcess(AnnotatedText text)
            throws ProcessingException {

        // Must run before nextToken so cursor and chars refer to this text; that state lives in
        // the instance, so calls on one tokenizer must not overlap.
        reset(text.toString());

        AnnotationLayer<Token> tokens = new AnnotationLayer<Token>(AnnotationLayer.TOKENS);

        Token token;
        while ((token = nextToken()) != null) {
            token = doProcess(token);
            if (token != null) {
                tokens.add(token);
            }
        }

        text.addLayer(tokens);

        return (procOutput != null) ? procOutput.doProcess(text) : text;
    }
}
