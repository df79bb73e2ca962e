package org.obvetia.analysis.tagging;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.obvetia.util.StringMap;

/**
 * A pos dictionary.
 */
public class Dictionary {
    /**
     * Maps each word form to its first entry; other entries with the same form are chained through
     * nextWord.
     */
    protected StringMap<TaggedWord> dictionary;

    /**
     * Constructs a new dictionary.
     *
     * @param dictionary The pos dictionary
     */
    protected Dictionary(StringMap<TaggedWord> dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Returns the specified form of a given word.
     *
     * @param word The word form to look up
     * @param tag The tag to match the returned form to
     *
     * @return The specified form of the given word, or null if none is found
     */
    public TaggedWord lookupForm(String word, String tag) {
        TaggedWord entry = dictionary.get(word);

        if (entry != null) {
            // Only the first entry's forms are searched, and tag must not be null, since getForm
            // interns it.
            return entry.getForm(tag);
        }

        return null;
    }

    /**
     * Returns all entries matching the supplied word form,
     * or an empty array if no match is found.
     *
     * @param word The word form to look up
     *
     * @return The entries associated with the supplied word
     */
    public TaggedWord[] lookupForms(String word) {
        // Returns the whole nextWord chain in chain order.
        TaggedWord entry = dictionary.get(word);

        if (entry != null) {
            List<TaggedWord> list = new LinkedList<TaggedWord>();

            while (entry != null) {
                list.add(entry);
                entry = entry.nextWord;
            }

            return list.toArray(new TaggedWord[list.size()]);
        }

        return new TaggedWord[0];
    }

    /**
     * Returns the entries matching the supplied word form whose tag
     * matches the pattern, or an empty array if no match is found.
     *
     * @param word The word form to look up
     * @param pattern A filter for the tags of the returned entries
     *
     * @return The entries associated with the supplied word
     */
    public TaggedWord[] lookupForms(String word, Pattern pattern) {
        TaggedWord entry = dictionary.get(word);

        if (entry != null) {
            List<TaggedWord> list = new LinkedList<TaggedWord>();

            while (entry != null) {
                // matches() needs the whole tag to match: "N.*" accepts "NN", but "N" does not.
                if (pattern.matcher(entry.getTag()).matches()) {
                    list.add(entry);
                }

                entry = entry.nextWord;
            }

            return list.toArray(new TaggedWord[list.size()]);
        }

        return new TaggedWord[0];
    }
}
