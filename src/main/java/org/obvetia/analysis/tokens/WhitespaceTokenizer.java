package org.obvetia.analysis.tokens;

import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextProcess;

/**
 * Implementation of a simple whitespace tokenizer that supports normalized
 * representation of inter-word whitespace. If normalized whitespace is used
 * a whitespace unit is always represented through a minimal character
 * sequence of one space.
 */
public class WhitespaceTokenizer extends Tokenizer {

    protected boolean skipWhitespace = false;
    protected boolean normalizeWhitespace = false;
    protected boolean toLowerCase = false;

    protected static final String NORMALIZED_WHITESPACE = " ";

    /**
     * Constructs a default whitespace tokenizer.
     */
    public WhitespaceTokenizer() {

    }


    /**
     * Constructs a whitespace tokenizer that runs with the specified text filter
     * process attached to its output.
     *
     * @param   output
     *          The text process that takes this process as its data source
     */
    public WhitespaceTokenizer(TextProcess output) {
        super(output);
    }

    protected Token nextToken() {
        if (cursor >= chars.length()) {
            return null;
        }

        int start = cursor;
        // The first character decides the token kind and the run continues while characters share
        // it. Example: "ab  c" gives "ab", "  ", "c".
        boolean isWhitespace = Character.isWhitespace(chars.charAt(cursor++));
        while (cursor < chars.length()) {
            if (Character.isWhitespace(chars.charAt(cursor)) == isWhitespace) {
                cursor++;
            } else {
                break;
            }
        }

        String text = chars.subSequence(start, cursor).toString();
        String type;
        if (isWhitespace) {
            type = LexicalType.WHITESPACE;
            if (normalizeWhitespace) {
                // The span still covers start..cursor even though the text becomes one space.
                text = NORMALIZED_WHITESPACE;
            }
        } else {
            type = LexicalType.TOKEN;
        }

        return new Token(text, start, cursor, type);
    }

    @Override
    protected Token doProcess(Token token)
            throws ProcessingException {

        if (token.getType().equals(LexicalType.WHITESPACE)) {
            if (skipWhitespace) {
                return null;
            }
        } else {
            // Lowercasing applies only to non-whitespace tokens and happens before later filters
            // see them.
            if (toLowerCase) {
                token.text = token.text.toLowerCase();
            }
        }

        return super.doProcess(token);
    }
}
