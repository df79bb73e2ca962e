/*
 * Turns the documents of a Lucene index into sparse data instances, one per undeleted document,
 * using a cursor over document numbers. On construction it reads the term dictionaries of the text
 * and category fields into indexed sets, which give each instance its dimension and the positions
 * of its terms and categories. read fetches the stored URI and the two term frequency vectors, and
 * processAll drains read into a process, then finishes the process and closes the index.
 */
package org.obvetia.document.lucene;

import java.io.IOException;

import org.obvetia.data.Instance;
import org.obvetia.data.InstanceFactory;
import org.obvetia.data.processing.InstanceReader;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermEnum;
import org.apache.lucene.index.TermFreqVector;

public class LuceneInstanceReader implements InstanceReader
{
  protected IndexReader reader;
  protected IndexedSet<String> terms;
  protected IndexedSet<String> categories;
  
  public LuceneInstanceReader(String directory) throws IOException
  {
    this(IndexReader.open(directory));
  }
  
  public LuceneInstanceReader(IndexReader reader) throws IOException
  {
    this.reader = reader;
    readTerms();
    readDescriptors();
  }
  
  public int numOfDocuments()
  {
    return reader.numDocs();
  }
  
  public IndexedSet<String> getIndexedTerms()
  {
    return terms;
  }
  
  public IndexedSet<String> getIndexedCategories()
  {
    return categories;
  }
  
  /**
   * Cursor for read; it starts at -1 so the first pre-increment visits document 0.
   */
  protected int docIndex = -1;
  
  @Override
  public Instance read() throws IOException
  {
    // maxDoc counts deleted slots too, hence the isDeleted check; once past the end, read keeps
    // returning null.
    while(++docIndex < reader.maxDoc()) {
      if(reader.isDeleted(docIndex)) {
        continue;
      }
      
      return createInstance(reader.document(docIndex).get(LuceneDocumentIndexer.DOCUMENT_URI),
                            reader.getTermFreqVector(docIndex, LuceneDocumentIndexer.TEXT_FIELD),
                            reader.getTermFreqVector(docIndex, LuceneDocumentIndexer.CATEGORY_LIST_FIELD));
    }
    
    return null;
  }

  @Override
  public int processAll(InstanceProcess process) throws ProcessingException,
                                                 IOException
  {
    int numOfProcessed = 0;
    
    try {
      Instance instance;
      while((instance = read()) != null) {
        process.doProcess(instance);
        numOfProcessed++;
      }
    }
    finally {
      // Nested finally blocks: the process is finished and the reader closed even when processing
      // throws, and close still runs if finish throws.
      try {
        process.finish();
      }
      finally {
        close();
      }
    }
    
    return numOfProcessed;
  }
  
  @Override
  public void close() throws IOException
  {
    reader.close();
  }

  protected Instance createInstance(Object signature, TermFreqVector termVector, TermFreqVector categoryVector)
  {
    // The dimension is the whole term dictionary. Every term in a vector came from that
    // dictionary, so indexOf finds it. A field that gave no terms has no vector.
    Instance instance = InstanceFactory.sparseInstance(this.terms.size());
    if(termVector != null) {
      String[] terms = termVector.getTerms();
      int[] frequencies = termVector.getTermFrequencies();
      for(int i=0; i<terms.length; i++) {
        // Terms and frequencies are parallel arrays, so frequencies[i] counts terms[i].
        instance.set(this.terms.indexOf(terms[i]), frequencies[i]);
      }
    }
    if(categoryVector != null) {
      for(String category : categoryVector.getTerms()) {
        // The category vector holds the category names indexed for this document, mapped to their
        // positions in the category dictionary.
        instance.categories().add(categories.indexOf(category));
      }
    }
    instance.setSignature(signature);
    
    return instance;
  }
  
  protected void readTerms() throws IOException
  {
    terms = new HashIndexedSet<String>();
    // Term enumeration is sorted by field and then text; the empty text places it at the first
    // term of the text field, and the loop stops at the first term of another field.
    TermEnum termEnum = reader.terms(new Term(LuceneDocumentIndexer.TEXT_FIELD, ""));
    Term term;
    while((term = termEnum.term()) != null &&
        term.field().equals(LuceneDocumentIndexer.TEXT_FIELD)) {
      terms.add(term.text());
      termEnum.next();
    }
    termEnum.close();
  }
  
  protected void readDescriptors() throws IOException
  {
    categories = new HashIndexedSet<String>();
    TermEnum termEnum = reader.terms(new Term(LuceneDocumentIndexer.CATEGORY_LIST_FIELD, ""));
    Term term;
    while((term = termEnum.term()) != null &&
        term.field().equals(LuceneDocumentIndexer.CATEGORY_LIST_FIELD)) {
      categories.add(term.text());
      termEnum.next();
    }
    termEnum.close();
  }
}
