package org.obvetia.analysis.tokens;

import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextProcess;
import org.tartarus.snowball.ext.porterStemmer;

/**
 * A token filter that replaces the text of each token by its Porter stem. The stemmer expects
 * lower-case words.
 */
public class PorterStemmer extends TokenFilter {

    protected porterStemmer stemmer = new porterStemmer();

    /**
     * Creates a stemmer without an attached output process.
     */
    public PorterStemmer() {

    }


    /**
     * Creates a stemmer with the specified output process.
     *
     * @param   output
     *          The output process of this filter
     */
    public PorterStemmer(TextProcess output) {
        super(output);
    }

    @Override
    protected Token doProcess(Token token)
            throws ProcessingException {

        stemmer.setCurrent(token.text);
        stemmer.stem();
        token.text = stemmer.getCurrent();

        return super.doProcess(token);
    }
}
