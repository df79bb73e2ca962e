/*
 * Tests formal concept analysis over documents. upFunction maps document indexes to the term
 * weights they all hold, downFunction maps weights back to the documents holding at least them,
 * and a Concept's extent is closed under the two. UpperNeighbor finds the concepts directly above
 * one, ConceptLattice builds every concept with its neighbour links, and ConceptNode and
 * BuildHierarchy combine lattices into one tree. BuildHierarchy.build reads the static fields
 * dictionary and fcaModels, so a test must set them before calling it.
 */
package task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.obvetia.data.Instance;
import org.obvetia.data.InstanceFactory;
import org.obvetia.data.Instances;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.matrix.DoubleMatrix2D;

public class ConceptLatticeTest {

    static Instances documents(double[]... rows) {
        Instances documents = new Instances();
        for (double[] row : rows) {
            Instance document = InstanceFactory.sparseInstance(row.length);
            for (int j = 0; j < row.length; j++)
                document.set(j, row[j]);
            documents.add(document);
        }
        return documents;
    }

    /** d0 = {t0, t1}, d1 = {t0, t2}, d2 = all three terms. */
    static Instances small() {
        return documents(new double[] {1, 1, 0}, new double[] {1, 0, 1}, new double[] {1, 1, 1});
    }

    static Set<Integer> set(List<Integer> list) {
        return new HashSet<Integer>(list);
    }

    static Set<Set<Integer>> extents(List<Concept> concepts) {
        Set<Set<Integer>> extents = new HashSet<Set<Integer>>();
        for (Concept concept : concepts)
            extents.add(set(concept.getExtent()));
        return extents;
    }

    @Test
    public void upAndDownFunctions() {
        Instances documents = small();
        // d0 = {1, 1, 0} and d1 = {1, 0, 1} share only t0, giving {1, 0, 0}, which matches a
        // term-wise minimum.
        assertArrayEquals(new double[] {1, 0, 0}, Concept.upFunction(new ArrayList<Integer>(List.of(0, 1)), documents), 0);
        // Only d0 and d2 have at least 1 on both t0 and t1.
        assertEquals(List.of(0, 2), Concept.downFunction(new double[] {1, 1, 0}, documents));
        // Every document meets 0.5 on t0, and zero weights demand nothing, so all three come back.
        assertEquals(List.of(0, 1, 2), Concept.downFunction(new double[] {0.5, 0, 0}, documents));
    }

    @Test
    public void upperNeighboursOfAConcept() {
        Instances documents = small();
        // d2 alone holds all three terms. Dropping t2 gives extent {0, 2} and dropping t1 gives
        // extent {1, 2}.
        Concept bottom = new Concept(new ArrayList<Integer>(List.of(2)), documents);
        assertEquals(Set.of(Set.of(0, 2), Set.of(1, 2)), extents(UpperNeighbor.findNeighbors(documents, bottom)));
        // The concept holding every document has nothing above it.
        Concept top = new Concept(new ArrayList<Integer>(List.of(0, 1, 2)), documents);
        assertTrue(UpperNeighbor.findNeighbors(documents, top).isEmpty());
    }

    @Test
    public void latticeOfASmallContext() {
        ConceptLattice lattice = new ConceptLattice(small());
        // There are four concepts and none with an empty extent, because d2 holds every term.
        assertEquals(Set.of(Set.of(2), Set.of(0, 2), Set.of(1, 2), Set.of(0, 1, 2)), extents(lattice.getZoznam()));
        Concept bottom = lattice.getZoznam().get(0);
        assertEquals(List.of(2), bottom.getExtent());
        assertEquals(2, bottom.getUpNeighbours().size());
        for (Concept up : bottom.getUpNeighbours())
            assertEquals(List.of(0, 1, 2), up.getUpNeighbours().get(0).getExtent());
    }

