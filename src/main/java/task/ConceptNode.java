/*
 * Aggregates documents and per-term occurrence scores for a node in a document hierarchy. A leaf
 * node takes its documents from a ConceptLattice and scores each term by the largest extent of a
 * concept containing it. Higher nodes are built by summing the scores of the nodes they merge,
 * either through the list constructor or through addNode. Both paths recompute termIndexes and
 * then attFrequencies from occurrences, so occurrences must be set before those two run.
 */
package task;

import java.io.Serializable;
import java.util.ArrayList;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;

public class ConceptNode implements Serializable
{
    /**
     * This value is subtracted from every extent size and is also the smallest score a concept
     * must reach to count.
     */
    public int zeroGround = 1;
    private Instances nodeDocuments;
    private double [] attFrequencies;
    private int [] occurrences;
    private ArrayList<Integer> termIndexes;
    private ConceptNode upNeighbour;
    private ArrayList<ConceptNode> downNeighbours;
    private ConceptLattice lattice;
    private boolean gotLattice;
    /**
     * similar must be non-empty, because its first node supplies the term count. Each node's
     * documents are copied in, its occurrences are added term by term, and it becomes a down
     * neighbour. The up neighbour stays unset until addUpNeighbor is called.
     */
    public ConceptNode(ArrayList<ConceptNode> similar)
    {
        this.gotLattice = false;
        this.lattice = null; 
        this.nodeDocuments = new Instances();
        int attNumber = similar.get(0).getNodeDocuments().numOfTerms();
        occurrences = new int[attNumber];
        downNeighbours = new ArrayList<ConceptNode> ();
        for  (ConceptNode actual : similar)
        {
            for (Instance doc : actual.getNodeDocuments()) 
                nodeDocuments.add(doc);            
           
            for (int i = 0; i < actual.getOccurrences().length;i++)
            {
                occurrences[i] += actual.getOccurrences()[i];
            }
            downNeighbours.add(actual);
        }
        setTermIndexes();
        setAttFrequencies();
    }
    public ConceptNode(ConceptLattice lattice)
    {
        this.lattice = lattice;
        this.gotLattice = true;
        // The lattice's own Instances object is shared, not copied, so documents later added
        // through addNode also appear in the lattice.
        this.nodeDocuments = lattice.getDocuments();
        downNeighbours = new ArrayList<ConceptNode> ();
        setOccurrences();
        setTermIndexes();
        setAttFrequencies();
    }

    private void setOccurrences() 
    {
        occurrences = new int[nodeDocuments.get(0).size()]; 
        for (int i = 0; i < nodeDocuments.get(0).size(); i++) 
        {
            occurrences[i] = 0;
        }
        int importance; 
        // each intent term gets the largest extent size (minus zeroGround) of a concept containing it
        for (Concept actual : lattice.getZoznam()) 
        {
            // With zeroGround at 1, an extent of 5 gives importance 4 and an extent of 2 gives 1.
            // An extent of 1 gives 0, which is skipped, so only concepts covering at least two
            // documents add scores.
            importance = actual.getExtent().size() - zeroGround;
            if (importance < zeroGround) 
            {
                continue; 
            }
            for (Integer i : actual.getIntentIndexes()) 
            {
                 if (occurrences[i] < importance) 
                 {
                     occurrences[i] = importance;
                 }
            }
        }
    }
    
    private void setTermIndexes() 
    {
        termIndexes = new ArrayList<Integer> (); 
        // Scores are scanned from the document count down to 1, so the terms come out sorted by
        // descending score, with ties in ascending term order. Terms scoring 0 or more than the
        // document count are left out. For example, scores {2, 0, 3, 2} over 3 documents give [2,
        // 0, 3].
        for (int i = nodeDocuments.size(); i > 0; i--)
        {
            for (int j = 0; j < occurrences.length; j++) 
            {
                if (occurrences[j] == i) 
                {
                     termIndexes.add(j);
                }
            }
        }
    }

    private void setAttFrequencies() 
    {
        attFrequencies = new double[nodeDocuments.get(0).size()];
        for (int i = 0; i < nodeDocuments.get(0).size();i++)
        {
            // The cast avoids integer division, so a score of 3 over 6 documents gives 0.5.
            attFrequencies[i] = (double)occurrences[i] / nodeDocuments.size();
        }
    }
    
    public Instances getNodeDocuments()
    {
        return this.nodeDocuments;
    }
    public int getNoOfDocs() 
    {
        return this.nodeDocuments.size();
    }
    public int[] getOccurrences()
    {
        return this.occurrences; 
    }
    public ArrayList<Integer> getTermIndexes()
    {
        return this.termIndexes; 
    }
    public double[] getAttFrequencies()
    {
        return this.attFrequencies; 
    }
    public ConceptNode getUpNeighbour()
    {
        return this.upNeighbour; 
    }
    public ArrayList<ConceptNode> getDownNeighbours() 
    {
        return this.downNeighbours;
    }
    public ConceptLattice getLattice() 
    {
        return this.lattice;
    }
    public boolean getGotLattice()
    {
        return this.gotLattice;
    }
    
    /**
     * A node keeps a single up neighbour, so a later call replaces the earlier one.
     */
    public void addUpNeighbor(ConceptNode node) 
    {
        this.upNeighbour = node;
    }
    
    public void addDownNeighbour(ConceptNode node) 
    {
        this.downNeighbours.add(node);  
    }
    
    /**
     * The other node's occurrences array must not be longer than this one. The derived lists are
     * rebuilt after the sums change, so they match the new document count.
     */
    public void addNode(ConceptNode actual) //add documents and occurrences of another node / lattice
    {
        for (Instance doc : actual.getNodeDocuments()) 
        {
            this.nodeDocuments.add(doc);
        }
        for (int i = 0; i < actual.getOccurrences().length;i++)
        {
            this.occurrences[i] += actual.getOccurrences()[i];
        }
        this.downNeighbours.add(actual);
        setTermIndexes();
        setAttFrequencies();
    }
    public void TermsInfo()
    {
        System.out.print("Terms :");
        for (Integer i: termIndexes)
        {
            if (occurrences[i] >= 0) {
                // Each term in termIndexes order is printed as its BuildHierarchy.dictionary
                // entry, its score and its frequency.
                System.out.print( " " + BuildHierarchy.dictionary.get(i) +"(" + occurrences[i] +", " + attFrequencies[i] + "), ");
            }
        }
    }
    public void printAttFrequencies()
    {
            System.out.print("AttFrequencies:");
            for (double d : attFrequencies)
            {
                System.out.print(" " + d);
            }
    }
    public void printDocuments() 
    {
        System.out.print("Documents :");
        for (Instance  doc : nodeDocuments) 
        {
            System.out.print(" " + doc.getSignature());
        }
    }
}
