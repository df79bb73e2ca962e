/*
 * Joins the stored concept lattices into a binary hierarchy by repeated pairwise merging, then
 * traces one document down it. Each lattice becomes a ConceptNode. Every round finds the highest
 * similarity between any two nodes, merges the tied pairs into parent nodes, and repeats until one
 * root is left. The root is then walked down toward the child holding a sample document, printing
 * documents and terms along the way, and main saves the root.
 */
package task;

import java.util.ArrayList;

import org.obvetia.data.Instance;
import org.obvetia.util.IndexedSet;

public class BuildHierarchy
{
	public static IndexedSet dictionary;
	public static ArrayList<ConceptLattice> fcaModels;
		
	public static void main (String [] argv) throws Exception
	{
		dictionary = (IndexedSet) Utils.readObject ("temp/term-dictionary-Times60s-mintsh10-maxtsh100");
		readModels ();
		ConceptNode chief = build();
		Utils.writeObject(chief, "C:\\Q");
	}

	
	public static void readModels () throws Exception
	{
		fcaModels = (ArrayList<ConceptLattice>) Utils.readObject ("C:\\Q\\FinalFCAmodel");
	}
	

	/**
	 * Averages, over the terms where at least one node has a nonzero frequency, the ratio of the
	 * smaller frequency to the larger. Example: A={0.2,0,0.5} and B={0.4,0,0} give 0.5 for the
	 * first term, skip the second and give 0 for the third, so 0.5/2=0.25. Two nodes with no
	 * nonzero term score 0. The term count comes from nodeA's documents.
	 */
	public static double getSimilarity(ConceptNode nodeA, ConceptNode nodeB)
	{
		double temp = 0;
		double similarity = 0;
		int notNullNumber = 0;
		
		for (int j = 0; j < nodeA.getNodeDocuments().numOfTerms(); j++)
		{
			if ( ( nodeA.getAttFrequencies()[j] == 0.0 ) && 
				 ( nodeB.getAttFrequencies()[j] == 0.0 ) )
			{
				temp = 0.0;
			}
			else 
			{
				if (nodeA.getAttFrequencies()[j] < nodeB.getAttFrequencies()[j])
					temp = nodeA.getAttFrequencies()[j] / nodeB.getAttFrequencies()[j];
				else temp = nodeB.getAttFrequencies()[j] / nodeA.getAttFrequencies()[j];
				notNullNumber++;
			}
			similarity += temp;
		}
		if (notNullNumber != 0) similarity /= notNullNumber;
		return similarity;
	}
	
	
	/**
	 * Returns the index of the highest-scoring other node; the strict comparison keeps the first
	 * index on ties, and index 0 comes back when no node scores above 0.
	 */
	public static int findSimilar (ConceptNode node, ArrayList<ConceptNode> allNodes)
	{
		int mostSimilar = 0;
		ConceptNode actual;
		double bestSimilarity = 0.0;
		
		for (int i = 0; i < allNodes.size(); i++)
		{
			actual = allNodes.get(i);
			if ( ! actual.equals(node))
			{
				double similarity = getSimilarity(node, actual);
				if ( bestSimilarity < similarity)
				{
					bestSimilarity = similarity;
					mostSimilar = i;
				}
			}
		}
		return mostSimilar;
	}
	
	
	public static ConceptNode build() throws Exception
	{
		ArrayList<ConceptNode> nodes = new ArrayList<ConceptNode>();

		for (ConceptLattice model : fcaModels)
		{
			ConceptNode actual = new ConceptNode(model);
			nodes.add(actual);
		}
		
	    // Dokument pre identifikaciu konkretneho uzla
		nodes.get(26).printDocuments();
		// The sample document is the first one of the node at index 26, so at least 27 lattices
		// must be loaded.
		Instance document = nodes.get(26).getNodeDocuments().get(0);
		
		
		// Each round merges the pairs tied at the best similarity. A pair with a node already
		// merged earlier in the same round is skipped, so no node is merged twice.
		while ( nodes.size() != 1 )
		{	
			System.out.println("Nodes size: " + nodes.size() );
			// Starting from 0 with an equality branch means that if every pair scores 0, all pairs
			// count as tied.
			double bestSimilarity = 0.0;
			ArrayList<Integer> bestIndexes = new ArrayList<Integer>();

			// For vsetky dvojice nodov
			for (int i = 0; i < nodes.size() - 1; i++)
			{
	//For vsetky nasledujuce nody
				for (int j = i + 1; j < nodes.size(); j++ )
				{
					double actualSimilarity = getSimilarity(nodes.get(i),nodes.get(j));
					if ( actualSimilarity > bestSimilarity  )
					{
						bestSimilarity = actualSimilarity;
						bestIndexes.clear();
						bestIndexes.add(i);
						bestIndexes.add(j);
					}
	//Ak sa rovna, pridaju sa po 2ku do bestIndexes										
					else if ( actualSimilarity == bestSimilarity )
					{
						bestIndexes.add(i);
						bestIndexes.add(j);
					}
				}
			}
			System.out.println("BestSimilarity: " + bestSimilarity);
			// The pairs' nodes are taken before the first merge, since merging moves the others.
			ArrayList<ConceptNode> bestNodes = new ArrayList<ConceptNode>();
			for (Integer index : bestIndexes)
				bestNodes.add( nodes.get(index) );

			// For najlepsie podobnych zvazov
			for (int i = 0; i < bestIndexes.size(); i = i + 2)
			{
					ArrayList<ConceptNode> pair = new ArrayList<ConceptNode>();
					ConceptNode first = bestNodes.get(i);
					ConceptNode second = bestNodes.get(i + 1);
					if ( ! nodes.contains(first) || ! nodes.contains(second) ) continue;
					pair.add( first );
					pair.add(second);
					
					ConceptNode newNode = new ConceptNode(pair);
					first.addUpNeighbor(newNode);
					second.addUpNeighbor(newNode);
					nodes.add(newNode);
					if ( nodes.contains(first) ) nodes.remove( first );
					if ( nodes.contains(second) ) nodes.remove( second );
			}
				
		}	
		
		ConceptNode first = nodes.get(0);
		ConceptNode actual = first;
		int depth = 0;
		String actualName = "alpha";
		// Each step moves to down-neighbour 0 if its documents contain the sample document,
		// otherwise to down-neighbour 1, adding -0 or -1 to the path name. It then prints the
		// chosen node and, when that node has children, both of them.
		while ( ! actual.getGotLattice() ) 
		{		
			if ( actual.getDownNeighbours().get(0).getNodeDocuments().contains(document) )
			{
				actual = actual.getDownNeighbours().get(0);
				actualName = actualName.concat("-0");
			}
			else
			{
				actual = actual.getDownNeighbours().get(1);
				actualName = actualName.concat("-1");
			}
			System.out.print(actualName + ": ");
			actual.printDocuments();
			System.out.println();
			actual.TermsInfo();
			System.out.println();

			if ( ! actual.getDownNeighbours().isEmpty() )
			{
				System.out.println("\t" + actualName + "-0");
				System.out.print("\t");
				actual.getDownNeighbours().get(0).printDocuments();
				System.out.println();
				System.out.print("\t");
				actual.getDownNeighbours().get(0).TermsInfo();
				System.out.println();
				System.out.println("\t" + actualName + "-1");
				System.out.print("\t");
				actual.getDownNeighbours().get(1).printDocuments();
				System.out.println();
				System.out.print("\t");
				actual.getDownNeighbours().get(1).TermsInfo();
				System.out.println();
			}
			depth++;
		}
		return first;
	}
}
