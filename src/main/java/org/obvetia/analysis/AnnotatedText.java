/*
 * Holds a character sequence together with annotation layers keyed by their scheme string. The
 * layer map is created only on first write, so reads on an unannotated text answer false or null,
 * or throw, without allocating it. Layers keep their insertion order through a LinkedHashMap.
 */
package org.obvetia.analysis;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.obvetia.analysis.tokens.Token;

public class AnnotatedText implements Serializable {
    protected CharSequence chars;

    protected Map<String, AnnotationLayer> annotations = null;

    public AnnotatedText(CharSequence chars) {
        this.chars = chars;
    }

    /**
     * The copy shares the same layer map object, so once that map exists, a layer added or removed
     * through either text is seen by both.
     */
    public AnnotatedText(AnnotatedText text) {
        this.chars = text.chars;
        this.annotations = text.annotations;
    }

    public String toString() {
        return chars.toString();
    }

    public AnnotationLayer addLayer(AnnotationLayer layer) {
        // Replaces any layer with the same scheme and returns the one it displaced, or null.
        return getAnnotations().put(layer.scheme(), layer);
    }

    public AnnotationLayer removeLayer(String scheme) {
        return (annotations != null) ? annotations.remove(scheme) : null;
    }

    public boolean containsLayer(String scheme) {
        return (annotations != null) ? annotations.containsKey(scheme) : false;
    }

    public AnnotationLayer getLayer(String scheme) {
        AnnotationLayer layer;

        if (annotations != null && (layer = annotations.get(scheme)) != null) {
            return layer;
        } else {
            throw new NoSuchElementException("No such annotation layer: '" + scheme + "'.");
        }
    }

    public AnnotationLayer<Token> toTokens() {
        return getLayer(AnnotationLayer.TOKENS);
    }

    public AnnotationLayer<Span> toSentences() {
        return getLayer(AnnotationLayer.SENTENCES);
    }

    public Map<String, AnnotationLayer> getAnnotations() {
        if(annotations == null) {
            annotations = new LinkedHashMap();
        }
        return annotations;
    }
}