    /** Every concept of the test example's lattice is closed and below its upper neighbours. */
    @Test
    public void latticeOfTheTestExample() {
        // Each matrix row is copied into a sparse instance of the same width.
        DoubleMatrix2D data = TestExample.getInputData();
        Instances documents = new Instances();
        for (int i = 0; i < data.rows(); i++) {
            Instance document = InstanceFactory.sparseInstance(data.columns());
            for (int j = 0; j < data.columns(); j++)
                document.set(j, data.get(i, j));
            documents.add(document);
        }
        ConceptLattice lattice = new ConceptLattice(documents);
        // Collapsing the extents into a set loses none, so no two concepts share an extent.
        assertEquals(lattice.getZoznam().size(), extents(lattice.getZoznam()).size());
        for (Concept concept : lattice.getZoznam()) {
            if (concept.getExtent().isEmpty())
                continue;
            // Closure: up and then down must return the extent itself, in the same order, since
            // lists are compared.
            assertEquals(concept.getExtent(), Concept.downFunction(Concept.upFunction(concept.getExtent(), documents), documents));
            for (Concept up : concept.getUpNeighbours()) {
                assertTrue(set(up.getExtent()).containsAll(concept.getExtent()));
                assertTrue(up.getExtent().size() > concept.getExtent().size());
                // The neighbour links must run both ways.
                assertTrue(up.getDownNeighbours().contains(concept));
            }
        }
    }

    /** Node A holds the small lattice, B two documents of term 0 alone. */
    @Test
    public void conceptNodesMergeAndCompare() {
        ConceptNode a = new ConceptNode(new ConceptLattice(small()));
        ConceptNode b = new ConceptNode(new ConceptLattice(documents(new double[] {1, 0, 0}, new double[] {1, 0, 0})));
        assertArrayEquals(new int[] {2, 1, 1}, a.getOccurrences());
        // The frequencies are the occurrences over the 3 documents: 2/3, 1/3 and 1/3. B's first
        // frequency is 1 / 2 = 0.5, the value used in the similarity below.
        assertArrayEquals(new double[] {2.0 / 3, 1.0 / 3, 1.0 / 3}, a.getAttFrequencies(), 1e-12);
        assertArrayEquals(new int[] {1, 0, 0}, b.getOccurrences());

        // (0.5 / (2/3) + 0 + 0) over the three terms that either node has
        assertEquals(0.25, BuildHierarchy.getSimilarity(a, b), 1e-12);
        // A node against itself scores each term 1, which averages to 1.0.
        assertEquals(1.0, BuildHierarchy.getSimilarity(a, a), 1e-12);

        // A node built from nodes adds them up: 3 + 2 = 5 documents, occurrences {2, 1, 1} + {1,
        // 0, 0} = {3, 1, 1}, and frequencies 3/5, 1/5, 1/5.
        ConceptNode merged = new ConceptNode(new ArrayList<ConceptNode>(List.of(a, b)));
        assertEquals(5, merged.getNoOfDocs());
        assertArrayEquals(new int[] {3, 1, 1}, merged.getOccurrences());
        assertArrayEquals(new double[] {0.6, 0.2, 0.2}, merged.getAttFrequencies(), 1e-12);
        assertEquals(List.of(0, 1, 2), merged.getTermIndexes());
        assertEquals(List.of(a, b), merged.getDownNeighbours());
        assertTrue(!merged.getGotLattice());
    }

    /** Lattices with no term in common all tie at 0; a round merges each node once, down to one tree. */
    @Test(timeout = 60000)
    public void hierarchyMergesEachNodeOnceARound() throws Exception {
        // build() reads these static fields, so they are replaced here before the call; their
        // values stay set for later code in the same JVM.
        BuildHierarchy.dictionary = new HashIndexedSet<String>();
        BuildHierarchy.fcaModels = new ArrayList<ConceptLattice>();
        // Each of the 28 lattices holds three copies of a document that has only term t.
        for (int t = 0; t < 28; t++) {
            BuildHierarchy.dictionary.add("t" + t);
            double[] row = new double[28];
            row[t] = 1;
            BuildHierarchy.fcaModels.add(new ConceptLattice(documents(row, row, row)));
        }
        // The root must hold all 28 * 3 = 84 documents, so each lattice ends up in the tree
        // exactly once.
        assertEquals(28 * 3, BuildHierarchy.build().getNoOfDocs());
    }
}
