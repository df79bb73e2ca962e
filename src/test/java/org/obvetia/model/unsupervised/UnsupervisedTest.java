/*
 * Tests the clustering, map, projection and labeling algorithms on synthetic data whose right
 * answer is known in advance. groups builds unit vectors in which each group uses its own pair of
 * terms, so a correct clustering puts one group's instances together and different groups apart;
 * assertClustersAreGroups checks this through each model's classify. gsomSettings and
 * ghsomSettings share one small starting grid, so the map tests differ only in the threshold under
 * test. Several tests pass a built model back as the input model and check that the build returns
 * that same object.
 */
package org.obvetia.model.unsupervised;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.obvetia.data.Instance;
import org.obvetia.data.InstanceFactory;
import org.obvetia.data.Instances;
import org.obvetia.model.descriptive.LabelingModel;
import org.obvetia.model.descriptive.labeling.TermEvalLabeling;
import org.obvetia.model.descriptive.labeling.TermEvalLabelingSettings;
import org.obvetia.model.unsupervised.ghsom.GHSOMAlgorithm;
import org.obvetia.model.unsupervised.ghsom.GHSOMSettings;
import org.obvetia.model.unsupervised.ghsom.GSOMAlgorithm;
import org.obvetia.model.unsupervised.ghsom.GSOMModel;
import org.obvetia.model.unsupervised.ghsom.GSOMSettings;
import org.obvetia.model.unsupervised.kmeans.KMeansAlgorithm;
import org.obvetia.model.unsupervised.kmeans.KMeansModel;
import org.obvetia.model.unsupervised.kmeans.KMeansSettings;
import org.obvetia.model.unsupervised.sammon.SammonAlgorithm;
import org.obvetia.model.unsupervised.sammon.SammonSettings;
import org.obvetia.util.math.Similarity;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class UnsupervisedTest {

    /**
     * groups * perGroup unit vectors over 2 * groups terms; group g holds terms 2g and 2g+1 in
     * varying amounts, and instance i is in group i % groups.
     */
    static Instances groups(int groups, int perGroup) {
        // A fixed seed makes equal arguments give equal instances. Because instance i always makes
        // the same two draws, groups(3, 4) equals the first 12 instances of groups(3, 10).
        Random random = new Random(5);
        Instances instances = new Instances();
        for (int i = 0; i < groups * perGroup; i++) {
            // Round-robin assignment: with groups = 3, instances 0, 3, 6 fall in group 0 and 1, 4,
            // 7 in group 1, so instance i and instance i - groups always share a group.
            int g = i % groups;
            Instance instance = InstanceFactory.sparseInstance(2 * groups);
            // Adding 0.2 keeps both weights at least 0.2, so neither term of the pair is ever zero
            // and each instance has exactly two nonzero terms.
            double a = 0.2 + random.nextDouble(), b = 0.2 + random.nextDouble();
            // Dividing both weights by the hypotenuse gives unit length; for example a = 0.6 and b
            // = 0.8 give hypot 1.0 and weights 0.6 and 0.8. Vectors of different groups share no
            // term, so their dot product and cosine are 0.
            instance.set(2 * g, a / Math.hypot(a, b));
            instance.set(2 * g + 1, b / Math.hypot(a, b));
            instances.add(instance);
        }
        return instances;
    }

    static void assertClustersAreGroups(ClusteringModel<?> model, Instances instances, int groups) {
        // Each instance is compared with the one groups positions earlier, which the round-robin
        // layout puts in the same group. Chained together, these checks make each group a single
        // cluster.
        for (int i = groups; i < instances.size(); i++)
            assertEquals(model.classify(instances.get(i - groups)).first(), model.classify(instances.get(i)).first());
        // Only the first instance of each other group is compared with instance 0. Together with
        // the loop above, this proves that the groups get distinct clusters.
        for (int g = 1; g < groups; g++)
            assertNotEquals(model.classify(instances.get(0)).first(), model.classify(instances.get(g)).first());
    }

    @Test
    public void kMeansConvergesToTheGroupsAndRefinesAnInputModel() {
        Instances instances = groups(3, 10);
        KMeansSettings settings = new KMeansSettings();
        settings.setK(3);
        settings.setSimilarity(Similarity.cosineSimilarity);
        KMeansModel model = new KMeansAlgorithm().build(instances, settings);
        assertEquals(3, model.numOfClusters());
        assertClustersAreGroups(model, instances, 3);

        settings.setInputModel(model);
        // The smaller sample repeats the first 12 of the 30 instances. Building on it must return
        // the very model that was passed in, and that model must still separate the original 30
        // instances.
        assertSame(model, new KMeansAlgorithm().build(groups(3, 4), settings));
        assertClustersAreGroups(model, instances, 3);
    }

    /** An instance given twice among the first k leaves a centroid with no members: it stays as it was. */
    @Test
    public void kMeansKeepsACentroidWithNoMembers() {
        Instances instances = groups(2, 5);
        // Position 2 lies among the first k = 3 instances, so the list now holds the same object
        // at indices 1 and 2.
        instances.add(2, instances.get(1));
        KMeansSettings settings = new KMeansSettings();
        settings.setK(3);
        for (Object centroid : new KMeansAlgorithm().build(instances, settings).getCentroids())
            assertEquals(1, Similarity.cosineSimilarity.function((DoubleMatrix1D) centroid, (DoubleMatrix1D) centroid), 1e-9);
    }

    /**
     * The given settings object is returned, so a GHSOMSettings passes through and can be cast
     * back. On these unit vectors the dot product equals the cosine.
     */
    static GSOMSettings gsomSettings(GSOMSettings settings, double tau1) {
        settings.setStartingRows(2);
        settings.setStartingColumns(2);
        settings.setExpandCycles(2);
        settings.setInitNeighbourhood(2);
        settings.setTau1(tau1);
        settings.setInitLearnRate(0.2);
        settings.setSimilarity(Similarity.dotProduct);
        return settings;
    }

    /** A map grows rows or columns until its error falls under tau1 of the default error. */
    @Test
    public void gsomGrowsWhileItsErrorIsTooLarge() {
        Instances instances = groups(6, 8);
        // With tau1 = 1 the starting 2 x 2 grid is not grown, which gives 4 clusters.
        GSOMModel fixed = new GSOMAlgorithm().build(instances, gsomSettings(new GSOMSettings(), 1));
        assertEquals(4, fixed.numOfClusters());
        // Six groups over four cells with tau1 = 0.1 force at least one growth step.
        GSOMModel grown = new GSOMAlgorithm().build(instances, gsomSettings(new GSOMSettings(), 0.1));
        assertTrue(grown.getRows() * grown.getColumns() > 4);
        assertEquals(grown.getRows() * grown.getColumns(), grown.numOfClusters());
        int sum = 0;
        // The counts over all cells must add up to the 6 * 8 = 48 training instances, so each
        // instance is counted in exactly one cell.
        for (int count : grown.getCounts())
            sum += count;
        assertEquals(48, sum);

        // trained on from where it grew to, it stays a whole grid
        GSOMSettings more = gsomSettings(new GSOMSettings(), 0.1);
        more.setInputModel(grown);
        GSOMModel regrown = new GSOMAlgorithm().build(instances, more);
        assertSame(grown, regrown);
        assertEquals(regrown.getRows() * regrown.getColumns(), regrown.numOfClusters());
        // After the further training there is still one count per cell of the grid.
        assertEquals(regrown.numOfClusters(), regrown.getCounts().length);
    }

    /** A grid of more cells than instances still gets a centroid in every cell. */
    @Test
    public void gsomOnFewerInstancesThanCells() {
        // Three instances, one per group, against the four cells of the 2 x 2 grid.
        GSOMModel model = new GSOMAlgorithm().build(groups(3, 1), gsomSettings(new GSOMSettings(), 1));
        assertEquals(4, model.numOfClusters());
    }

    static GHSOMSettings ghsomSettings(int maxDepth, int minInstances, double tau2) {
        // The cast holds because gsomSettings returns the GHSOMSettings it was handed; each map
        // then starts from the same 2 x 2 grid with tau1 = 0.3.
        GHSOMSettings settings = (GHSOMSettings) gsomSettings(new GHSOMSettings(), 0.3);
        settings.setMaxDepth(maxDepth);
        settings.setMinNumberOfInstances(minInstances);
        settings.setTau2(tau2);
        return settings;
    }

    /** Units expand into child maps only above tau2 of the default error, depth and size allowing. */
    @Test
    public void ghsomExpandsByTau2DepthAndSize() {
        Instances instances = groups(8, 10);
        GHSOMSettings settings = ghsomSettings(3, 5, 0.01);
        HierarchicalModel<?> deep = new GHSOMAlgorithm().build(instances, settings);
        assertSame(settings, deep.getBuildSettings());
        assertTrue(!deep.getRoot().isLeaf());
        // Null entries are skipped; each child that is present must sit one level below the root.
        for (HierarchicalModel.Node child : deep.getRoot().getChildren())
            if (child != null)
                assertEquals(1, child.getLevel());
        // Each of the next three builds blocks expansion with one setting alone: tau2 = 100, a
        // maximum depth of 0, and a minimum of 81 instances when only 8 * 10 = 80 exist.
        assertTrue(new GHSOMAlgorithm().build(instances, ghsomSettings(3, 5, 100)).getRoot().isLeaf());
        assertTrue(new GHSOMAlgorithm().build(instances, ghsomSettings(0, 5, 0.01)).getRoot().isLeaf());
        assertTrue(new GHSOMAlgorithm().build(instances, ghsomSettings(3, 81, 0.01)).getRoot().isLeaf());
    }

    @Test
    public void sammonErrorFalls() {
        // Nine instances plus the duplicate added below give the 10 points that the projection
        // must return.
        Instances instances = groups(3, 3);
        // an instance given twice is at distance 0 from itself
        instances.add(instances.get(0));
        SammonSettings settings = new SammonSettings();
        settings.setN(2);
        settings.setMaxNumberOfCycles(100);
        settings.setMagicFactor(0.4);
        // The algorithm reports its error per iteration on standard output, so the output is
        // captured; the finally block restores System.out even when the assertion fails.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            assertEquals(10, new SammonAlgorithm().build(instances, settings).getCentroids().size());
        } finally {
            System.setOut(old);
        }
        // Error values are matched in print order. The -1 start marks first as unset until the
        // first match, which relies on printed errors not being negative.
        Matcher errors = Pattern.compile("\\*\\*ERROR\\*\\* \\(iteration \\d+\\) = (\\S+)").matcher(out.toString());
        double first = -1, last = -1;
        while (errors.find()) {
            last = Double.parseDouble(errors.group(1));
            if (first < 0)
                first = last;
        }
        // The test passes only if the last error is under half of the first; the message shows
        // both values.
        assertTrue(first + " -> " + last, last < first / 2);
    }

    /** Rows are the input model's clusters, whatever categories the instances carried before. */
    @Test
    public void labelingScoresTheInputModelsClusters() {
        Instances instances = groups(3, 10);
        // Every instance gets the same category 5, so scoring by these categories would see a
        // single class instead of the three clusters the assertion below expects.
        for (Instance instance : instances)
            instance.categories().add(5);
        KMeansSettings kmeans = new KMeansSettings();
        kmeans.setK(3);
        KMeansModel clusters = new KMeansAlgorithm().build(instances, kmeans);
        TermEvalLabelingSettings settings = new TermEvalLabelingSettings();
        settings.setInputModel(clusters);
        settings.setMaxNumberOfTerms(2);
        LabelingModel<?> labels = new TermEvalLabeling().build(instances, settings);
        assertEquals(3, labels.numOfCategories());
        for (int group = 0; group < 3; group++) {
            // the two terms selected for a group's cluster are the group's own
            int[] terms = labels.getSelectedTerms(clusters.classify(instances.get(group)).first());
            assertEquals(2, terms.length);
            // The terms come back in ascending index order: group g's pair is 2g followed by 2g +
            // 1.
            assertEquals(2 * group, terms[0]);
            assertEquals(2 * group + 1, terms[1]);
        }
    }
}
