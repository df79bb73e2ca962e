package org.obvetia.analysis.tagging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.obvetia.util.StringMap;

/**
 * A tagged word.
 */
public class TaggedWord {
    /**
     * Tags read by DictionaryFactory are interned, which getForm(String) depends on.
     */
    protected String tag;
    protected StringMap.Node node;
    protected TaggedWord baseForm;
    protected TaggedWord nextForm;
    protected TaggedWord nextWord;

    /**
     * Returns the pos tag associated with this word.
     *
     * @return The pos tag associated with this word
     */
    public String getTag() {
        return tag;
    }

    /**
     * Returns the word form of this entry.
     *
     * @return The word form of this entry
     */
    public String toString() {
        // The word text is not stored here; it comes from the node's key.
        return node.getKey();
    }

    /**
     * Returns the base form of a given word.
     *
     * @return The base form of a given word
     */
    public String getLemma() {
        // Throws NullPointerException if there is no base form.
        return getBaseForm().toString();
    }

    /**
     * Returns the base form of a given word.
     *
     * @return The base form of a given word
     */
    public TaggedWord getBaseForm() {
        return baseForm;
    }

    /**
     * Returns the specified form of the given word.
     *
     * @param posTag The specifying pos tag
     *
     * @return The specified form of the given word
     */
    public TaggedWord getForm(String posTag) {
        // Comparison is by identity, so only interned tags match. A null posTag throws
        // NullPointerException.
        posTag = posTag.intern();

        // The search follows the nextForm chain from the base form, not from this entry.
        TaggedWord form = baseForm;

        while (form != null) {
            if (form.getTag() == posTag) {
                return form;
            }

            form = form.nextForm;
        }

        return null;
    }

    /**
     * Returns the form of the given word that matches the supplied pattern.
     *
     * @param pattern The specifying pos tag pattern
     *
     * @return The form of the given word that matches the supplied pattern
     */
    public TaggedWord getForm(Pattern pattern) {
        TaggedWord form = baseForm;

        while (form != null) {
            // Returns the first form in chain order whose entire tag matches.
            if (pattern.matcher(form.getTag()).matches()) {
                return form;
            }

            form = form.nextForm;
        }

        return null;
    }

    /**
     * Returns the forms of the given word that match the supplied pattern.
     *
     * @param pattern The specifying pos tag pattern
     *
     * @return The forms of the given word that match the supplied pattern
     */
    public Collection<TaggedWord> getForms(Pattern pattern) {
        TaggedWord form = baseForm;
        List<TaggedWord> result = new ArrayList<TaggedWord>();

        while (form != null) {
            if (pattern.matcher(form.getTag()).matches()) {
                result.add(form);
            }

            form = form.nextForm;
        }

        return result;
    }

    /**
     * Returns all forms of the given word.
     *
     * @return The forms of the given word
     */
    public Collection<TaggedWord> getAllForms() {
        TaggedWord form = baseForm;
        List<TaggedWord> result = new ArrayList<TaggedWord>();

        while (form != null) {
            result.add(form);
            form = form.nextForm;
        }

        return result;
    }

    /**
     * Two entries are equal if they have the same term and tags.
     *
     * @param obj The object to check for equality
     *
     * @return True if the entries are equal
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Only the node and the tag are compared; the links to other forms and words are ignored,
        // so homographs with different tags are unequal.
        if (obj instanceof TaggedWord) {
            return node.equals(((TaggedWord)obj).node) &&
                tag.equals(((TaggedWord)obj).tag);
        }

        return false;
    }

    /**
     * Returns the hash code of this object.
     *
     * @return The hash code of this object
     */
    public int hashCode() {
        // Uses the same two fields as equals, and both must be non-null.
        return node.hashCode() + tag.hashCode();
    }
}
