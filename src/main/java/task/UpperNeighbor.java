package task;

import java.util.ArrayList;

import org.obvetia.data.Instances;
import org.obvetia.util.IndexedSet;

/**
 * Nájdite všetkých horných susedov v rešetke k danému konceptu.
 * Nezabudnite skontrolovať, či to, čo ste našli, naozaj sú "horní susedia".
 */
public class UpperNeighbor {

	/**
	 * použitý slovník
	 */
	public static IndexedSet dictionary = null;
	
	static {
		// If the dictionary file cannot be read, the exception is swallowed and dictionary stays
		// null.
		try {
			dictionary = (IndexedSet) Utils.readObject("temp/term-dictionary-" + "Times60s" + "-mintsh" + 10 
					+ "-maxtsh" + 100);
		} catch (Exception e) {
			//ignor
		}
	}
	
	/**
	 * Metóda hľadá horných susedov zadaného konceptu
	 * @param documents dokumenty
	 * @param actConcept zadaný koncept
	 * @return koncepty, ktoré sú horným susedom zadaného konceptu
	 */
	public static ArrayList<Concept> findNeighbors(Instances documents, 
			Concept actConcept) {
		
		ArrayList<Concept> upNeighbors = new ArrayList<Concept>();
		// A^-|A
		ArrayList<Integer> xMinusA = new ArrayList<Integer>();
		ArrayList<Integer> docIDs = new ArrayList<Integer>();
		
		for (int i = 0; i < documents.size(); i++)
			docIDs.add(i);
		
		// A^-
		if (actConcept.getExtent().isEmpty())
			xMinusA = docIDs;
		
		else{
			for (Integer object : docIDs)
				if(!actConcept.getExtent().contains(object))
						xMinusA.add(object); 
		}

		// min is a copy, so removing from it does not disturb the loop over xMinusA.
		ArrayList<Integer> min = (ArrayList<Integer>) xMinusA.clone();
		
		// x \in A^-
		for (Integer x : xMinusA) {
			
			// Ax
			ArrayList<Integer> aUx = (ArrayList<Integer>) actConcept.getExtent().clone();
			
			// The extent is cloned first, so adding x leaves the concept's own extent unchanged.
			aUx.add(x);
			
			// B(Ax)
			double[] beOne = Concept.upFunction(aUx, documents);
			
			// A(Ax)
			ArrayList<Integer> aOne = Concept.downFunction(beOne, documents);
			
			// A(Ax) - A
			ArrayList<Integer> aMinusAone = new ArrayList<Integer>();
				
			for(Integer i : aOne) 
				if(!actConcept.getExtent().contains(i))
					aMinusAone.add(i);
			
			// A(Ax) - A - {x}
			if(aMinusAone.contains(x))
				aMinusAone.remove(x);

			
			// A(Ax) - A - {x} \prieneik A^-
			ArrayList<Integer> conjuction = new ArrayList<Integer>();
			
			for(Integer i : aMinusAone)
				if(min.contains(i))
					conjuction.add(i);
			
			
			// x je horný sused konceptu A
			if(conjuction.isEmpty())
				upNeighbors.add(new Concept(aOne, documents));
			
			// x je z A^- a odstránime ho z min
			else
				min.remove(x);		
		}
		return upNeighbors;
	}
	
	
}
