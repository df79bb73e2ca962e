/*
 * Builds a concept lattice over a document set, starting from the concept whose intent has a 1 for
 * every term that is positive in some document. build adds each concept to zoznamKonceptov and
 * gets its upper neighbours from UpperNeighbor.findNeighbors. Any neighbour whose extent matches a
 * known concept is swapped for that known concept, the links are made in both directions, and the
 * method recurses depth-first into concepts not yet listed. The print methods read the finished
 * structure, and printLattice walks upward from that starting concept.
 */
package task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.obvetia.data.Instance;
import org.obvetia.data.Instances;

public class ConceptLattice implements Serializable
{
    private Instances documents; 
    /**
     * Sorted indexes of terms that have a positive value in at least one document.
     */
    private ArrayList<Integer> notNullIndexes; 
    private Concept first; 
    /**
     * Every concept built so far, in the order build reached it. Concepts are compared by
     * identity, since Concept does not override equals.
     */
    private ArrayList<Concept> zoznamKonceptov;

    public ConceptLattice(Instances documents)
    {
        this.documents = documents; 
        this.zoznamKonceptov = new ArrayList<Concept>(); 
        setNotNullIndexes();
        double[] firstIntent = new double[documents.numOfTerms()];
        // The loop bound comes from the first document, so there must be at least one document and
        // its size must equal numOfTerms.
        for (int i = 0; i < documents.get(0).size(); i++)
        {
            if (this.notNullIndexes.contains(i)) 
            {
                firstIntent[i] = 1;
            }
            else 
            {
                 firstIntent[i] = 0;
            }             
        } 
        // The extent holds the documents with a value of at least 1 on every used term. If that
        // extent is empty, the 0/1 array itself stays as the intent.
        this.first = new Concept(firstIntent, documents); 
        build(this.first);
    }
    
    private void setNotNullIndexes() 
    {
        this.notNullIndexes = new ArrayList<Integer>(); 
        for (Instance doc : documents) 
        {
           for (int i = 0; i < doc.size(); i++)
           {
               if (doc.get(i) > 0)
               {
                   if (!this.notNullIndexes.contains(i))
                   {
                       this.notNullIndexes.add(i);
                   }
               }
           }
        }
        // The list grows in order of first occurrence. For example, document 0 positive at term 5
        // and document 1 at term 2 give [5, 2], which sorting turns into [2, 5].
        Collections.sort(this.notNullIndexes);
    }
    private void build(Concept actual)
    {
        ArrayList<Concept> verifiedNeighbors = new ArrayList<Concept>(); 
        // The concept is listed before its neighbours are checked, so a neighbour whose extent
        // equals this concept's own extent is replaced by it.
        addConcept(actual); 
        ArrayList<Concept> actNeighbors = UpperNeighbor.findNeighbors(this.documents, actual);
        for (Concept neighbor : actNeighbors) 
        {
            verifiedNeighbors.add(neighbor);
            // replace the neighbour by an already known concept with the same extent
            for (Concept member : this.zoznamKonceptov)
            {
                // A matching size, plus every member index being found in the neighbour's extent,
                // means the two extents hold the same set. downFunction yields no duplicates,
                // which makes this test sufficient.
                if (neighbor.getExtent().size() == member.getExtent().size()) 
                {
                    int numberOfSame = 0; 
                    for (Integer i : member.getExtent()) 
                    {
                         if(neighbor.getExtent().contains(i)) 
                         {
                             numberOfSame++; 
                         }
                    }
                    if (neighbor.getExtent().size() == numberOfSame) 
                    {
                        verifiedNeighbors.remove(neighbor);
                        verifiedNeighbors.add(member);
                    }
                }
            }
        } 
        // Links are made before recursing, so each concept's down list is already set when its
        // upper neighbours are explored.
        for (Concept neighbor : verifiedNeighbors) 
        {
            actual.addUpNeighbour(neighbor);
            neighbor.addDownNeighbour(actual); 
        }
        for (int i = 0; i < verifiedNeighbors.size(); i++)
        {
            Concept c = verifiedNeighbors.get(i); 
            // The check runs at loop time, so a concept already built by an earlier sibling's
            // recursion is skipped. Recursion depth grows with the height of the lattice.
            if (!this.zoznamKonceptov.contains(c)) 
            {
                build(c); 
            }
        }
    }
    private void addConcept(Concept c) 
    {
        this.zoznamKonceptov.add(c);
    }
    public Instances getDocuments() 
    {
        return this.documents;
    }
    public ArrayList<Concept> getZoznam() 
    {
        return this.zoznamKonceptov; 
    }
    public void printZoznam() 
    {
        System.out.println();
        prinNotNullIndexes();
        System.out.println();
        for(int i = 0; i < zoznamKonceptov.size(); i++)
        {
           System.out.println("ZoznamKonceptov["+i+"]:");
           System.out.print("\t");
           zoznamKonceptov.get(i).printExtent(); 
           System.out.print("\n\t");
           zoznamKonceptov.get(i).printIntentIndexes();
           System.out.print("\n\t");
           zoznamKonceptov.get(i).printTerms(); 
           System.out.print("\n\t");
           zoznamKonceptov.get(i).printUpNeighbors(); 
           System.out.print("\n\t");
           zoznamKonceptov.get(i).printDownNeighbors();
           System.out.println();
        }
    }
    public void prinNotNullIndexes() 
    {
        System.out.print("Not Null Indexes:");
        for (Integer i : notNullIndexes) 
        {
            System.out.print(" " + i);
        }
    }
    public void printLattice() 
    {
        System.out.println("Konceptualny zvaz - vypis konceptov:");
        printFrom(first); 
    }
    /**
     * No visited set is kept, so a concept reachable along several upward paths is printed once
     * per path.
     */
    private void printFrom(Concept act)
    {
        System.out.print("Concept:");
        for (int i = 0; i < act.getExtent().size(); i++) 
        {
            System.out.print(" "+ act.getExtent().get(i)); 
        }
        System.out.println();
        ArrayList<Concept> upNeighbors = act.getUpNeighbours(); 
        for (int i = 0; i < upNeighbors.size(); i++)
        {
            printFrom(upNeighbors.get(i));
        }
    }
    
}
