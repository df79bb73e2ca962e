/*
 * Represents one formal concept over a set of term-weight documents. The extent is a list of
 * document indices, and the intent is a per-term value array. upFunction maps a set of documents
 * to their per-term minimum values. downFunction maps such values back to every document reaching
 * all of them. The constructors chain these two functions to form closed pairs, and intentIndexes
 * records which terms have a positive intent. ConceptLattice fills the up and down neighbour lists
 * in pairs while it builds the lattice.
 */
package task;

import java.io.Serializable;
import java.util.ArrayList;

import org.obvetia.data.Instances;

class Concept implements Serializable
{
    /**
     * These are positions in the Instances object the concept was built from, in ascending order.
     */
    private ArrayList<Integer> extent;
    private  double [] intent;
    private ArrayList<Integer> intentIndexes;
    private ArrayList<Concept> upNeighbours;
    private ArrayList<Concept> downNeighbours;
    
    /**
     * Closes the given objects. The intent becomes their per-term minimum, and the extent becomes
     * every document reaching it, which contains the given objects and may add more. objects must
     * not be empty.
     */
    public Concept(ArrayList<Integer> objects, Instances documents) 
    {
        this.intent = upFunction(objects, documents); 
        this.extent = downFunction(this.intent, documents);
        setIntentIndexes(); 
        this.upNeighbours = new ArrayList<Concept>(); 
        this.downNeighbours = new ArrayList<Concept>(); 
    }
    /**
     * If no document reaches the attributes, upFunction cannot be used, because it needs at least
     * one object. In that case the attributes themselves are kept as the intent.
     */
    public Concept(double[] attributes, Instances documents) 
    {
        this.extent = downFunction(attributes, documents);
        if (!this.extent.isEmpty())
        {
             this.intent = upFunction(this.extent, documents);
        }
        else
        {        
            this.intent = attributes; 
        }
        setIntentIndexes(); 
        this.upNeighbours = new ArrayList<Concept>(); 
        this.downNeighbours = new ArrayList<Concept>();
    }
    public Concept(int attNumber) //concept with every attribute set and an empty extent
    {
        // Every term gets the value 1, so intentIndexes ends up listing all attNumber terms.
        double[] temp = new double[attNumber]; 
        for (int i = 0; i < attNumber; i++) 
        {
            temp[i] = 1; 
        }
        this.intent = temp;
        this.extent = new ArrayList<Integer>();
        setIntentIndexes();
        this.upNeighbours = new ArrayList<Concept>();
        this.downNeighbours = new ArrayList<Concept>();
    }
    /**
     * Only strictly positive entries count. Indexes are stored in ascending order, and a zero or
     * negative intent value leaves the term out.
     */
    private void setIntentIndexes()
    {
        this.intentIndexes = new ArrayList<Integer>(); 
        for (int i = 0; i < this.intent.length; i++) 
        {
            if (this.intent[i] > 0) 
            {
                  this.intentIndexes.add(i); 
            }
        }
    }
    
    /**
     * Takes the per-term minimum over the listed documents. For example, {0.3, 0.5} and {0.2, 0.7}
     * give {0.2, 0.5}. An empty list throws IndexOutOfBoundsException at get(0).
     */
    public static double[] upFunction(ArrayList<Integer> objects, Instances documents) 
    {
        double[] leastValues = new double[documents.numOfTerms()]; //leastValues.length == no. of terms == documents.get(i).size()   
        double leastAtt;
        for (int i = 0; i < documents.numOfTerms(); i++)
        {
            leastAtt = documents.get(objects.get(0)).get(i);
            for (int j = 1; j < objects.size(); j++)
            {
                if (leastAtt > documents.get(objects.get(j)).get(i))
                {
                    leastAtt = documents.get(objects.get(j)).get(i);
                }
            }
            leastValues[i] = leastAtt;
        }
        return leastValues; 
    }
    /**
     * A document passes only if every term is at least attributes[j]. For example, {0.2, 0}
     * rejects {0.1, 0.5}. attributes must have numOfTerms entries, and the result is in ascending
     * index order without duplicates.
     */
    public static ArrayList<Integer> downFunction(double[] attributes, Instances documents)
    {
        ArrayList<Integer> passedObjects = new ArrayList<Integer>();
        for (int i = 0; i < documents.size(); i++)
        {
            // Each index is added up front and then removed at the first failing term. remove(int)
            // removes by position, so it drops the index that was just added.
            passedObjects.add(i);
            for (int j = 0; j < documents.numOfTerms(); j++)
            {
                if (documents.get(i).get(j) < attributes[j])
                {
                    passedObjects.remove(passedObjects.size()-1);
                    break;
                }
            }
        }
        return passedObjects;
    }
    public void printExtent()
    {
        System.out.print("extent:"); 
        for (Integer i : this.extent) 
        {
            System.out.print(" " + i);
        }
    }
    public void printIntent()
    {
        System.out.print("intent:");
        for (double d : this.intent) 
        {
            System.out.print(" " + d); 
        }
    }
    public void printIntentIndexes() 
    {
        System.out.print("intent indexes:");
        for (Integer i : this.intentIndexes) 
        {
           System.out.print(" " + i); 
        }
    }
    public void printTerms() 
    {
        System.out.print("terms:");
        for (Integer i : this.intentIndexes) 
        {
            // Each intent index is looked up in UpperNeighbor.dictionary.
            System.out.print(" " + UpperNeighbor.dictionary.get(i));  
        }
    }
    /**
     * Neighbours are printed by their extents only.
     */
    public void printUpNeighbors()
    {
        System.out.print("up neighbors:");
        for (Concept c : this.upNeighbours) 
        {
            c.printExtent();
            System.out.print(" ");
        }
    }
    public void printDownNeighbors()
    {
        System.out.print("down neighbors:");
        for (Concept c : this.downNeighbours) 
        {
            c.printExtent();
            System.out.print(" ");
        }
    }
    //----- get(.)
    public ArrayList<Integer> getExtent() 
    {
        return this.extent;
    }
    public double[] getIntent()
    {
        return this.intent;
    }
    public ArrayList<Integer> getIntentIndexes() 
    {
        return this.intentIndexes;
    }
    public ArrayList<Concept> getUpNeighbours() 
    {
        return this.upNeighbours;
    }
    public ArrayList<Concept> getDownNeighbours() 
    {
        return this.downNeighbours;
    }
    //----- add(.)
    void addUpNeighbour(Concept c) 
    {
        this.upNeighbours.add(c); 
    }
    void addDownNeighbour(Concept c) 
    {
        this.downNeighbours.add(c);
    }
    
    
}
