/*
 * Analyzes document text with a SimpleTokenizer built over a StopFilter, passing the document on
 * to an optional output process.
 */
package org.obvetia.document.processing;

import org.obvetia.analysis.tokens.SimpleTokenizer;
import org.obvetia.analysis.tokens.StopFilter;
import org.obvetia.process.DocumentProcess;

public class SimpleAnalyzer extends DocumentAnalyzer
{
  public SimpleAnalyzer()
  {
    this(null);
  }
  
  public SimpleAnalyzer(DocumentProcess output)
  {
    super(new SimpleTokenizer(new StopFilter()), output);
  }
}
