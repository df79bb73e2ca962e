package org.obvetia.analysis.wordnet;

/**
 * A class representing a unique semantic or lexical relationship between
 * a source and a target. Depending on the representation context, the
 * source and the target may either be synsets or word senses.
 *
 */
public final class Pointer {

    PointerType type;
    PointerTarget source;
    PointerTarget target;

    /**
     * Source and target share the PointerTarget type, so one class covers synset-to-synset and
     * sense-to-sense relations.
     */
    protected Pointer(PointerType type, PointerTarget source, PointerTarget target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }

    /**
     * Returns the type of the dependency relationship.
     *
     * @return  The type
     */
    public PointerType getType() {
        return type;
    }

    /**
     * Provides access to the source of the dependency relationship.
     *
     * @return  The source
     */
    public PointerTarget getSource() {
        return source;
    }

    /**
     * Provides access to the target of the dependency relationship.
     *
     * @return  The target
     */
    public PointerTarget getTarget() {
        return target;
    }
}
