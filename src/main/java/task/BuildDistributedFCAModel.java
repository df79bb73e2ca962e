package task;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.obvetia.data.Instances;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.model.unsupervised.ClusteringModel;
import org.obvetia.model.unsupervised.HierarchicalModel;
import org.obvetia.model.unsupervised.ghsom.GSOMModel;
import org.obvetia.util.IntSet;

/**
 * Loads the GHSOM model and training vectors, records every child map with the vectors routed to
 * it, and splits the maps among client threads. Each client builds concept lattices for the
 * unexpanded neurons of its maps. The local models are then merged into one file.
 */
public class BuildDistributedFCAModel
{
	/**
	 * Parallel to vektoryMap: entry k holds a child map and entry k of vektoryMap holds the
	 * vectors routed to it. Both have room for at most 1000 maps.
	 */
	public static HierarchicalModel.Node mapa[] = new HierarchicalModel.Node[1000];
	public static  Instances vektoryMap[] = new Instances[1000];
	/**
	 * Count of filled entries in mapa and vektoryMap. It is static, so every checkStructure call
	 * appends after earlier ones.
	 */
	public static int cislo = 0;
	public static String TEMP_DIR;
	public static String aktDir;
	/**
	 * Number of running clients. Each client raises it when it is made, before any client starts,
	 * and lowers it on finish, and DistributedModelingFCA waits while it is nonzero.
	 */
	public AtomicInteger counter = new AtomicInteger();
	/**
	 * Set when the class loads, so the reported times include loading and splitting, not only the
	 * clients' work.
	 */
	public static long start = System.currentTimeMillis();
	
	public static void main(String[] args) throws Exception
	{
		
//Nazov priecinka podla poctu klientov a tresholdu
        String dir = "FCAmodel-"+args[0] + "-"+args[1];
//Definovanie tresholdu z argumentu
		double parameter = Double.parseDouble(args[1]);
//Definovanie poctu vyuzitych klientov 
		int client = Integer.parseInt(args[0]);
		
		aktDir = System.getProperty("user.dir");
		System.out.println(aktDir);
		
		BuildDistributedFCAModel build = new BuildDistributedFCAModel();
		
//Vytvorenie priecinka v /models/ s nazvom dir
	    File tmp = new File(aktDir + "/models/" + dir);
        if (!tmp.exists())
            if (!tmp.mkdir())
               System.err.println("Cannot create TmpDirectories");
		// Must run before statistic.txt is written and before any client starts, because both read
		// the path through getTempDir.
		setTempDir(aktDir+"/models/" + dir);
		
		 // Opened without append, so a rerun clears the old statistics. Later writes append.
		 FileWriter fw = new FileWriter(getTempDir() +"/statistic.txt");
		 PrintWriter out = new PrintWriter(fw); 
		 out.println("Umiestnenie: " + getTempDir()+ '\n' + "Treshold: " + parameter + '\n' + "Pocet treadov: " + client);
		 out.close();
		
		build.DistributedModelingFCA(parameter, client);
	}
	
	public static HierarchicalModel.Node getGHSOMLattice(int i)
	{
		return mapa[i];
	}
	public static Instances getInstancesLattice(int i)
	{
		return vektoryMap[i];
	}
	
//Funkcia ulozi vsetky podmapy spolu s ich vektormi do zoznamov
	public  int checkStructure (HierarchicalModel.Node node,Instances inst) throws Exception 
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
		
		// Children are indexed by neuron, so i grows for null children too and keeps matching the
		// neuron numbers in clusters.
		for (HierarchicalModel.Node ch : node.getChildren()) 
		{	
			
			if ( ch != null)
			{
				for (int j = 0; j < inst.size(); j++)
				{ 
					if( clusters[j] == i ) elem.add( inst.get(j) );
				}
				mapa[cislo] = ch;
				// A copy is stored because elem is cleared once the recursion returns.
				vektoryMap[cislo] = (Instances)elem.clone();
					
				cislo++;
				checkStructure(ch, elem);
				elem.clear();
			}
			i=i+1;
		}
		return cislo;
	}
	
