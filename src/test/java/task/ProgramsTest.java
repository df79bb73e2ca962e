/*
 * Runs each task program in its own process on a generated training set and checks the console
 * output and the files it leaves behind. indexAndBuildGHSOM runs once before every test: it writes
 * the dataset, indexes it, places the vectors, dictionary and GHSOM model under further names in
 * the same folder, and keeps the programs' output in indexed and ghsom. The tests then read and
 * write that shared working folder. Tests that read a model another program writes run that
 * program first.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static task.TrainingSets.copy;
import static task.TrainingSets.run;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvetia.data.Instance;
import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.data.processing.Statistics;
import org.obvetia.model.descriptive.LabelingModel;
import org.obvetia.model.unsupervised.HierarchicalModel;
import org.obvetia.model.unsupervised.kmeans.KMeansModel;
import org.obvetia.util.IndexedSet;

/**
 * Each program started through its main in a child JVM, in a working folder made from a training
 * set: twelve topics of two subtopics, 288 documents.
 */
public class ProgramsTest {

    /**
     * The class rule creates the folder once before the first test and removes it after the last,
     * so all tests share it.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static File dir;
    static String indexed;
    static String ghsom;

    /**
     * These paths are relative to the working folder dir.
     */
    static final String VECTORS = "temp/train-Reuters-ntc-mintsh10-maxtsh100-vectors";
    static final String DICTIONARY = "temp/term-dictionary-Reuters-mintsh10-maxtsh100";

    @BeforeClass
    public static void indexAndBuildGHSOM() throws Exception {
        dir = folder.newFolder("work");
        TrainingSets.write(new File(dir, "data/test.xml"), TrainingSets.dataset(12, 2, 12, 16));
        // The indexing output is kept for the assertions in the indexing test.
        indexed = run(dir, "task.IndexTrainingSet");
        copy(dir, VECTORS, "temp/train-Reuters-21578 ModApte-ntc-mintsh10-maxtsh100-vectors",
            "temp/train-Times60s-ntc-mintsh10-maxtsh100-vectors", "temp/reuters-ntc-mintsh20-maxtsh100-vectors",
            "temp/train-instances", "data/train-Times60s-ntc-mintsh10-maxtsh100-vectors");
        copy(dir, DICTIONARY, "temp/term-dictionary-Times60s-mintsh10-maxtsh100");
        ghsom = run(dir, "task.BuildModelGHSOM");
        copy(dir, "temp/model-ghsom", "data/model-ghsom");
    }

    static Object read(String file) throws Exception {
        // Paths are resolved against the shared working folder.
        return Utils.readObject(new File(dir, file).getPath());
    }

    static Instances vectors() throws Exception {
        return new Instances(new InstanceInputStream(new File(dir, VECTORS).getPath()));
    }

    @Test
    public void indexTrainingSetWritesWeightedVectorsOverTheSelectedTerms() throws Exception {
        Statistics stats = (Statistics) read("temp/train-statistics-Reuters-mintsh10-maxtsh100");
        IndexedSet<?> terms = (IndexedSet<?>) read(DICTIONARY);
        // On failure the message shows the whole indexing output; the term count must match the
        // statistics, followed by 288 training documents.
        assertTrue(indexed, indexed.contains("terms: " + stats.numOfTerms() + "\ntraining documents: 288"));
        assertEquals(stats.numOfTerms(), terms.size());
        for (int t = 0; t < terms.size(); t++)
            assertTrue(stats.termFrequency(t) > 10 && stats.termFrequency(t) < 100);
        Instances instances = vectors();
        assertEquals(288, instances.size());
        for (Instance instance : instances) {
            double norm = 0;
            // This sums the squares, so norm is the squared length, which is bounded by 1 exactly
            // when the length is.
            for (int t = 0; t < instance.size(); t++)
                norm += instance.get(t) * instance.get(t);
            // cosine-normalized over all terms before the selection keeps a part of them
            assertTrue(norm > 0 && norm <= 1 + 1e-9);
            assertTrue(instance.size() <= terms.size());
        }
        // The stats text file holds one line per dictionary term.
        assertEquals(terms.size(), Files.readAllLines(new File(dir, "temp/term-train-stats.txt").toPath()).size());
    }

