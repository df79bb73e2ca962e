package org.obvetia.analysis.wordnet;

/**
 * An enum type for representing WordNet part of speech types. Wordnet knows
 * five POS tags: nouns, verbs, adjectives, adjective satellites and adverbs.
 *
 */
public enum POS {

    /**
     * Ordinals index the per-POS maps and encode POS bytes in dictionary files, so this order must
     * stay fixed.
     */
    NOUN,
    VERB,
    ADJECTIVE,
    ADJECTIVE_SATELLITE,
    ADVERB;
}
