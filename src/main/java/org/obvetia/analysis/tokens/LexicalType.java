/*
 * Maps lexical type names to compiled regular expressions. A static block builds the map once and
 * then freezes it. patternOf is the only lookup, and it rejects any name it does not know.
 */
package org.obvetia.analysis.tokens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A set of commonly used lexical unit types.
 *
 */
public class LexicalType {
    public static final String TOKEN = "token";
    public static final String WHITESPACE = "java.whitespace";

    private static Map<String, Pattern> patterns;

    static {
        patterns = new LinkedHashMap<String, Pattern>();
        patterns.put(TOKEN, Pattern.compile("\\S+"));
        patterns.put(WHITESPACE, Pattern.compile("\\p{javaWhitespace}+"));
        // Swapping in the unmodifiable view makes later put calls throw, so the two entries stay
        // fixed.
        patterns = Collections.unmodifiableMap(patterns);
    }

    private LexicalType() {
        // this class cannot be instantiated
    }

    public static Pattern patternOf(String type) {
        Pattern pattern = patterns.get(type);
        if (pattern == null) {
            throw new IllegalArgumentException("Unknown lexical type: " + type);
        }
        return pattern;
    }
}
