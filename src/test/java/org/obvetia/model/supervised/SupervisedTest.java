package org.obvetia.model.supervised;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvetia.analysis.tokens.PorterStemmer;
import org.obvetia.analysis.tokens.SimpleTokenizer;
import org.obvetia.analysis.tokens.StopFilter;
import org.obvetia.data.Classification;
import org.obvetia.data.Instance;
import org.obvetia.data.InstanceFactory;
import org.obvetia.data.Instances;
import org.obvetia.data.processing.Statistics;
import org.obvetia.data.processing.TFIDFFilter;
import org.obvetia.document.processing.DocumentAnalyzer;
import org.obvetia.document.processing.DocumentIndexer;
import org.obvetia.document.xml.XMLDocumentIndexer;
import org.obvetia.model.Algorithm;
import org.obvetia.model.BuildSettings;
import org.obvetia.model.supervised.boosting.BoosTexterAlgorithm;
import org.obvetia.model.supervised.boosting.BoosTexterSettings;
import org.obvetia.model.supervised.boosting.BoostingAlgorithm;
import org.obvetia.model.supervised.boosting.BoostingSettings;
import org.obvetia.model.supervised.knn.kNNAlgorithm;
import org.obvetia.model.supervised.knn.kNNSettings;
import org.obvetia.model.supervised.rule.RuleAlgorithm;
import org.obvetia.model.supervised.rule.RuleSettings;
import org.obvetia.model.supervised.svm.LinearSVMAlgorithm;
import org.obvetia.model.supervised.svm.SVMAlgorithm;
import org.obvetia.model.supervised.svm.SVMSettings;
import org.obvetia.model.supervised.tree.DecisionTree;
import org.obvetia.model.supervised.tree.DistributedTreeInducer;
import org.obvetia.model.supervised.tree.DistributedTreeSettings;
import org.obvetia.model.supervised.tree.TreeAlgorithm;
import org.obvetia.model.supervised.tree.TreeSettings;
import org.obvetia.util.HashIndexedSet;

import task.TrainingSets;

/**
 * The classifiers trained on instances indexed from an XML training set of eight topics, and
 * tried on held-out documents.
 */
