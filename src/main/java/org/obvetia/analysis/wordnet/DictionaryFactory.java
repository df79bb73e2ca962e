package org.obvetia.analysis.wordnet;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.jar.JarFile;

import org.obvetia.util.StreamEncoder;

/**
 * Creates a wordnet dictionary from a JAR-encoded binary source definition.
 * The flags passed to the factory select which parts of the definition
 * are read.
 *
 */
public class DictionaryFactory {

    /**
     * Use flag argument to read synsets.
     * This flag is implied by SEMANTIC_POINTERS and LEXICAL_POINTERS.
     *
     * @see #createDictionary(String, int)
     */
    public static final int SYNSETS = 1;

    /**
     * Use flag argument to read words.
     * This flag is implied by LEXICAL_POINTERS.
     *
     * @see #createDictionary(String, int)
     */
    public static final int WORDS = 2;

    /**
     * Use flag argument to read semantic pointers.
     *
     * @see #createDictionary(String, int)
     */
    public static final int SEMANTIC_POINTERS = 4;

    /**
     * Use flag argument to read lexical pointers.
     *
     * @see #createDictionary(String, int)
     */
    public static final int LEXICAL_POINTERS = 8;

    private static final String DICTIONARY_ENTRY = "/org/obvetia/analysis/wordnet/dictionary/en";

    /**
     * Scratch state handed between the read steps and cleared once the dictionary is built, so
     * createDictionary calls must not overlap.
     */
    private static Synset[] synsets;
    private static IndexWord[] words;

    /**
     * Creates a new dictionary by reading all available data from
     * a binary source definition inside the specified JAR. The available
     * definition entries inside the JAR are as follows.
     *
     * <ul>
     *   <li>synsets: A binary encoding of all synsets</li>
     *   <li>words: A binary encoding of all words</li>
     *   <li>pointers.sem: A binary encoding of all semantic pointer sets</li>
     *   <li>pointers.lex: A binary encoding of all lexical pointer sets</li>
     * </ul>
     *
     * @param   file
     *          The name and path of the JAR file
     *
     * @return  The dictionary read
     *
     * @throws  IOException
     *          Thrown in case of a reading error
     */
    public static Dictionary createDictionary(String file)
            throws IOException {
        return createDictionary(file, LEXICAL_POINTERS | SEMANTIC_POINTERS | SYNSETS | WORDS);
    }

    /**
     * Creates a new dictionary by reading data from a binary JAR-encoded
     * source definition using the specified JAR file.
     *
     * @param   file
     *          The name and path of the JAR file
     *
     * @param   flags
     *          Flags indicating what to read
     *
     * @return  The dictionary read
     *
     * @throws  IOException
     *          Thrown in case of a reading error
     */
    public static Dictionary createDictionary(String file, int flags)
            throws IOException {

        JarFile jar = new JarFile(file);
        Dictionary dictionary;
        // Closing the jar also closes the entry streams, on error too.
        try {
            // All four entries are opened whatever the flags; positions 0 to 3 are the fixed slots
            // readDictionary reads from.
            DataInput[] entries = {
                    new DataInputStream(jar.getInputStream(jar.getJarEntry(DICTIONARY_ENTRY + "/synsets"))),
                    new DataInputStream(jar.getInputStream(jar.getJarEntry(DICTIONARY_ENTRY + "/words"))),
                    new DataInputStream(jar.getInputStream(jar.getJarEntry(DICTIONARY_ENTRY + "/pointers.sem"))),
                    new DataInputStream(jar.getInputStream(jar.getJarEntry(DICTIONARY_ENTRY + "/pointers.lex")))};
            dictionary = readDictionary(entries, flags);
        } finally {
            jar.close();
        }

        return dictionary;
    }

