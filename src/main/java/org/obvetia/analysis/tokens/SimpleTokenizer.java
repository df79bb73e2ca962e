package org.obvetia.analysis.tokens;

import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextProcess;

/**
 * Implements a simple tokenizer which extracts tokens between white spaces
 * and normalizes the text through lowercasing and stripping all leading and
 * trailing non-alphanumeric characters. Tokens without any letter are dropped.
 */
public class SimpleTokenizer extends WhitespaceTokenizer {


    /**
     * Constructs a default simple tokenizer.
     */
    public SimpleTokenizer() {

    }


    /**
     * Constructs a simple tokenizer that runs with the specified text filter
     * process attached to its output.
     *
     * @param   output
     *          The text process that takes this process as its data source
     */
    public SimpleTokenizer(TextProcess output) {
        super(output);
    }


    @Override
    protected Token doProcess(Token token)
            throws ProcessingException {

        String tokenText = token.text;

        int start;
        for (start = 0; start < tokenText.length(); start++) {
            if (Character.isLetterOrDigit(tokenText.charAt(start))) {
                break;
            }
        }

        int end;
        // Never moves below start; for an all-punctuation token start equals the length and this
        // loop does not run.
        for (end = tokenText.length() - 1; end > start; end--) {
            if (Character.isLetterOrDigit(tokenText.charAt(end))) {
                break;
            }
        }

        boolean hasSomeLetter = false;
        // Any non-empty trimmed span passes. Example: "(a)" gives start 1 and end 1 and becomes
        // "a"; "Ab," becomes "ab".
        if (start <= end) {
            tokenText = tokenText.substring(start, end + 1).toLowerCase();
            token.text = tokenText;

            for (int i = 0; i < tokenText.length(); i++) {
                if (Character.isLetter(tokenText.charAt(i))) {
                    hasSomeLetter = true;
                    break;
                }
            }
        }

        // Tokens of digits only, such as "42", are dropped here.
        return hasSomeLetter ? super.doProcess(token) : null;
    }
}
