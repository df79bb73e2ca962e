package org.obvetia.document.processing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.obvetia.analysis.AnnotationLayer;
import org.obvetia.analysis.tokens.Token;
import org.obvetia.data.Instance;
import org.obvetia.data.InstanceFactory;
import org.obvetia.document.Content;
import org.obvetia.document.Descriptor;
import org.obvetia.document.Document;
import org.obvetia.document.Text;
import org.obvetia.process.DocumentProcess;
import org.obvetia.process.InstanceProcess;
import org.obvetia.process.ProcessingException;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;

/**
 * This class is used to transform a document into a data instance.
 */
public class DocumentIndexer implements DocumentProcess
{
  /**
   * Every processed document is counted, whether or not there is an output.
   */
  protected int numOfDocuments = 0;
  protected InstanceProcess output = null;
  protected IndexedSet<String> terms = new HashIndexedSet<String>();
  protected IndexedSet<String> categories = new HashIndexedSet<String>();
  
  public DocumentIndexer()
  {}
  
  public DocumentIndexer(InstanceProcess output)
  {
    this.output = output;
  }
  
  public DocumentIndexer(IndexedSet<String> terms, IndexedSet<String> categories)
  {
    this(terms, categories, null);
  }
  
  /**
   * The given sets may refuse additions. Terms and categories they lack are then dropped from
   * instances.
   */
  public DocumentIndexer(IndexedSet<String> terms, IndexedSet<String> categories, InstanceProcess output)
  {
    this.terms = terms;
    this.categories = categories;
    this.output = output;
  }
  
  public int numOfDocuments()
  {
    return numOfDocuments;
  }
  
  public IndexedSet<String> getIndexedTerms()
  {
    return terms;
  }
  
  public IndexedSet<String> getIndexedCategories()
  {
    return categories;
  }
  
  public InstanceProcess getInstanceOutput()
  {
    return output;
  }
  
  public InstanceProcess setInstanceOutput(InstanceProcess newOutput)
  {
    InstanceProcess prev = output;
    output = newOutput;
    return prev;
  }
  
  public Document doProcess(Document document) throws ProcessingException
  {
    numOfDocuments++;
    Iterator<Content> desc = document.getDescendants();
    // Counts are per document, keyed by token text, with the index looked up once per distinct
    // term.
    Map<String,Entry> entries = new HashMap<String,Entry>();
    while(desc.hasNext()) {
      Content content = desc.next();
      if(content instanceof Text) {
        indexText(entries, (Text)content);
      }
    }
    
    // The instance is built for every document but kept only by an output. With none set, it is
    // discarded.
    Instance instance = createInstance(document.getDocumentURI(), entries,
                                       document.getDescriptors());
    if(output != null) {
      output.doProcess(instance);
    }
    
    return document;
  }
  
  public void finish() throws ProcessingException
  {
    if(output != null) {
      output.finish();
    }
  }
  
  private static class Entry
  {
    int index;
    /**
     * Starts at 1 because an entry is created on the term's first occurrence.
     */
    int frequency = 1;
    
    public Entry(int index)
    {
      this.index = index;
    }
  }
  
  private Instance createInstance(Object signature, Map<String,Entry> entries, Set<Descriptor> descriptors)
  {
    int lastIndex = 0;
    // The capacity is the dictionary size at this point, which already includes terms added from
    // this document.
    Instance instance = InstanceFactory.sparseInstance(terms.size());
    
    /* Make sure not to add terms with index < 0 since this probably means an
     * IndexedSet that is un-modified and does not contain the term.  All items
     * required by the instance (terms) should be indexed before any instances are created
     */
    for(Entry entry : entries.values()) {
      if(entry.index < 0) {
        continue;
      }
      
      instance.set(entry.index, entry.frequency);
      if(entry.index > lastIndex) {
        lastIndex = entry.index;
      }
    }
    // The size is the highest used index plus one, not terms.size(). Indexes 2 and 7 give 8; a
    // document with no indexed terms gets 1.
    instance.setSize(lastIndex + 1);
    instance.setSignature(signature);
    indexCategories(instance, descriptors);
    
    return instance;
  }
  
  /**
   * This flag is shared across all documents processed by this indexer.
   */
  private boolean modifyTerms = true;
  
  private void indexText(Map<String,Entry> entries, Text text)
  {
    // Texts that were never tokenized contribute no terms.
    if(!text.containsLayer(AnnotationLayer.TOKENS)) {
      return;
    }
    
    for(Token token : text.toTokens()) {
      Entry entry = entries.get(token.toString());
      if(entry != null) {
        entry.frequency++;
        continue;
      }
      
      String t = token.toString();
      entry = new Entry(terms.indexOf(t));
      entries.put(t, entry);
      
      /* If the term does not already exist in the set of terms, but this
       * DocumentIndexer can still add terms to the set, add the term to
       * the set.
       */
      if(modifyTerms && entry.index < 0) {
        try {
          terms.add(t);
          // The new term is taken to sit at the last index, so add must append.
          entry.index = terms.size() - 1;
        }
        catch(UnsupportedOperationException uoe) {
          // After the first refused add, no further adds are tried. Unknown terms keep index -1
          // and are skipped in createInstance.
          modifyTerms = false;
        }
      }
    }
  }
  
  private boolean modifyCategories = true;
  
  private void indexCategories(Instance instance, Set<Descriptor> descriptors)
  {
    for(Descriptor desc : descriptors) {
      int index = categories.indexOf(desc.getQualifiedName());
      
      /* If the category does not already exist in the set of categories, but
       * this DocumentIndexer can still add categories to the set, add the
       * category to the set.
       */
      if(modifyCategories && index < 0) {
        try {
          categories.add(desc.getQualifiedName());
          // As with terms, the new category is taken to be appended at the last index.
          index = categories.size() - 1;
        }
        catch(UnsupportedOperationException uoe) {
          modifyCategories = false;
        }
      }
      
      // An unknown category that could not be added is left out of the instance.
      if(index >= 0) {
        instance.categories().add(index);
      }
    }
  }
}
