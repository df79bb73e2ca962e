/*
 * Decides sentence boundaries from four word lists read from a properties-style resource. A token
 * ends a sentence when it is a possible stop, the token before it is not an impossible
 * penultimate, and the following token can start a sentence. The constructor fills the lists
 * through read before SentenceChunker calls isBoundaryToken.
 */
package org.obvetia.analysis.sentences;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.obvetia.analysis.tokens.LexicalType;
import org.obvetia.analysis.tokens.Token;
import org.obvetia.process.TextProcess;

public class HeuristicSentenceChunker extends SentenceChunker {
    protected Set<String> possStops;
    protected Set<String> impossPenultimates;
    protected Set<String> possStarts;
    protected Set<String> impossStarts;

    public HeuristicSentenceChunker() {
        this(null);
    }

    public HeuristicSentenceChunker(TextProcess output) {
        super(output);

        try {
            read(getClass().getResourceAsStream("sentencechunks_en.properties"));
        } catch(IOException ie) {}
    }

    public HeuristicSentenceChunker(TextProcess output, String chunkingFile) throws IOException {
        super(output);
        read(new FileInputStream(chunkingFile));
    }

    protected boolean isBoundaryToken(int index) {
        if (index > 0) {
            if (!possStops.contains(tokens.get(index).toString())) {
                return false;
            }

            if (impossPenultimates.contains(tokens.get(index - 1).toString())) {
                return false;
            }

            if(isPossibleStart(index + 1)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isWhitespace(Token token) {
        return token.getType().equals(LexicalType.WHITESPACE);
    }

    private boolean isPossibleStart(int index) {
        boolean prevWhitespace = false;

        // Skips whitespace after the candidate stop; reaching the end of the tokens means the stop
        // ends the text and counts as a boundary.
        for (; index < tokens.size() && isWhitespace(tokens.get(index)); index++) {
            prevWhitespace = true;
        }

        if (index < tokens.size()) {
            // A non-whitespace token directly after the stop rules out a boundary.
            if (!prevWhitespace) {
                return false;
            }

            String str = tokens.get(index).toString();
            // The checks run in order: a listed possible start wins even if lowercase, then a
            // lowercase first letter refuses, then the impossible-start list; anything else, such
            // as an unlisted capitalized word, is accepted.
            if (possStarts.contains(str)) {
                return true;
            }

            if (str.length() > 0 && Character.isLowerCase(str.charAt(0))) {
                return false;
            }

            if (impossStarts.contains(str)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each call replaces all four sets. Lines are trimmed. A line starting with one of the four
     * section headers switches the target set, while other lines starting with '#' and all lines
     * before the first header are skipped. Each remaining line is one entry.
     */
    protected void read(InputStream in) throws IOException {
        Set<String> set = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String str;

        possStops = new HashSet<String>();
        impossPenultimates = new HashSet<String>();
        possStarts = new HashSet<String>();
        impossStarts = new HashSet<String>();

        while ((str = reader.readLine()) != null) {
            str = str.trim();

            if (str.length() == 0) {
                continue;
            }

            if (str.startsWith("#possibleStops")) {
                set = possStops;
                continue;
            }

            if (str.startsWith("#impossiblePenultimates")) {
                set = impossPenultimates;
                continue;
            }

            if (str.startsWith("#impossibleStarts")) {
                set = impossStarts;
                continue;
            }

            if (str.startsWith("#possibleStarts")) {
                set = possStarts;
                continue;
            }

            if(set != null && !str.startsWith("#")) {
                set.add(str);
            }
        }

        reader.close();
    }
}
