/*
 * Builds a sentence layer over an already tokenized text by scanning tokens for boundaries chosen
 * by the subclass, then adds the layer and hands the text on.
 */
package org.obvetia.analysis.sentences;

import org.obvetia.analysis.AnnotatedText;
import org.obvetia.analysis.AnnotationLayer;
import org.obvetia.analysis.Span;
import org.obvetia.analysis.tokens.Token;
import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextFilter;
import org.obvetia.process.TextProcess;

public abstract class SentenceChunker extends TextFilter {
    protected AnnotationLayer<Token> tokens;
    protected AnnotationLayer<Span> sentences;

    public SentenceChunker(TextProcess out) {
        super(out);
    }

    protected abstract boolean isBoundaryToken(int index);

    public AnnotatedText doProcess(AnnotatedText text) throws ProcessingException {
        tokens = text.toTokens();
        
        sentences = new AnnotationLayer<Span>(AnnotationLayer.SENTENCES);

        if (!tokens.isEmpty()) {
            int start = tokens.get(0).start();

            for(int i = 0; i < tokens.size(); i++) {
                if (isBoundaryToken(i)) {
                    // Each sentence runs from the end of the previous boundary token to the end of
                    // this one, so whitespace after a stop falls into the next sentence; tokens
                    // after the last boundary get no sentence.
                    sentences.add(new Span(start, tokens.get(i).end()));
                    start = tokens.get(i).end();
                }
            }
        }

        text.addLayer(sentences);

        return super.doProcess(text);
    }
}
