package org.obvetia.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvetia.analysis.tokens.SimpleTokenizer;
import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.document.lucene.LuceneDocumentIndexer;
import org.obvetia.document.lucene.LuceneInstanceReader;
import org.obvetia.document.processing.DocumentAnalyzer;
import org.obvetia.document.processing.DocumentIndexer;
import org.obvetia.document.processing.SimpleAnalyzer;
import org.obvetia.document.thesaurus.Thesaurus;
import org.obvetia.document.thesaurus.ThesaurusFactory;
import org.obvetia.document.thesaurus.TreeNode;
import org.obvetia.document.xml.XMLDocumentIndexer;
import org.obvetia.document.xml.XMLDocumentWriter;
import org.obvetia.process.DocumentFilter;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;

import task.TrainingSets;

public class DocumentsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String SET = "<dataset>\n"
        + "<document id=\"1\"><category>grain</category><title>Wheat exports</title><body>Corn &amp; wheat harvest rose</body></document>\n"
        + "<document id=\"2\"><category>grain</category><category>trade</category><title>Grain trade agreement</title><body>Acquisition of silos</body></document>\n"
        + "<document id=\"3\"><category>oil</category><title>Crude prices</title><body>The barrel price fell</body></document>\n"
        + "</dataset>\n";

    File set() throws Exception {
        File xml = folder.newFile("set.xml");
        TrainingSets.write(xml, SET);
        return xml;
    }

    /** Documents as the indexer sees them: uri, categories and the words of each text. */
    static Map<String, String> read(File xml) throws Exception {
        final Map<String, String> documents = new HashMap<String, String>();
        new XMLDocumentIndexer(new DocumentFilter() {
            public Document doProcess(Document document) {
                documents.put(document.getDocumentURI(), describe(document));
                return document;
            }
        }).indexFile(xml.getPath());
        return documents;
    }

    static String describe(Document document) {
        StringBuilder text = new StringBuilder(new java.util.TreeSet<Descriptor>(document.getDescriptors()).toString());
        for (java.util.Iterator<Content> i = document.getDescendants(); i.hasNext();) {
            Content content = i.next();
            if (content instanceof Text)
                text.append('|').append(content);
        }
        return text.toString();
    }

    /** A document serializes with its content list and reads back the same. */
    @Test
    public void documentsSerializeWithTheirContent() throws Exception {
        final List<Document> documents = new ArrayList<Document>();
        new XMLDocumentIndexer(new DocumentFilter() {
            public Document doProcess(Document document) {
                documents.add(document);
                return document;
            }
        }).indexFile(set().getPath());
        File file = folder.newFile("documents");
        task.Utils.writeObject(documents, file.getPath());
        Document second = (Document) ((List<?>) task.Utils.readObject(file.getPath())).get(1);
        assertEquals("[grain, trade]|Grain trade agreement|Acquisition of silos", describe(second));
        assertSame(second, second.getContent(0).getParent());
    }

    @Test
    public void xmlWriterOutputReadsBackTheSame() throws Exception {
        File xml = set();
        File written = folder.newFile("written.xml");
        XMLDocumentIndexer copier = new XMLDocumentIndexer(new XMLDocumentWriter(new FileOutputStream(written)));
        copier.indexFile(xml.getPath());
        copier.close();
        Map<String, String> documents = read(xml);
        assertEquals("[grain, trade]|Grain trade agreement|Acquisition of silos", documents.get("2"));
        assertEquals(documents, read(written));
    }

    @Test
    public void luceneIndexReadsBackDocumentsTermsAndCategories() throws Exception {
        File index = folder.newFolder("index");
        IndexWriter writer = new IndexWriter(index, new StandardAnalyzer(), true);
        XMLDocumentIndexer indexer = new XMLDocumentIndexer(new SimpleAnalyzer(new LuceneDocumentIndexer(writer)));
        indexer.indexFile(set().getPath());
        // one document without categories, one without text
        File more = folder.newFile("more.xml");
        TrainingSets.write(more, "<dataset><document id=\"4\"><title>Silos</title></document>"
            + "<document id=\"5\"><category>oil</category><title></title></document></dataset>");
        indexer.indexFile(more.getPath());
        indexer.close();

        LuceneInstanceReader reader = new LuceneInstanceReader(index.getPath());
        IndexedSet<String> terms = reader.getIndexedTerms();
        IndexedSet<String> categories = reader.getIndexedCategories();
        assertEquals(List.of("grain", "oil", "trade"), categories);
        // the title's last word and the body's first stay two terms
        assertTrue(terms.toString(), terms.contains("agreement") && terms.contains("acquisition"));
        assertTrue(!terms.contains("the") && !terms.contains("of"));
        assertEquals(5, reader.numOfDocuments());

        Instances instances = new Instances();
        assertEquals(5, reader.processAll(Instances.addAllFromProcess(instances)));
        Map<Object, Instance> byUri = new HashMap<Object, Instance>();
        for (Instance instance : instances)
            byUri.put(instance.getSignature(), instance);
        Instance second = byUri.get("2");
        assertEquals(2, second.categories().size());
        assertTrue(second.containsCategory(categories.indexOf("trade")));
        assertEquals(1, second.get(terms.indexOf("silos")), 0);
        assertEquals(0, second.get(terms.indexOf("barrel")), 0);
        assertEquals(2, byUri.get("1").get(terms.indexOf("wheat")), 0);
        assertEquals(0, byUri.get("4").categories().size());
        assertEquals(1, byUri.get("4").get(terms.indexOf("silos")), 0);
        assertEquals(0, byUri.get("5").cardinality());
        assertTrue(byUri.get("5").containsCategory(categories.indexOf("oil")));
    }

    /** The analyzer's text chain and the indexer give each document its term counts. */
    @Test
    public void analyzedDocumentsIndexIntoInstances() throws Exception {
        Instances instances = new Instances();
        IndexedSet<String> terms = new HashIndexedSet<String>();
        IndexedSet<String> categories = new HashIndexedSet<String>();
        XMLDocumentIndexer indexer = new XMLDocumentIndexer(new DocumentAnalyzer(new SimpleTokenizer(),
            new DocumentIndexer(terms, categories, Instances.addAllFromProcess(instances))));
        indexer.indexFile(set().getPath());
        indexer.close();
        assertEquals(3, instances.size());
        assertEquals(List.of("grain", "trade", "oil"), categories);
        Instance first = instances.get(0);
        assertEquals(2, first.get(terms.indexOf("wheat")), 0);
        assertEquals(terms.indexOf("rose") + 1, first.size());
        assertEquals(2, instances.numOfCategories() - 1);
    }

    @Test
    public void thesaurusGivesDescriptorsConceptsAndTrees() throws Exception {
        File xml = folder.newFile("thesaurus.xml");
        TrainingSets.write(xml, "<descriptors>\n"
            + "<descriptor><name>Body</name><annotation>whole body</annotation>"
            + "<concept><name>Body concept</name><scope>the physical body</scope><term>body</term><term>soma</term></concept>"
            + "<tree>A01</tree></descriptor>\n"
            + "<descriptor><name>Head</name><concept><name>Head concept</name><term>head</term></concept><tree>A01.456</tree></descriptor>\n"
            + "<descriptor><name>Face</name><concept><name>Face concept</name><term>face</term></concept><tree>A01.456.505</tree></descriptor>\n"
            + "<descriptor><name>Arm</name><concept><name>Arm concept</name><term>arm</term></concept><tree>A01.378</tree></descriptor>\n"
            + "</descriptors>\n");
        Thesaurus thesaurus = ThesaurusFactory.createThesaurus(xml.getPath());
        assertEquals(4, thesaurus.getDescriptors().size());
        org.obvetia.document.thesaurus.Descriptor body = thesaurus.getDescriptors().get(0);
        assertEquals("whole body", body.getAnnotation());
        assertEquals(List.of("body", "soma"), body.getConcepts().get(0).getTerms());
        assertEquals("the physical body", body.getConcepts().get(0).getScopeNote());

        assertEquals(1, thesaurus.getRoots().size());
        TreeNode root = thesaurus.getRoots().get(0);
        assertSame(body, root.getDescriptor());
        assertNull(root.getParent());
        List<String> children = new ArrayList<String>();
        for (TreeNode child : root.getChildren())
            children.add(child.getDescriptor().getQualifiedName());
        java.util.Collections.sort(children);
        assertEquals(List.of("Arm", "Head"), children);
        List<String> leafs = new ArrayList<String>();
        for (TreeNode leaf : thesaurus.getLeafs())
            leafs.add(leaf.getDescriptor().getQualifiedName());
        java.util.Collections.sort(leafs);
        assertEquals(List.of("Arm", "Face"), leafs);
    }
}
