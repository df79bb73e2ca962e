/*
 * Runs a text process over the text nodes of a document, walking the content tree depth-first and
 * replacing or removing nodes in place, then passes the document on through the filter. Subclasses
 * can pick a process per node by overriding getTextAnalyzer(Text).
 */
package org.obvetia.document.processing;

import java.util.List;

import org.obvetia.analysis.AnnotatedText;
import org.obvetia.document.Content;
import org.obvetia.document.Document;
import org.obvetia.document.Parent;
import org.obvetia.document.Text;
import org.obvetia.process.DocumentFilter;
import org.obvetia.process.DocumentProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.process.TextProcess;

public class DocumentAnalyzer extends DocumentFilter
{
  protected TextProcess analyzer = null;
  
  public DocumentAnalyzer()
  {}
  
  public DocumentAnalyzer(DocumentProcess output)
  {
    super(output);
  }
  
  public DocumentAnalyzer(TextProcess analyzer)
  {
    this(analyzer, null);
  }
  
  public DocumentAnalyzer(TextProcess analyzer, DocumentProcess output)
  {
    super(output);
    setTextAnalyzer(analyzer);
  }

  @Override
  public Document doProcess(Document document) throws ProcessingException
  {
    analyzeContent(document.getContent());
    return super.doProcess(document);
  }

  public TextProcess getTextAnalyzer()
  {
    return analyzer;
  }
  
  protected TextProcess getTextAnalyzer(Text text)
  {
    return getTextAnalyzer();
  }
  
  public TextProcess setTextAnalyzer(TextProcess newAnalyzer)
  {
    TextProcess prev = analyzer;
    analyzer = newAnalyzer;
    return prev;
  }

  protected Text analyzeText(Text content) throws ProcessingException
  {
    TextProcess analyzer = getTextAnalyzer(content);
    if(analyzer != null) {
      AnnotatedText text = analyzer.doProcess(content);
      // A result that is not already a Text is wrapped so it can go back into the content list; a
      // null result passes through and removes the node.
      if(text != null && !(text instanceof Text)) {
        text = new Text(text);
      }
      return (Text)text;
    }
    return content;
  }

  protected void analyzeContent(List<Content> list) throws ProcessingException
  {
    for(int i=0; i < list.size(); i++) {
      Content content = list.get(i);
      if(content instanceof Text) {
        Text text = analyzeText((Text)content);
        if(text == null) {
          // Stepping back keeps the next element, now shifted into slot i, from being skipped:
          // removing at i=0 from [A, B] sets i to -1, and the loop returns to 0 for B.
          list.remove(i--);
        }
        else if(text != content) {
          list.set(i, text);
        }
      }
      if(content instanceof Parent) {
        analyzeContent(((Parent)content).getContent());
      }
    }
  }
}
