package org.obvetia.analysis.tokens;

import java.util.Iterator;

import org.obvetia.analysis.AnnotatedText;
import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextFilter;
import org.obvetia.process.TextProcess;

/**
 * Implements a generic class for text filters that perform a token-level
 * transformation, i.e., an operation on objects of class Token. The
 * implementation of the doProcess(Token) method serves both as the
 * root of a filter chain and for chaining token filters into
 * concatenated filter chains.
 */
public abstract class TokenFilter extends TextFilter {

    /**
     * Constructs a token filter without an attached output process.
     */
    public TokenFilter() {

    }


    /**
     * Constructs a token filter.
     *
     * @param   output
     *          The output process that takes this process as a data source
     */
    public TokenFilter(TextProcess output) {
        super(output);
    }


    /**
     * Default step of the per-token chain: passes the token to the next filter if that is a
     * TokenFilter, otherwise returns it. A null result drops the token.
     */
    protected Token doProcess(Token token)
            throws ProcessingException {

        return (output instanceof TokenFilter) ? ((TokenFilter) output).doProcess(token) : token;
    }



    /**
     * First output that is not a TokenFilter; whole-text processing jumps straight to it, because
     * chained filters in between already ran per token.
     */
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

        // We have to use an iterator here, because we need to be able to remove
        // a token from the text if doProcess(Token) returns null.
        Iterator<Token> tokens = text.toTokens().iterator();
        while (tokens.hasNext()) {
            Token token = doProcess(tokens.next());
            if (token == null) {
                tokens.remove();
            }
        }

        return (procOutput != null) ? procOutput.doProcess(text) : text;
    }
}
