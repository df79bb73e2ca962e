package org.obvetia.analysis.tokens;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextProcess;

/**
 * A token filter that passes through only tokens not contained in a stoplist
 * set.
 *
 */
public class StopFilter extends TokenFilter {

    /**
     * Lookup is exact and case-sensitive on the token text, so upstream lowercasing must match the
     * list's case.
     */
    protected Set<String> table;

    /**
     * Creates a default stop filter with an English stopword list. This filter
     * simply removes stopwords between two other text processes.
     */
    public StopFilter() {
        this(null);
    }

    /**
     * Creates a default stop filter with an English stopword list and with
     * the specified output process.
     *
     * @param   output
     *          The output process of this filter
     */
    public StopFilter(TextProcess output) {
        super(output);

        try {
            // Resolved relative to the runtime class's package, so a subclass in another package
            // looks in its own package.
            table = read(getClass().getResourceAsStream("stopwords_en.properties"));
        } catch (IOException ioe) {
            // the bundled stopword list is expected to be readable
        }
    }

    public StopFilter(TextProcess output, Set<String> stoplist) {
        super(output);
        table = stoplist;
    }

    public StopFilter(TextProcess output, String listFile) throws IOException {
        super(output);
        table = read(new FileInputStream(listFile));
    }

    @Override
    protected Token doProcess(Token token)
            throws ProcessingException {

        return (table.contains(token.text)) ? null : super.doProcess(token);
    }

    /**
     * One word per line, read as UTF-8 and trimmed; blank lines are skipped and duplicates
     * collapse in the set. Closes the stream after the last line, or on a read error.
     */
    public static Set<String> read(InputStream in)
            throws IOException {
        HashSet<String> stoplist = new HashSet<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

        String word;
        try {
            while ((word = reader.readLine()) != null) {
                word = word.trim();
                if (word.length() != 0) {
                    stoplist.add(word);
                }
            }
        } finally {
            reader.close();
        }

        return stoplist;
    }
}
