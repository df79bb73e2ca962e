/*
 * Adds each document to a Lucene index through an IndexWriter, using the writer's own analyzer for
 * every field except the category list, whose tokens come from the document's descriptors.
 * doProcess hands the document to the category analyzer before converting and adding it, so the
 * analyzer's iterator belongs to the document being written. finish closes the writer, after which
 * no more documents can be added.
 */
package org.obvetia.document.lucene;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import org.obvetia.document.Descriptor;
import org.obvetia.document.Document;
import org.obvetia.process.DocumentProcess;
import org.obvetia.process.ProcessingException;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.IndexWriter;

public class LuceneDocumentIndexer implements DocumentProcess
{
  public static final String DOCUMENT_URI = "org.obvetia.document.URI";
  public static final String TEXT_FIELD = "org.obvetia.document.text";
  public static final String CATEGORY_LIST_FIELD = "org.obvetia.document.categories";

  protected IndexWriter writer;
  protected PerFieldAnalyzerWrapper analyzer;
  protected CategoryListAnalyzer categoryAnalyzer;

  public LuceneDocumentIndexer(IndexWriter writer)
  {
    this.writer = writer;
    categoryAnalyzer = new CategoryListAnalyzer();
    // Fields without an analyzer of their own fall back to the writer's analyzer.
    analyzer = new PerFieldAnalyzerWrapper(writer.getAnalyzer());
    analyzer.addAnalyzer(CATEGORY_LIST_FIELD, categoryAnalyzer);
  }
  
  public Document doProcess(Document document) throws ProcessingException
  {
    try {
      // Must come before addDocument: the category token stream reads this iterator, not the
      // placeholder text of the field.
      categoryAnalyzer.setDocument(document);
      writer.addDocument(DocumentConverter.convert(document), analyzer);
    }
    catch(IOException ioe) {
      throw new ProcessingException(ioe);
    }
    return document;
  }
  
  public void finish() throws ProcessingException
  {
    try {
      writer.close();
    }
    catch(IOException ioe) {
      throw new ProcessingException(ioe);
    }
  }
  
  protected static class CategoryListAnalyzer extends Analyzer
  {
    /**
     * Shared by every token stream this analyzer creates, and null until setDocument runs.
     */
    protected Iterator<Descriptor> categories;
    
    public void setDocument(Document document)
    {
      categories = document.getDescriptors().iterator();
    }
    
    public TokenStream tokenStream(String field, Reader reader)
    {
      return new TokenStream()
       {
        int position = 0;
        public Token next()
        {
          if(categories.hasNext()) {
            String category = categories.next().getQualifiedName();
            int start;
            // Offsets leave a gap after each category: for "ab" then "c", the tokens get offsets 0
            // to 3 and 4 to 6, and position ends at 7.
            position = (start = position) + category.length() + 1;
            return new Token(category, start, position++);
          }
          return null;
        }
      };
    }
  }
}
