package org.obvetia.analysis.tokens;

import org.obvetia.analysis.Span;

/**
 * Implements a simple class for representing lexical tokens. At minimum
 * tokens contain a surface form of the token and its input character span.
 */
public class Token extends Span {

    /**
     * The surface form of the token.
     */
    protected String text;

    /**
     * Interned on every assignment, so equal type names share one String instance.
     */
    private String type;


    /**
     * Constructs a token of default type LexicalType.TOKEN with the
     * specified surface form text and spanning characters in the half-open
     * interval [start, end).
     *
     * @param   text
     *          The surface form of the token text
     * @param   start
     *          The index of the first character spanned by this token, inclusive
     * @param   end
     *          The index of the first character not spanned by this token, exclusive
     */
    public Token(String text, int start, int end) {
        this(text, start, end, LexicalType.TOKEN);
    }


    /**
     * Constructs a token of the specified type with the specified surface
     * form text and spanning characters in the half-open interval
     * [start, end).
     *
     * @param   text
     *          The surface form of the token text
     * @param   start
     *          The index of the first character spanned by this token, inclusive
     * @param   end
     *          The index of the first character not spanned by this token, exclusive
     * @param   type
     *          The type of this token
     */
    public Token(String text, int start, int end, String type) {
        super(start, end);

        this.text = text;
        // A null type throws NullPointerException here, so every constructed token has a non-null
        // type.
        this.type = type.intern();
    }


    /**
     * Returns the type of this token.
     *
     * @return
     *          The assigned type
     */
    public String getType() {
        return type;
    }


    /**
     * Sets the type of this token.
     * The type identifier is interned before it is stored.
     *
     * @param   type
     *          The type to be set
     */
    protected void setType(String type) {
        this.type = type.intern();
    }


    /**
     * Returns the surface form of this token.
     *
     * @return
     *          The surface form of this token
     */
    public String toString() {
        // Returns the possibly rewritten surface form; after whitespace normalization or
        // lowercasing it can differ from the characters in [start, end), e.g. a three-character
        // whitespace span reads as " ".
        return text;
    }
}
