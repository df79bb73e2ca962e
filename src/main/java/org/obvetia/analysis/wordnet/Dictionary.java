package org.obvetia.analysis.wordnet;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * An implementation of a wordnet dictionary. It provides access to a
 * collection of synsets indexed by their part of speech tags and
 * string-based lemmas.
 *
 */
public class Dictionary {

    /**
     * One lemma map per POS, indexed by POS ordinal; TreeMap keeps lemmas sorted, which
     * IndexWordIterator relies on. Null when no words were loaded, which every lookup reports with
     * UnsupportedOperationException.
     */
    private Map<String, IndexWord>[] map;
    /**
     * Null when synsets were not read; otherwise each synset's index equals its array position,
     * which SynsetIterator uses to resume.
     */
    private Synset[] synsets;

    protected Dictionary(Synset[] synsets, IndexWord[] words) {
        this.synsets = synsets;

        if (words != null) {
            map = new Map[POS.values().length];
            for (int i = 0; i < map.length; i++) {
                map[i] = new TreeMap<String, IndexWord>();
            }

            for (int i = 0; i < words.length; i++) {
                // A later word with the same POS and lemma replaces the earlier one.
                map[words[i].getPOS().ordinal()].put(words[i].getLemma(), words[i]);
            }
        }
    }

    /**
     * Returns the amount of synsets in this dictionary.
     *
     * @return  The amount of synsets available, or -1 if no
     *          synset information is loaded
     */
    public int getSynsetCount() {
        if (synsets == null) {
            return -1;
        } else {
            return synsets.length;
        }
    }

    /**
     * Returns the amount of lemmas loaded from this dictionary.
     *
     * @return  The number of lemmas loaded, or -1 if no
     *          lemma information is loaded
     */
    public int getIndexWordCount() {
        if (map == null) {
            return -1;
        } else {
            int count = 0;
            for (int i = 0; i < map.length; i++) {
                // Sums all POS maps, so a lemma under two POS tags counts twice.
                count += map[i].size();
            }
            return count;
        }
    }

    /**
     * Retrieves the synset at the specified index.
     *
     * @param   index
     *          The index within the range [0 .. getSynsetCount() - 1]
     *
     * @return  The specified synset
     *
     * @throws  ArrayIndexOutOfBoundsException
     *          Exception thrown if the index is out of range
     * @throws  UnsupportedOperationException
     *          Thrown if no synset information has been loaded
     *
     * @see     #getSynsetCount()
     */
    public Synset getSynset(int index) {
        if (synsets == null) {
            throw new UnsupportedOperationException();
        }

        return synsets[index];
    }

    /**
     * Provides access to a word identified by POS and lemma.
     *
     * @param   pos
     *          The POS
     * @param   lemma
     *          The lemma
     *
     * @return  An object encoding the lemma,
     *          or null if no such lemma exists
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no word information has loaded
     *
     * @see     #getIndexWordCount()
     * @see     #lookupAllIndexWords(String)
     * @see     #words()
     */
    public IndexWord lookupIndexWord(POS pos, String lemma) {
        if (map == null) {
            throw new UnsupportedOperationException();
        }

        // Exact, case-sensitive key; TreeMap throws on a null lemma.
        return map[pos.ordinal()].get(lemma);
    }

    /**
     * Provides access to the lemmas for a specified string
     * over all available POS tags.
     *
     * @param   lemma
     *          The lemma
     *
     * @return  An array of lemmas that may be of zero length
     *          if no corresponding lemmas exist
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no word information has loaded
     *
     * @see     #getIndexWordCount()
     * @see     #lookupIndexWord(POS, String)
     * @see     #words()
     */
    public IndexWord[] lookupAllIndexWords(String lemma) {
        if (map == null) {
            throw new UnsupportedOperationException();
        }

        LinkedList<IndexWord> words = new LinkedList<IndexWord>();

        // Results follow POS declaration order, at most one per POS.
        for (int i = 0; i < map.length; i++) {
            IndexWord word = map[i].get(lemma);
            if (word != null) {
                words.add(word);
            }
        }

        return words.toArray(new IndexWord[words.size()]);
    }

