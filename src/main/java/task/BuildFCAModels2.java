/*
 * Runs the distributed lattice builder on one submap as a standalone check: it indexes all
 * submaps, takes the one at position 10, and builds lattices for its leaf neurons with threshold
 * 0.09.
 */
package task;

import java.io.File;
import java.util.ArrayList;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.unsupervised.HierarchicalModel;

public class BuildFCAModels2
{

	static int cisloMapy = 0;
	static HierarchicalModel.Node mapa[] = new HierarchicalModel.Node[1000];
	static  Instances vektoryMap[] = new Instances[1000];
	static int cislo = 12;
	static int pocetMap = 0;
	static ArrayList<ConceptLattice> models2 = new ArrayList<ConceptLattice>();
	
	
	
	public static void main (String [] argv) throws Exception
	{
		Instances instances = new Instances (new InstanceInputStream ("temp/train-Times60s-ntc-mintsh10-maxtsh100-vectors"));
		HierarchicalModel ghsomModel = (HierarchicalModel) Utils.readObject ("temp/model-ghsom");
		
		// checkStructure must run first: it fills the static map and vector arrays in depth-first
		// order, so index 10 is the eleventh submap met in that walk.
		BuildDistributedFCAModel build = new BuildDistributedFCAModel();
		//Initial of lattices (nodes + nodes's instances)
		build.checkStructure (ghsomModel.getRoot(), instances);
		
		// get map
		HierarchicalModel.Node map = BuildDistributedFCAModel.getGHSOMLattice(10);
		// get data to map
		Instances ins = BuildDistributedFCAModel.getInstancesLattice(10);
	
		BuildDistributedFCAModel.setTempDir("c:/fcauser/models");
		String TempDir = BuildDistributedFCAModel.getTempDir();
		File tmp = new File(TempDir + "/Local_FCAmodels");
		if (!tmp.exists())
			if (!tmp.mkdir())
				System.err.println("Cannot create TmpDirectories");
		
		build.buildDistributedFCA(map, ins, 0.09);
		System.out.println("Build successful.....");
	}
}
