package org.obvetia.analysis.wordnet;

/**
 * Represents all the pointer types in the WordNet database
 *
 */
public enum PointerType {
	/** '!' the antonym of a noun or verb is a noun or verb of the opposite
	 * meaning. */
	ANTONYM,
	/** '@' a noun defined by one or more nouns of the preceding synset.
	 * Example: dog has hypernym 'canine'. */
	HYPERNYM,
	/** '~' a word is a hyponym of the preceding word if it denotes a special sort of the
	 * former. Example: skirt and coat are both hyponyms of garment */
	HYPONYM,
	/** '#m' a noun is the member holonym of the preceding noun if it names a
	 * group of such things. Example: Congress is the holonym of the noun
	 * senator*/
	MEMBER_HOLONYM,
	/** '#s' a noun is the substance holonym of the preceding noun if the former
	 * is made of the latter. Example: water is the substance holonym of the noun ice. */
	SUBSTANCE_HOLONYM,
	/** '#p' a noun is a part holonym of the preceding noun if it names a part of
	 * the former. Example: body is a part holonym of the noun heart. */
	PART_HOLONYM,
	/** %m the opposite of member holonym */
	MEMBER_MERONYM,
	/** %s the opposite of substance holonym */
	SUBSTANCE_MERONYM,
	/** %p the opposite of part holonym */
	PART_MERONYM,
	/** '=' nouns are attributes of adjectives, and adjectives are attribute of
	 * nouns. The only pointer between parts of speeches. */
	ATTRIBUTE,
	/** '*' a verb is entailed by the preceding verb if by doing the former, you
	 * must be doing the latter. Example: snoring entails sleeping. */
	ENTAILMENT,
	/** '>' a verb is a cause of the preceding verb if the former, results in the
	 * latter. Example: killing causes dying
	 */
	CAUSE,
	/** '^' synsets related by similar meaning. */
	SEE_ALSO,
	/** $ verb cluster containing those verbs that share a common semantic
	 * meaning. */
	VERB_GROUP,
	/** &amp; synsets of meaning close to the adjective. */
	SIMILAR_TO,
	/** \ this adjective is a participle derived from a verb. */
	PARTICIPLE_OF,
	/** \ this adjective is related to the noun to which it points. */
	PERTAINYM,
	/** \ this adverb is a derivative of the pointed adjective. */
	DERIVED_FROM_ADJECTIVE,
	/** +, the form of the derivation is a verb */
	DERIVATIONALLY_RELATED,
	/** ;c a word is from a particular category domain. */
	CATEGORY_DOMAIN,
	/** -c opposite of the above */
	MEMBER_OF_CATEGORY_DOMAIN,
	/** ;r word is from a particular region domain. */
	REGION_DOMAIN,
	/** -r opposite of the above */
	MEMBER_OF_REGION_DOMAIN,
	/** ;u word is from a particular usage domain. */
	USAGE_DOMAIN,
	/** -u opposite of the above */
	MEMBER_OF_USAGE_DOMAIN
	
}