    @Test
    public void indexTrainingSetOnAnEmptyDataset() throws Exception {
        File empty = folder.newFolder("empty");
        TrainingSets.write(new File(empty, "data/test.xml"), "<dataset/>");
        // An empty dataset still gives output reporting zero terms and zero documents.
        assertTrue(run(empty, "task.IndexTrainingSet").contains("terms: 0\ntraining documents: 0"));
    }

    @Test
    public void kMeansCountsEveryInstanceOnce() throws Exception {
        String out = run(dir, "task.BuildModelKMeans");
        // The pattern captures the space-separated numbers between "Counts{ " and "}"; trim drops
        // the trailing space before the split.
        Matcher counts = Pattern.compile("Counts\\{ ([0-9 ]*)\\}").matcher(out);
        assertTrue(out, counts.find());
        int sum = 0;
        for (String count : counts.group(1).trim().split(" "))
            sum += Integer.parseInt(count);
        // The counts must add up to the 288 documents, so each document lands in exactly one
        // cluster.
        assertEquals(288, sum);
        KMeansModel model = (KMeansModel) read("temp/model-kmeans");
        assertEquals(200, model.numOfClusters());
    }

    @Test
    public void gsomWritesItsModel() throws Exception {
        run(dir, "task.BuildModelGSOM");
        assertTrue(read("temp/model-gsom") != null);
    }

    /** The root map puts each topic's documents into one cluster. */
    @Test
    public void ghsomRootSeparatesTheTopics() throws Exception {
        run(dir, "BuildModelGHSOM2");
        // The same check covers the GHSOM model built before the tests and the REUTERS model this
        // program writes.
        for (String file : new String[] {"temp/model-ghsom", "temp/REUTERSmodel-ghsom"}) {
            HierarchicalModel<?> model = (HierarchicalModel<?>) read(file);
            // There is one slot per topic, with -1 meaning not yet seen. A topic's first document
            // fixes its cluster, and every later one must match it.
            int[] clusterOfTopic = new int[12];
            java.util.Arrays.fill(clusterOfTopic, -1);
            for (Instance instance : vectors()) {
                int topic = instance.categories().first();
                int cluster = model.classify(instance).first();
                assertTrue(clusterOfTopic[topic] == -1 || clusterOfTopic[topic] == cluster);
                clusterOfTopic[topic] = cluster;
            }
        }
    }

    @Test
    public void sammonPlotsTheEightPoints() throws Exception {
        String out = run(dir, "task.BuildModelSammon");
        // The points are numbered from 1 and must reach 8, and the HTML file must be written
        // through its closing tag.
        assertTrue(out.contains("***SAMMON POINTS (CENTROIDS) FINAL***\n1. ["));
        assertTrue(out.contains("\n8. ["));
        assertTrue(new String(Files.readAllBytes(new File(dir, "output.html").toPath())).contains("</html>"));
    }

    /** The best term of each root cluster is found in more of the cluster's documents than of the rest. */
    @Test
    public void labelingModelLabelsEachClusterByItsOwnTerms() throws Exception {
        run(dir, "task.BuildLabelingModel");
        LabelingModel<?> labels = (LabelingModel<?>) read("temp/model-labeling");
        HierarchicalModel<?> model = (HierarchicalModel<?>) read("temp/model-ghsom");
        Instances instances = vectors();
        for (int cluster = 0; cluster < labels.numOfCategories(); cluster++) {
            // best becomes the selected term with the highest score for this cluster. Only a
            // strictly greater score replaces it, so the first term wins ties.
            int best = -1;
            for (int t : labels.getSelectedTerms(cluster))
                if (best == -1 || labels.getTermEvaluator().getScore(t, cluster) > labels.getTermEvaluator().getScore(best, cluster))
                    best = t;
            // A cluster with no selected terms is skipped.
            if (best == -1)
                continue;
            int inside = 0, outside = 0;
            for (Instance instance : instances)
                if (instance.get(best) > 0) {
                    // A document counts as inside when the cluster is among those that classify
                    // returns for it.
                    if (model.classify(instance).contains(cluster))
                        inside++;
                    else
                        outside++;
                }
            assertTrue(inside > outside);
        }
    }

