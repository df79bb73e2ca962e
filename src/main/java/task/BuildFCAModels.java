/*
 * Builds formal concept lattices for the leaf neurons of a stored GHSOM hierarchy. Instances are
 * routed down the tree by classifying them with each node's model. Each neuron with no child map
 * gets its cluster's vectors thresholded and, when more than two remain, made into a
 * ConceptLattice. Lattices go into the static list models, into one file per neuron, or back to
 * the caller, and buildFinalFCAModel joins the per-map files from Local_FCAmodels.
 */
package task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.unsupervised.ClusteringModel;
import org.obvetia.model.unsupervised.HierarchicalModel;
import org.obvetia.model.unsupervised.ghsom.GSOMModel;
import org.obvetia.util.IndexedSet;

public class BuildFCAModels
{
	private static ArrayList<ConceptLattice> models;
	public static IndexedSet dictionary;
	
	public static void main (String [] argv) throws Exception
	{
	
		Instances instances = new Instances (new InstanceInputStream ("temp/train-instances"));
		models = new ArrayList<ConceptLattice>();
		
		double treshold = 0.04;
		
		long start = System.currentTimeMillis();
		HierarchicalModel ghsomModel = (HierarchicalModel) Utils.readObject ("temp/model-ghsom");
		buildNodeModels (ghsomModel.getRoot(), instances, treshold);
	
		System.out.println(((float)(System.currentTimeMillis()-start))/1000 +"s");
		Utils.writeObject(models, "tmp/FCAModels");
	}

	
	/**
	 * Walks the tree depth first. Each instance takes the first cluster index the node's model
	 * returns, and child slot i then gets the instances of cluster i: a child map is recursed
	 * into, and an empty slot gets a lattice built. Example: clusters {0,1,0} with children {map,
	 * null} sends instances 0 and 2 to the map and instance 1 alone to buildFCAModel, which builds
	 * nothing for a single vector.
	 */
	public static void buildNodeModels (HierarchicalModel.Node node, Instances inst, double treshold) throws Exception
	{
		ClusteringModel model = node.getModel();
		int [] clusters = null;
		
		if (node.getModel() instanceof GSOMModel) 
		{
			clusters = new int [inst.size ()];
			for (int i = 0; i < inst.size (); i++)
				clusters [i] = model.classify (inst.get(i)).first ();
		}
		
		Instances elem = new Instances ( inst.size() );

		int i = 0;
		
		for (HierarchicalModel.Node ch : node.getChildren()) 
		{	
			if ( ch != null )
			{
				for (int j = 0; j < inst.size(); j++)
				{ 
					if( clusters[j] == i ) elem.add( inst.get(j) );
				}
				buildNodeModels(ch, elem, treshold);
				elem.clear();
			}
			if ( ch == null)
			{
				for (int j = 0; j < inst.size(); j++)
				{ 
					if( clusters[j] == i ) elem.add( inst.get(j) );
				}
				Instances elem2 = (Instances)elem.clone();
				buildFCAModel(node, i, elem2, treshold);
				elem.clear();
			}
			i++;
		}
	}
	
	/**
	 * Builds a name from the child positions on the path from the root down to the node. Example:
	 * for the third child of the root's first child, -2 is written first and -0 is prepended to
	 * it, giving model-0-2; the root itself gives just model.
	 */
	public static String getFileName (HierarchicalModel.Node node)
	{
		String path = "";
		while (node.getParent() != null)
		{
			int n = node.getParent().getChildren().indexOf(node);
			path = '-' + Integer.toString(n) + path; 
			node = node.getParent();
		}
		return "model" + path;
	}
	
	
	public static void writeModel (String cesta) throws IOException
	{
			Utils.writeObject(models, cesta);
	}
	
//Funkcia vytvori FCA model a ulozi ho do models
	protected static void buildFCAModel (HierarchicalModel.Node parentNode, int index,  Instances inst, double treshold) throws Exception
	{
		String nodeName;
		
		// Values under the threshold are set to zero in the instances themselves; with threshold
		// 0.04 a weight of 0.03 becomes 0 and 0.05 stays.
		for (int i=0; i<inst.size(); i++)
		{
			for (int j=0; j<inst.numOfTerms(); j++)
			{
				if (inst.get(i).get(j) < treshold) inst.get(i).set(j,0);
			}
		}
		if (inst.size() > 2)
		{
			ConceptLattice lattice = new ConceptLattice(inst);
			models.add(lattice);
			nodeName = "FCA " + getFileName(parentNode) + "-" + index;
			System.out.print(nodeName);
			System.out.println(" docs number: " + lattice.getDocuments().size());
		}
	}
	
//Funkcia vytvori FCA model a zapise ho do priecinka cesta
	public static void buildFCAModel2 (HierarchicalModel.Node parentNode, int index,  Instances inst, double treshold, String cesta) throws Exception
	{
		String nodeName;
		
		for (int i=0; i<inst.size(); i++)
		{
			for (int j=0; j<inst.numOfTerms(); j++)
			{
				if (inst.get(i).get(j) < treshold) inst.get(i).set(j,0);
			}
		}
		
		if (inst.size() > 2)
		{
			ArrayList<ConceptLattice> model = new ArrayList<ConceptLattice>();
			long startujem = System.currentTimeMillis();
			ConceptLattice lattice = new ConceptLattice (inst);
			model.add(lattice);
			// One file per neuron, holding a single-element list, named FCA plus the parent's path
			// and the slot index, such as FCAmodel-0-2-5.
			Utils.writeObject(model , cesta + "/" + "FCA" + getFileName(parentNode)  +"-"+index );
			nodeName = "FCA" + getFileName(parentNode) + "-" + index;
			System.out.print(nodeName);
			System.out.println(" docs number: " + lattice.getDocuments().size() + "  Doba vypoctu: "+  ( (float)(System.currentTimeMillis()-startujem)/1000 ));
		}
	}
	
//Funkcia vrati FCA model, alebo null ak su najviac 2 dokumenty
	public static ConceptLattice buildFCAModelForGridminer (HierarchicalModel.Node parentNode, int index,  Instances inst, double treshold) throws Exception
	{
		for (int i=0; i<inst.size(); i++)
		{
			for (int j=0; j<inst.numOfTerms(); j++)
			{
				if (inst.get(i).get(j) < treshold) inst.get(i).set(j,0);
			}
		}
		if (inst.size() > 2)
		{
			return new ConceptLattice (inst);
		}
		return null;
	}

//Funkcia zlucuje vsetky modely z priecinka Local_FCAmodels do suboru nazov
	public static void buildFinalFCAModel (String cesta, String nazov) 
			throws IOException, ClassNotFoundException
	{
		// Every entry in Local_FCAmodels is read as a list of lattices and appended in File.list
		// order, which is unspecified; the joined list is written to cesta/nazov.
		File FileZoznam = new File( cesta + "/Local_FCAmodels" );
		String zoznam[] = FileZoznam.list();
		ArrayList<ConceptLattice> finalModel = new ArrayList<ConceptLattice>();
		for (int k=0; k<zoznam.length; k++)
		{
			finalModel.addAll((ArrayList) Utils.readObject(cesta + "/Local_FCAmodels/" + zoznam[k]));
		}
		Utils.writeObject(finalModel, cesta + "/" + nazov);
	}
}
