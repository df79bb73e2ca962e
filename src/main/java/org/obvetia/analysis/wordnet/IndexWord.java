package org.obvetia.analysis.wordnet;

import java.util.List;

import org.obvetia.util.Arrays;

/**
 * A class representing a unique combination of a string-based lemma
 * and its part of speech tag. An index word provides access to all word
 * sense instances corresponding to it.
 *
 */
public class IndexWord {

    protected POS pos;
    protected String lemma;
    /**
     * Null unless synsets were read as well; the sense accessors then throw
     * UnsupportedOperationException. Order follows the sense records in the words entry.
     */
    protected WordSense[] senses;

    /**
     * Provides access to the part of speech tag of this lemma.
     *
     * @return  The POS tag
     */
    public POS getPOS() {
        return pos;
    }

    /**
     * Provides access to the string-based lemma.
     *
     * @return  The lemma
     */
    public String getLemma() {
        return lemma;
    }

    /**
     * Returns the amount of word sense available for this lemma.
     *
     * @return  The number of sense instances
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no sense instance information has been loaded
     */
    public int getSenseCount() {
        if (senses == null) {
            throw new UnsupportedOperationException();
        }

        return senses.length;
    }

    /**
     * Returns the word sense corresponding to the specified index.
     *
     * @param   index
     *          The index, 0 <= index < getSenseCount()
     *
     * @return  The sense instance at the specified index
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no sense instance information has been loaded
     *
     * @see     #getSenseCount()
     */
    public WordSense getSense(int index) {
        if (senses == null) {
            throw new UnsupportedOperationException();
        }

        return senses[index];
    }

    /**
     * Provides access to all senses of this lemma.
     *
     *
     * @return  A list holding all index ordered senses
     *
     * @throws  UnsupportedOperationException
     *          Thrown if no sense instance information has been loaded
     */
    public List<WordSense> getSenses() {
        if (senses == null) {
            throw new UnsupportedOperationException();
        }

        return Arrays.asUnmodifiableList(senses);
    }

    @Override
    public int hashCode() {
        // Matches equals: only POS and lemma count, so senses do not affect identity.
        return pos.hashCode() + lemma.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof IndexWord) {
            // POS is compared by identity, which is exact for enum constants.
            return lemma.equals(((IndexWord)obj).getLemma()) && (pos == ((IndexWord)obj).getPOS());
        } else {
            return false;
        }
    }
}