    static int countOf(String text, String part) {
        // The limit -1 keeps trailing empty strings, so a match at the very end still counts:
        // "a,b," split on "," gives 3 parts, which is 2 matches. Pattern.quote makes part literal.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void fcaModelsHaveALatticeForEachUnexpandedNeuron() throws Exception {
        // The program writes its lattices into tmp, so the folder must exist first.
        new File(dir, "tmp").mkdir();
        String out = run(dir, "task.BuildFCAModels");
        ArrayList<?> lattices = (ArrayList<?>) read("tmp/FCAModels");
        assertTrue(lattices.size() >= 27);
        // The output prints one "docs number: " line per lattice.
        assertEquals(lattices.size(), countOf(out, "docs number: "));
        for (Object lattice : lattices)
            assertTrue(((ConceptLattice) lattice).getDocuments().size() > 2);
    }

    @Test
    public void fcaModels2BuildsTheLatticesOfMapTen() throws Exception {
        assertTrue(run(dir, "task.BuildFCAModels2").contains("Build successful....."));
    }

    @Test
    public void distributedFCAModelIsTheSameForOneAndThreeClients() throws Exception {
        new File(dir, "models").mkdir();
        // The model folders FCAmodel-1-0.04 and FCAmodel-3-0.04 read below carry these argument
        // values in their names.
        run(dir, "task.BuildDistributedFCAModel", "1", "0.04");
        run(dir, "task.BuildDistributedFCAModel", "3", "0.04");
        int one = ((ArrayList<?>) read("models/FCAmodel-1-0.04/FinalFCAModel")).size();
        assertTrue(one > 0);
        assertEquals(one, ((ArrayList<?>) read("models/FCAmodel-3-0.04/FinalFCAModel")).size());
        String statistic = new String(Files.readAllBytes(new File(dir, "models/FCAmodel-3-0.04/statistic.txt").toPath()));
        // The three-client run records exactly three ". done in " entries.
        assertEquals(3, countOf(statistic, ". done in "));
    }

    /** Two lattices given twice tie at similarity 1, and both pairs merge in the first round. */
    @Test
    public void hierarchyMergesTiedPairsIntoOneTree() throws Exception {
        File hierarchy = folder.newFolder("hierarchy");
        // The target path climbs out of the work folder into the hierarchy folder, so
        // BuildHierarchy run there finds the dictionary.
        copy(dir, DICTIONARY, "../hierarchy/temp/term-dictionary-Times60s-mintsh10-maxtsh100");
        Instances vectors = vectors();
        ArrayList<ConceptLattice> lattices = new ArrayList<ConceptLattice>();
        // 27 lattices are built from consecutive blocks of 10 vectors, covering documents 0 to
        // 269.
        for (int i = 0; i < 27; i++)
            lattices.add(new ConceptLattice(new Instances(vectors.subList(10 * i, 10 * i + 10))));
        // Adding lattices 3 and 20 a second time gives 29 nodes with two identical pairs.
        lattices.add(lattices.get(3));
        lattices.add(lattices.get(20));
        // new File uses this name as given, relative to the hierarchy folder.
        Utils.writeObject(lattices, new File(hierarchy, "C:\\Q\\FinalFCAmodel").getPath());
        String out = run(hierarchy, "task.BuildHierarchy");
        // The first round reports 29 nodes, a best similarity of 1.0, and then 27 nodes after the
        // two tied pairs merge.
        assertTrue(out, out.contains("Nodes size: 29\nBestSimilarity: 1.0\nNodes size: 27\n"));
        ConceptNode root = (ConceptNode) Utils.readObject(new File(hierarchy, "C:\\Q").getPath());
        // The root must cover at least the 270 block documents plus the 2 * 10 in the repeated
        // lattices.
        assertTrue(root.getNoOfDocs() >= 27 * 10 + 20);
    }
}