    /**
     * Returns an iterator over all words in this dictionary.
     *
     * @return  The iterator, sorted by lemma
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no word information has loaded
     *
     * @see     #getIndexWordCount()
     * @see     #lookupAllIndexWords(String)
     * @see     #lookupIndexWord(POS, String)
     */
    public Iterator<IndexWord> words() {
        if (map == null) {
            throw new UnsupportedOperationException();
        }
        return new IndexWordIterator();
    }

    public Iterator<IndexWord> words(POS pos) {
        if (map == null) {
            throw new UnsupportedOperationException();
        }
        // Read-only iteration in lemma order over a single POS.
        return Collections.unmodifiableCollection(map[pos.ordinal()].values()).iterator();
    }

    /**
     * Returns an iterator over all synset in this dictionary.
     *
     * @return  The iterator
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no synset information has been loaded
     *
     * @see     #getSynsetCount()
     */
    public Iterator<Synset> synsets() {
        if (synsets == null) {
            throw new UnsupportedOperationException();
        }
        return new SynsetIterator();
    }

    public Iterator<Synset> synsets(POS pos) {
        if (synsets == null) {
            throw new UnsupportedOperationException();
        }
        return new SynsetIterator(pos);
    }

//
//  Utility iterators
//

    /**
     * Merges the per-POS lemma maps into a single iteration ordered by lemma.
     */
    private class IndexWordIterator implements Iterator<IndexWord> {
        /**
         * next is fetched one ahead; words[i] holds the head of map i not yet returned, or null
         * once that map is exhausted.
         */
        private IndexWord next;
        private IndexWord[] words;
        private Iterator[] iterators;

        public IndexWordIterator() {
            words = new IndexWord[map.length];
            iterators = new Iterator[map.length];
            for (int i = 0; i < map.length; i++) {
                iterators[i] = map[i].values().iterator();
                if (iterators[i].hasNext()) {
                    words[i] = (IndexWord)iterators[i].next();
                }
            }

            next = nextElement();
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public IndexWord next() {
            if (next == null) {
                throw new NoSuchElementException();
            }
            IndexWord elm = next;
            next = nextElement();

            return elm;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Picks the smallest head lemma and advances only that map; the strict comparison puts the
         * lower POS ordinal first on equal lemmas. Example: heads "bank" as NOUN and as VERB yield
         * the NOUN entry first.
         */
        public IndexWord nextElement() {
            int pos = -1;

            for (int i = 0; i < words.length; i++) {
                if (words[i] == null) {
                    continue;
                }

                if ((pos == -1) || (words[pos].getLemma().compareTo(words[i].getLemma()) > 0)) {
                    pos = i;
                }
            }

            if (pos != -1) {
                IndexWord elm = words[pos];
                words[pos] = iterators[pos].hasNext() ? (IndexWord)iterators[pos].next() : null;

                return elm;
            } else {
                return null;
            }
        }
    }

    private class SynsetIterator implements Iterator<Synset> {

        /**
         * Null means no POS filter.
         */
        private POS pos;
        private Synset next;

        public SynsetIterator() {
            next = nextElement();
        }

        public SynsetIterator(POS pos) {
            this.pos = pos;
            next = nextElement();
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Synset next() {
            if (next == null) {
                throw new NoSuchElementException();
            }
            Synset elm = next;
            next = nextElement();

            return elm;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Resumes after the previous synset through its index, so it relies on indices matching
         * array positions; the first call starts at zero because next is still null.
         */
        private Synset nextElement() {
            for (int i = (next != null ? next.getIndex() + 1 : 0); i < synsets.length; i++) {
                if (pos == null) {
                    return synsets[i];
                } else if (pos.equals(synsets[i].getPOS())) {
                    return synsets[i];
                }
            }
            return null;
        }
    }
}
