package org.obvetia.document.lucene;

import java.util.Iterator;

import org.obvetia.document.Content;
import org.obvetia.document.Text;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

class DocumentConverter
{
  private static final String DUMMY_CATEGORY_LIST = "DUMMY_CATEGORY_LIST";
  
  public static Document convert(org.obvetia.document.Document source)
  {
    Document document = new Document();
    // Text nodes are joined with a space, so the last word of one node and the first of the next
    // stay apart.
    StringBuilder text = new StringBuilder();
    
    Iterator<Content> descendants = source.getDescendants();
    Content content;
    while(descendants.hasNext()) {
      content = descendants.next();
      if(content instanceof Text) {
        text.append(content.toString()).append(' ');
      }
    }
    
    /*
     * The category field only holds a placeholder value; its tokens come from
     * the category analyzer of the indexer.
     */
    document.add(Field.Keyword(LuceneDocumentIndexer.DOCUMENT_URI, source.getDocumentURI()));
    // The true argument keeps a term vector. LuceneInstanceReader reads both unstored fields back
    // only through these vectors.
    document.add(Field.UnStored(LuceneDocumentIndexer.TEXT_FIELD, text.toString(), true));
    document.add(Field.UnStored(LuceneDocumentIndexer.CATEGORY_LIST_FIELD, DUMMY_CATEGORY_LIST, true));
    
    return document;
  }
}