//Funkcia vytvori lokalne FCA modely pre neexpandovane neurony danej mapy
	public ArrayList<ConceptLattice> buildDistributedFCA (HierarchicalModel.Node node,Instances inst,double treshold) throws Exception 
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
		
		 ArrayList<ConceptLattice> modelMap = new ArrayList<ConceptLattice>();
		
		int i=0;
			
		for (HierarchicalModel.Node ch : node.getChildren()) 
		{
			if ( ch == null )
			{
				for (int j = 0; j < inst.size(); j++) 
				{
					if( clusters[j] == i ) elem.add( inst.get(j) );
				}
				// The copy is what gets thresholded, and elem is cleared and reused for the next
				// neuron.
				Instances  elem2 = (Instances)elem.clone();
				ConceptLattice zvaz = BuildFCAModels.buildFCAModelForGridminer(node, i, elem2, treshold);
				if (zvaz!=null) modelMap.add(zvaz);
				elem.clear();
			}
			i=i+1;
		}
		return modelMap;	
	}

	public static void setTempDir(String cesta)
	{
	      TEMP_DIR= cesta;
	}
	
	public static String getTempDir()
	{
	      return TEMP_DIR;
	} 

	/**
	 * agents must be at least 1, or the split below divides by zero.
	 */
	public void DistributedModelingFCA (double treshold, int agents)
	{
		String TempDir = getTempDir();
		System.out.println("The treshold was set on: " + treshold);
		System.out.println("Temp Dir " +TempDir);

		try 
		{
	//Vytvorenie priecinka TempDir/Local_FCAmodels pre ulozenie lokalnych modelov
		    File tmp = new File(TempDir+"/Local_FCAmodels");
	        if (!tmp.exists())
	            if (!tmp.mkdir())
	               System.err.println("Cannot create TmpDirectories");
			
			Instances instances = new Instances (new InstanceInputStream (aktDir+"/data/train-Times60s-ntc-mintsh10-maxtsh100-vectors"));
 			HierarchicalModel ghsomModel = (HierarchicalModel) Utils.readObject (aktDir+"/data/model-ghsom");
			//funkcia ulozi do zoznamov vsetky podmapy
			int pocetMap = checkStructure (ghsomModel.getRoot(), instances);
			
			IntSet[] index = new IntSet[agents];
			for (int i=0; i<agents; i++)
				index[i] = new IntSet();
			
//Ak je pocet map mensi ako zadany pocet klientov			
			if (agents > pocetMap)
			{
				//v poli index[i] budu ulozene indexi map
				for (int i=0; i<pocetMap; i++)
				{
					index[i].add(i);
				}
				FCAClient[] clients = new FCAClient[pocetMap];
				for (int i=0; i<pocetMap; i++)
				{
					//clientovy prisluchaju mapy s indexami ulozenych v index[i]
					clients[i] = new FCAClient(i, index[i], treshold);
				}
	
				for (int i=0; i<pocetMap; i++)
	    			new Thread(clients[i], "client:" + Integer.toString(i)).start();
				
				// Clients raise counter when they are made, so the wait is not skipped even if no
				// client has started yet.
				Thread.yield();
				while (counter.get() != 0)
					Thread.sleep(100);
			}

//Ak je pocet map vacsi alebo rovny ako zadany pocet klientov
			if (agents <= pocetMap)
			{
				// vypocet pomeru map a klientov
				int pomer = pocetMap/agents;
				// vypocet zvysku
				int zvysok = pocetMap%agents;
// Vypocitaju sa indexi kazdej mapy, s tym ze kazdy klient dsotane rovnakee mnozstvo map + ak je v pomoere zvysok, tak prvy klienti si vezmu zvysne mapy
				int offset = 0;
//v poli index[i] budu ulozene indexi map			
				for (int i=0; i<agents; i++) 
				{
					for (int j=0; j<pomer; j++) 
					{
						index[i].add(offset + j);
					}	
					offset+=pomer;
				}
				offset = pomer*agents;
				for (int i=0; i<zvysok; i++)
				{
					index[i].add(offset+ i);
				}
				FCAClient[] clients = new FCAClient[agents];
				for (int i=0; i<agents; i++)
				{
					//clientovy prisluchaju mapy s indexami ulozenych v index[i]
					clients[i] = new FCAClient(i, index[i], treshold);
				}
				for (int i=0; i<agents; i++)
	    			new Thread(clients[i], "client:" + Integer.toString(i)).start();
				
				Thread.sleep(300);
				while (counter.get() != 0)
					Thread.sleep(300);
			}
			System.out.println("Time to build FCA model: " + (((float)(System.currentTimeMillis()-start))/1000) + "s");
			
			FileWriter fw = new FileWriter(getTempDir() +"/statistic.txt",true);
			PrintWriter out = new PrintWriter(fw); 
			out.print("Doba celkoveho vypoctu " + ( (float)(System.currentTimeMillis() - start)/1000 ) + " s" + '\n' + 
			"Zdrojove data:" + '\t' + "Vektory: " + "train-Times60s-ntc-mintsh10-maxtsh100-vectors" + '\n');
			out.close();
			// Runs only after the wait, because it reads every file the clients wrote.
			mergeFCAModels(TempDir);
			
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
//Funkcia zlucuje lokalne modely (vytvorene klientami) tak, ze nacita
//z priecinka ./Local_FCAmodels vsetky modely a zapise ich do TempDir
	public static void mergeFCAModels (String cesta)
			throws IOException, ClassNotFoundException
	{
		BuildFCAModels.buildFinalFCAModel (cesta,"FinalFCAModel");	    

		System.out.println ("Merge successful.....");
	} 

	/**
	 * Inner class, so clients share the outer instance's counter and call its buildDistributedFCA.
	 */
	public class FCAClient implements Runnable
	{
		int id;
		IntSet index;
		double treshold;
		 		
		public FCAClient(int id, IntSet index, double treshold) 
		{
			this.index = index;
			this.id = id;
			this.treshold = treshold;
			counter.incrementAndGet();
		}
	
		@Override
		public void run() 
		{
			long startThread = System.currentTimeMillis();
			System.out.println("Thread " + (id+1) + ". starting");
			for (int i=0; i<index.size(); i++) 
			{
				try 
				{
// Pre danu mapu vytvori FCA modely z jej vektorov a ulozi ich
	 		    	ArrayList<ConceptLattice> modelMap = buildDistributedFCA(mapa[index.get(i)], vektoryMap[index.get(i)], treshold);
				    if (modelMap != null)
				    
				    	 Utils.writeObject(modelMap,  TEMP_DIR+ "/Local_FCAmodels/"+ "Mapa "+ BuildFCAModels.getFileName(mapa[index.get(i)]));
				} catch (Exception e) 
				{
					// A failure on one map is printed and the client carries on with its next map.
					e.printStackTrace();
				}
			}
			System.out.println("Thread " + (id+1) + ". done in " + ( (float)(System.currentTimeMillis() - startThread)/1000 ) );
			try 
			{
				FileWriter fw = new FileWriter(getTempDir()+"/statistic.txt",true);
				PrintWriter out = new PrintWriter(fw); 
				out.print("Thread " + (id+1) + ". done in " + ( (float)(System.currentTimeMillis() - startThread)/1000 ) + '\n');
				out.close();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
			counter.decrementAndGet();
		}
	}
}
