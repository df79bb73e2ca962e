/*
 * Loads a tagging dictionary from a jar holding two entries: a serialized map from word text to
 * its first tagged form, and a binary stream of form records. The records are read in the map's
 * iteration order and linked into homograph chains and base-form chains, so both entries must list
 * terms in the same order.
 */
package org.obvetia.analysis.tagging;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarFile;

import org.obvetia.util.StringMap;

/**
 * A dictionary reader.
 */
public class DictionaryFactory {
    private static final String DICTIONARY_ENTRY = "org/obvetia/analysis/tagging/dictionary/sk";

    /**
     * Constructs a new dictionary factory.
     */
    public DictionaryFactory() {}

    /**
     * Reads a dictionary file and returns the corresponding
     * dictionary object.
     *
     * @param file The dictionary file
     *
     * @return The corresponding dictionary object
     */
    public static Dictionary createDictionary(String file) throws IOException {
        StringMap<TaggedWord> dictionary = null;

        JarFile jar = new JarFile(file);
        try {
            ObjectInputStream in;

            in = new ObjectInputStream(jar.getInputStream(jar.getJarEntry(DICTIONARY_ENTRY + "/terms")));

            dictionary = readTerms(in);

            in = new ObjectInputStream(jar.getInputStream(jar.getJarEntry(DICTIONARY_ENTRY + "/entries")));

            readEntries(in, dictionary);
        } finally {
            jar.close();
        }

        return new Dictionary(dictionary);
    }

    private static StringMap<TaggedWord> readTerms(ObjectInputStream in) throws IOException {
        try {
            @SuppressWarnings("unchecked")
            StringMap<TaggedWord> map = (StringMap<TaggedWord>) in.readObject();
            return map;
        } catch (ClassNotFoundException e) {
            // A missing class is reported as an IOException that carries the original exception as
            // its cause.
            IOException ioe = new IOException(e.getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    private static void readEntries(ObjectInputStream in, StringMap<TaggedWord> dictionary) throws IOException {
        String[] tags = new String[in.readInt()];

        for (int i = 0; i < tags.length; i++) {
            // Tags are interned so that TaggedWord.getForm can compare them with ==.
            tags[i] = in.readUTF().intern();
        }

        TaggedWord[] forms = new TaggedWord[in.readInt()];

        // All forms are allocated before any record is read, because baseForm and nextForm refer
        // to forms by index, possibly ahead of the current one.
        for (int i = 0; i < forms.length; i++) {
            forms[i] = new TaggedWord();
        }

        Iterator<Map.Entry<String, TaggedWord>> terms = dictionary.entrySet().iterator();
        boolean hasNextWord = false;
        Map.Entry<String, TaggedWord> entry = null;

        for (int i = 0; i < forms.length; i++) {
            // A false flag from the previous record starts a new term, and form i becomes the
            // value of the next map entry. With flags true then false after forms 0 and 1, form 1
            // joins form 0's term as its nextWord and form 2 starts the following term.
            if (!hasNextWord) {
                entry = terms.next();
                entry.setValue(forms[i]);
            } else {
                forms[i - 1].nextWord = forms[i];
            }
            // Homographs share the entry, which holds their word text.
            forms[i].node = (StringMap.Node) entry;

            forms[i].tag = tags[in.readInt()];
            forms[i].baseForm = forms[in.readInt()];

            int nextForm = in.readInt();

            if (nextForm != -1) {
                forms[i].nextForm = forms[nextForm];
            }

            hasNextWord = in.readBoolean();
        }
    }
}