    private static Dictionary readDictionary(DataInput[] entries, int flags)
            throws IOException {

        // Pointers need their targets in memory: semantic pointers refer to synsets, lexical
        // pointers to senses stored in synsets. Example: LEXICAL_POINTERS alone (8) becomes 8|2|1
        // = 11.
        if ((flags & SEMANTIC_POINTERS) != 0) {
            flags |= SYNSETS;
        }
        if ((flags & LEXICAL_POINTERS) != 0) {
            flags |= WORDS | SYNSETS;
        }

        // Synsets must be read before words, because each sense is stored into its synset's word
        // array.
        if ((flags & SYNSETS) != 0) {
            readSynsets(entries[0], flags);
        }
        if ((flags & WORDS) != 0) {
            readWords(entries[1], flags);
        }
        if ((flags & SEMANTIC_POINTERS) != 0) {
            readSemanticPointers(entries[2]);
        }
        if ((flags & LEXICAL_POINTERS) != 0) {
            readLexicalPointers(entries[3]);
        }

        Dictionary dictionary = new Dictionary(synsets, words);
        // Cleared so the next call starts fresh and the static fields keep no dictionary alive.
        synsets = null;
        words = null;

        return dictionary;
    }

    private static void readSynsets(DataInput in, int flags)
            throws IOException {

        synsets = new Synset[in.readInt()];
        for (int i = 0; i < synsets.length; i++) {
            synsets[i] = new Synset();
            Synset synset = synsets[i];
            synset.index = i;
            // The byte is a POS ordinal, so the enum's declaration order is part of the file
            // format.
            synset.pos = POS.values()[in.readByte()];
            int wordCount = StreamEncoder.readShort(in);
            if ((flags & DictionaryFactory.WORDS) != 0) {
                // Slots are filled later by readWords at the position each sense names; without
                // WORDS the array stays null.
                synset.words = new WordSense[wordCount];
            }
            synset.gloss = in.readUTF();
        }
    }

    private static void readWords(DataInput in, int flags)
            throws IOException {

        words = new IndexWord[in.readInt()];
        for (int i = 0; i < words.length; i++) {
            words[i] = new IndexWord();
            IndexWord word = words[i];
            word.pos = POS.values()[in.readByte()];
            word.lemma = in.readUTF();
            int senseCount = StreamEncoder.readShort(in);
            // Sense records are read even when SYNSETS is off, so the stream stays aligned for the
            // next word.
            if ((flags & DictionaryFactory.SYNSETS) != 0) {
                word.senses = new WordSense[senseCount];
            }
            for (int s = 0; s < senseCount; s++) {
                String lemma = in.readUTF();
                int synset = StreamEncoder.readInt(in);
                int synsetIndex = StreamEncoder.readShort(in);
                if ((flags & DictionaryFactory.SYNSETS) != 0) {
                    word.senses[s] = new WordSense();
                    WordSense sense = word.senses[s];
                    sense.lemma = lemma;
                    sense.word = word;
                    sense.synset = synsets[synset];
                    // Each synset slot must be filled exactly once; checked only when assertions
                    // are enabled.
                    assert(sense.synset.words[synsetIndex] == null);
                    sense.synset.words[synsetIndex] = sense;
                }
            }
        }
    }

    private static void readSemanticPointers(DataInput in)
            throws IOException {

        for (int i = 0; i < synsets.length; i++) {
            int pointerCount = StreamEncoder.readInt(in);
            synsets[i].pointerTypes = new PointerType[pointerCount];
            synsets[i].pointerTargets = new PointerTarget[pointerCount];
            for (int p = 0; p < pointerCount; p++) {
                synsets[i].pointerTypes[p] = PointerType.values()[in.readByte()];
                synsets[i].pointerTargets[p] = synsets[StreamEncoder.readInt(in)];
            }
        }
    }

    private static void readLexicalPointers(DataInput in)
            throws IOException {

        for (int i = 0; i < words.length; i++) {
            // Needs senses to be present, which the SYNSETS flag implied by LEXICAL_POINTERS
            // ensures.
            for (int s = 0; s < words[i].senses.length; s++) {
                WordSense sense = words[i].senses[s];
                int pointerCount = StreamEncoder.readInt(in);
                sense.pointerTypes = new PointerType[pointerCount];
                sense.pointerTargets = new PointerTarget[pointerCount];
                for (int p = 0; p < pointerCount; p++) {
                    sense.pointerTypes[p] = PointerType.values()[in.readByte()];
                    Synset synset = synsets[StreamEncoder.readInt(in)];
                    // A lexical target is addressed by synset index, then by slot within that
                    // synset's words.
                    sense.pointerTargets[p] = synset.words[StreamEncoder.readShort(in)];
                }
            }
        }
    }
}
