package org.obvetia.analysis.wordnet;

/**
 * Represents how a word is used within a context.  For example
 * "golf_club%1:06:01::" versus "golf club" in the phrase "play
 * golf with a new golf club".
 *
 */
public class WordSense extends PointerTarget {
	protected String lemma;
	protected IndexWord word;
	protected Synset synset;

	/**
	 * Gets the lemma for the word.
	 *
	 * @return the lemma for the word.
	 */
	public String getLemma() { return lemma; }
	/**
	 * Gets the IndexWord for this word.
	 *
	 * @return the IndexWord for this word.
	 */

	public IndexWord getWord() {return word;}
	/**
	 * Gets the SynSet that this word belongs to.
	 *
	 * @return the SynSet that this word belongs to.
	 */
	public Synset getSynset() {return synset;}

	@Override
	public int hashCode() {
		// lemma, word and synset must all be non-null here and in equals, or a
		// NullPointerException is thrown.
		return lemma.hashCode() + word.hashCode() + synset.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof WordSense))
			return false;
		WordSense s = (WordSense)obj;
		// Compares the same three fields that hashCode sums.
		return lemma.equals(s.getLemma()) && word.equals(s.getWord()) &&synset.equals(s.getSynset());
	}
}
