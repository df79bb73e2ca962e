package org.obvetia.analysis.wordnet;

import java.util.List;

import org.obvetia.util.Arrays;

/**
 * Represents a SynSet entry in the WordNet database.
 *
 */
public class Synset extends PointerTarget {
	/**
	 * This value alone decides equality and the hash code.
	 */
	protected int index;
	protected POS pos;
	protected WordSense[] words;
	protected String gloss;

	/**
	 * Returns the index of this SynSet. The index acts like a unique
	 * identifier of this SynSet.
	 *
	 * @return the index of this SynSet.
	 */
	public int getIndex() { return index; }
	/**
	 * Gets the part of speech of this SynSet.
	 *
	 * @return the part of speech of this SynSet.
	 */
	public POS getPOS() {return pos;}
	/**
	 * Gets the gloss for this SynSet.
	 *
	 * @return the gloss for this SynSet.
	 */
	public String getGloss() {return gloss;}
	/**
	 * Gets the number of words in this SynSet.
	 *
	 * @return the number of words in this SynSet.
	 */
	public int getWordCount() {
		if (words == null)
			throw new UnsupportedOperationException();
		return words.length;
	}

	/**
	 * Gets the ith word in this SynSet.
	 *
	 * @param index the index into the words. The index starts at 0.
	 * @return the ith word in this SynSet.
	 */
	public WordSense getWord(int index) {
		if (words == null)
			throw new UnsupportedOperationException();
		return words[index];
	}

	/**
	 * Returns a list containing all the words in this SynSet. The
	 * list is immutable.
	 *
	 * @return A list containing all the words in this SynSet.
	 */
	public List<WordSense> getWords() {
		if (words == null)
			throw new UnsupportedOperationException();
		return Arrays.asUnmodifiableList(words);
	}

	@Override
	public int hashCode() {
		// The hash is the index itself, which matches equals comparing only indexes.
		return index;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		else if (object instanceof Synset) {
			// Two synsets with the same index are equal even if their words, gloss or part of
			// speech differ.
			return index == ((Synset)object).getIndex();
		}
		return false;
	}
}