public class SupervisedTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Instances train, test;

    /** Indexes the set as a caller of the library does: analysis, indexing, statistics, TF-IDF. */
    public static Instances index(File xml) throws Exception {
        Instances instances = new Instances();
        Statistics stats = new Statistics(Instances.addAllFromProcess(instances));
        XMLDocumentIndexer indexer = new XMLDocumentIndexer(new DocumentAnalyzer(
            new SimpleTokenizer(new StopFilter(new PorterStemmer())),
            new DocumentIndexer(new HashIndexedSet<String>(), new HashIndexedSet<String>(), stats)));
        indexer.indexFile(xml.getPath());
        indexer.close();
        instances.processAll(new TFIDFFilter("ntc", stats, null));
        return instances;
    }

    @BeforeClass
    public static void indexTrainingSet() throws Exception {
        File xml = folder.newFile("train.xml");
        TrainingSets.write(xml, TrainingSets.dataset(8, 1, 25, 20));
        Instances all = index(xml);
        train = new Instances(all.subList(0, 160));
        test = new Instances(all.subList(160, 200));
    }

    static Object roundTrip(Object model) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(model);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @SuppressWarnings("unchecked")
    static void classifiesHeldOutDocuments(Algorithm algorithm, BuildSettings settings) throws Exception {
        ClassificationModel<?> model = (ClassificationModel<?>) roundTrip(algorithm.build(train, settings));
        int right = 0;
        for (Instance instance : test) {
            Classification categories = model.classify(instance);
            if (categories.size() == 1 && categories.first() == instance.categories().first())
                right++;
        }
        assertTrue(algorithm.getClass().getSimpleName() + ": " + right, right >= 30);
    }

    @Test
    public void kNN() throws Exception {
        classifiesHeldOutDocuments(new kNNAlgorithm(), new kNNSettings());
    }

    @Test
    public void tree() throws Exception {
        classifiesHeldOutDocuments(new TreeAlgorithm(), new TreeSettings());
    }

    @Test
    public void svm() throws Exception {
        classifiesHeldOutDocuments(new SVMAlgorithm(), new SVMSettings());
    }

    @Test
    public void linearSvm() throws Exception {
        classifiesHeldOutDocuments(new LinearSVMAlgorithm(), new SVMSettings());
    }

    @Test
    public void boosting() throws Exception {
        BoostingSettings settings = new BoostingSettings();
        settings.setMaxNumberOfIterations(20);
        classifiesHeldOutDocuments(new BoostingAlgorithm(), settings);
    }

    @Test
    public void boosTexter() throws Exception {
        BoosTexterSettings settings = new BoosTexterSettings();
        settings.setMaxNumberOfIterations(50);
        classifiesHeldOutDocuments(new BoosTexterAlgorithm(), settings);
        settings.setAbstaining(true);
        classifiesHeldOutDocuments(new BoosTexterAlgorithm(), settings);
    }

    @Test
    public void rules() throws Exception {
        classifiesHeldOutDocuments(new RuleAlgorithm(), new RuleSettings());
    }

    @Test
    public void distributedTreeDecidesTheCategoriesOfItsRange() throws Exception {
        DistributedTreeSettings settings = new DistributedTreeSettings();
        settings.setStart(2);
        settings.setEnd(4);
        DecisionTree tree = new DistributedTreeInducer().solve(train, settings);
        int right = 0;
        for (Instance instance : test)
            if ((tree.classify(instance) > 0) == (instance.containsCategory(2) || instance.containsCategory(3)))
                right++;
        assertTrue("" + right, right >= 36);
    }

    /** Two categories, each told apart by a term of its own. */
    static Instances separable() {
        Instances instances = new Instances();
        for (int i = 0; i < 10; i++) {
            Instance instance = InstanceFactory.sparseInstance(3);
            instance.set(i % 2, 1);
            instance.set(2, 0.5);
            instance.categories().add(i % 2);
            instances.add(instance);
        }
        return instances;
    }

    /** A weak hypothesis with no training error is kept, so the ensemble assigns the category. */
    @Test
    public void boostingKeepsAHypothesisWithNoError() throws Exception {
        Instances instances = separable();
        ClassificationModel<?> model = new BoostingAlgorithm().build(instances, new BoostingSettings());
        for (Instance instance : instances)
            assertEquals(instance.categories().first(), model.classify(instance).first());
        BoosTexterSettings settings = new BoosTexterSettings();
        settings.setMaxNumberOfIterations(5);
        ClassificationModel<?> texter = new BoosTexterAlgorithm().build(instances, settings);
        for (Instance instance : instances)
            assertEquals(List.of(instance.categories().first()), List.of(texter.classify(instance).first()));
    }

    @Test
    public void treeDepthLimitsTheSplits() throws Exception {
        TreeSettings settings = new TreeSettings();
        settings.setMaxDepth(0);
        DecisionTree stump = new TreeAlgorithm().build(separable(), settings).getDecisionFunctions().get(0);
        assertTrue(stump.getRoot().isLeaf());
        settings.setMaxDepth(-1);
        DecisionTree tree = new TreeAlgorithm().build(separable(), settings).getDecisionFunctions().get(0);
        assertTrue(!tree.getRoot().isLeaf() && tree.getRoot().getLeftChild().isLeaf());
    }

    /** On a separable set the linear SVM puts every training case at margin 1 or beyond. */
    @Test
    public void svmMarginOnASeparableSet() throws Exception {
        Instances instances = separable();
        MultiLabelModel<?, ?> model = new LinearSVMAlgorithm().build(instances, new SVMSettings());
        for (Instance instance : instances) {
            double value = model.getDecisionFunctions().get(0).classify(instance);
            assertEquals(instance.containsCategory(0), value > 0);
            assertTrue(Math.abs(value) >= 1 - 1e-2);
        }
    }

    /** kNN assigns a category when its neighbours' similarity passes the learnt threshold. */
    @Test
    public void kNNThresholdsFollowTheNeighbours() throws Exception {
        kNNSettings settings = new kNNSettings();
        settings.setK(3);
        ClassificationModel<?> model = new kNNAlgorithm().build(separable(), settings);
        Instance both = InstanceFactory.sparseInstance(3);
        both.set(0, 1);
        both.set(1, 1);
        assertEquals(2, model.classify(both).size());
        Instance one = InstanceFactory.sparseInstance(3);
        one.set(1, 1);
        assertEquals(List.of(1), List.of(model.classify(one).first()));
        assertEquals(1, model.classify(one).size());
    }
}
