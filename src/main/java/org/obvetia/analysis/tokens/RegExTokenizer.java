/*
 * Splits text into typed tokens by running one Matcher per configured pattern over the same
 * characters. reset binds each matcher to the text and finds its first match. Each nextToken call
 * then picks the earliest non-empty match at or after the cursor, preferring the longest match
 * when starts tie and the earlier pattern when spans are equal. It emits either that match or, if
 * the match starts later, the gap before it as a default token. doProcess drops or rewrites tokens
 * by flag, then passes them down the filter chain.
 */
package org.obvetia.analysis.tokens;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.obvetia.analysis.AnnotatedText;
import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextProcess;

/**
 * Implementation of a tokenizer that splits text into typed units using an
 * ordered set of regular expressions. Text between matches is emitted as
 * units of the default token type. Optionally, whitespace units can be
 * represented through a minimal character sequence of one space.
 */
public class RegExTokenizer extends Tokenizer {

    protected Matcher[] matchers;
    /**
     * find[i] records whether matchers[i] still holds a match; once it is false, that pattern is
     * skipped until the next reset.
     */
    protected boolean[] find;
    protected String[] types;

    public RegExTokenizer(LinkedHashMap<Pattern, String> patterns) {
        this(patterns, null);
    }

    public RegExTokenizer(LinkedHashMap<Pattern, String> patterns, TextProcess output) {
        super(output);

        matchers = new Matcher[patterns.size()];
        find = new boolean[patterns.size()];
        types = new String[patterns.size()];
        int i = 0;
        for (Map.Entry<Pattern, String> pattern : patterns.entrySet()) {
            matchers[i] = pattern.getKey().matcher("");
            types[i] = pattern.getValue();
            i++;
        }
    }

    protected Token nextToken() {
        if (cursor >= chars.length()) {
            return null;
        }

        Matcher match = null;
        String type = LexicalType.TOKEN;

        int start = cursor;
        // With no usable match, the rest of the text becomes one default token.
        int end = chars.length();

        for (int i = 0; i < matchers.length; i++) {
            if (find[i]) {
                // A match starting before the cursor has been passed by an emitted token, so the
                // search restarts from the cursor.
                if (matchers[i].start() < cursor) {
                    find[i] = matchers[i].find(cursor);
                    if (!find[i]) {
                        continue;
                    }
                }
                // Zero-length matches are never chosen, so they cannot produce an empty token.
                if ((matchers[i].start() != matchers[i].end()) &&
                    ((match == null) || (compareMatchers(matchers[i], match) < 0))) {
                    match = matchers[i];
                    type = types[i];
                    end = match.end();
                }
            }
        }

        // Example: with the cursor at 0 and the best match at [4,6), this call returns [0,4) as
        // TOKEN. The match itself comes on the next call, because its start then equals the
        // cursor.
        if ((match != null) && (match.start() > cursor)) {
            type = LexicalType.TOKEN;
            end = match.start();
        }

        cursor = end;

        return new Token(chars.subSequence(start, end).toString(), start, end, type);
    }

    /**
     * A negative result means m1 wins: the earlier start wins, and at the same start the longer
     * match wins, so [2,7) beats [2,5).
     */
    private static final int compareMatchers(Matcher m1, Matcher m2) {
        if (m1.start() == m2.start()) {
            return (m1.end() > m2.end()) ? -1 : (m1.end() < m2.end()) ? 1 : 0;
        } else {
            return (m1.start() < m2.start()) ? -1 : 1;
        }
    }

    protected void reset(CharSequence chars) {
        cursor = 0;
        this.chars = chars;

        for (int i = 0; i < types.length; i++) {
            matchers[i].reset(chars);
            find[i] = matchers[i].find();
        }
    }

    protected boolean skipDefault = false;
    protected boolean normalizeWhitespace = false;

    protected static final String NORMALIZED_WHITESPACE = " ";

    @Override
    protected Token doProcess(Token token)
            throws ProcessingException {

        if (token.getType() == null) return null;

        if (skipDefault && token.getType().equals(LexicalType.TOKEN)) {
            return null;
        }

        if (normalizeWhitespace && token.getType().equals(LexicalType.WHITESPACE)) {
            token.text = NORMALIZED_WHITESPACE;
        }

        return super.doProcess(token);
    }

    public static void main(String[] argv) throws Exception {
        AnnotatedText text = new AnnotatedText("This is\ta  test \n for RegExTokenizer.\n");

        LinkedHashMap<Pattern, String> patterns = new LinkedHashMap<Pattern, String>();
        patterns.put(LexicalType.patternOf(LexicalType.WHITESPACE), LexicalType.WHITESPACE);

        TextProcess tokenizer = new RegExTokenizer(patterns, null);
        tokenizer.doProcess(text);

        for (Token token : text.toTokens()) {
            System.out.println("'" + token.toString() + "':" + token.getType());
        }
    }
}
