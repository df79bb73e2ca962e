/*
 * Tests the text-analysis chains. Tokenizers split an AnnotatedText and pass each token through
 * filters linked as output processes, here stop filtering and then Porter stemming. A heuristic
 * sentence chunker, fed by a regex tokenizer, marks sentence spans. The words helper reads the
 * tokens back as strings, and chunk builds the chunking chain over a sentence.
 */
package org.obvetia.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.obvetia.analysis.sentences.HeuristicSentenceChunker;
import org.obvetia.analysis.tokens.LexicalType;
import org.obvetia.analysis.tokens.PorterStemmer;
import org.obvetia.analysis.tokens.RegExTokenizer;
import org.obvetia.analysis.tokens.SimpleTokenizer;
import org.obvetia.analysis.tokens.StopFilter;
import org.obvetia.analysis.tokens.Token;

public class AnalysisTest {

    /**
     * Collects toString() of each token in the order that toTokens gives them, so the assertions
     * compare whole token sequences.
     */
    static List<String> words(AnnotatedText text) {
        List<String> words = new ArrayList<String>();
        for (Token token : text.toTokens()) {
            words.add(token.toString());
        }
        return words;
    }

    static AnnotatedText chunk(String s) throws Exception {
        // A LinkedHashMap keeps the patterns in the order they are put: whitespace first, then the
        // sentence-stop marks typed "stop".
        LinkedHashMap<Pattern, String> patterns = new LinkedHashMap<Pattern, String>();
        patterns.put(LexicalType.patternOf(LexicalType.WHITESPACE), LexicalType.WHITESPACE);
        patterns.put(Pattern.compile("[.?!]"), "stop");
        AnnotatedText text = new AnnotatedText(s);
        // The returned text is ignored; the tests read annotations from the same object, so the
        // chain is expected to annotate it in place.
        new RegExTokenizer(patterns, new HeuristicSentenceChunker()).doProcess(text);
        return text;
    }

    @Test
    public void simpleChainTokenizesDropsStopWordsAndStems() throws Exception {
        AnnotatedText text = new AnnotatedText("The Banks were raising rates, (a) 42 times! Plan (b): Markets fell.");
        new SimpleTokenizer(new StopFilter(new PorterStemmer())).doProcess(text);
        // The expectation holds lower-case stems only ("raising" to "rais", "rates" to "rate"). It
        // has no "the", "were" or "a", no number and no punctuation, so these are dropped
        // somewhere along the chain.
        assertEquals(List.of("bank", "rais", "rate", "time", "plan", "b", "market", "fell"), words(text));
    }

    @Test
    public void regExTokenizerHandsTokensToItsFilters() throws Exception {
        LinkedHashMap<Pattern, String> patterns = new LinkedHashMap<Pattern, String>();
        patterns.put(LexicalType.patternOf(LexicalType.WHITESPACE), LexicalType.WHITESPACE);
        AnnotatedText text = new AnnotatedText("the running dogs");
        new RegExTokenizer(patterns, new StopFilter(new PorterStemmer())).doProcess(text);
        // With only a whitespace pattern, the spaces come out as tokens of their own. "the" is
        // stopped, while "running" and "dogs" stem to "run" and "dog".
        assertEquals(List.of(" ", "run", " ", "dog"), words(text));
    }

    @Test
    public void sentenceChunkerFindsTwoSentences() throws Exception {
        AnnotatedText text = chunk("Prices rose today. Markets fell later!");
        AnnotationLayer<Span> sentences = text.toSentences();
        assertEquals(2, sentences.size());
        // The first span is checked against the text: it starts at the first word and includes the
        // closing full stop.
        assertEquals("Prices rose today.", text.toString().substring(sentences.get(0).start(), sentences.get(0).end()));
        // The second sentence runs to the very end of the text, taking in the final "!".
        assertEquals(text.toString().length(), sentences.get(1).end());
    }

    @Test
    public void sentenceChunkerSkipsAbbreviationsAndLowerCaseStarts() throws Exception {
        // "Mr." followed by a capital does not end a sentence, and in "p. m." the stops before
        // lower-case words do not either, so each text yields a single sentence.
        assertEquals(1, chunk("Mr. Smith came. ").toSentences().size());
        assertEquals(1, chunk("It was 3 p. m. today.").toSentences().size());
    }

    @Test
    public void regExTokenizerMainPrintsTypedTokens() throws Exception {
        // main prints to System.out, so the test swaps in a buffer and restores the old stream in
        // finally even when main throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            RegExTokenizer.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String printed = out.toString();
        // Each printed line has the form 'text':type, with the quotes around the token text.
        assertTrue(printed, printed.startsWith("'This':token\n' ':java.whitespace\n"));
        assertTrue(printed, printed.contains("'RegExTokenizer.':token"));
    }
}
