import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import rwr.ClusterbyRandomWalking;

import util.Edge;
import util.Node;
import util.utils;

/**
 * Clusters cliques by random walks over a network. Input and output paths are resolved against the
 * working directory. The output path is read from args[7], so at least eight arguments must be
 * given even though args[6] is never read.
 */
public class MainRandomWalking {

	/**
	 *
	 * Main function for the random walk clustering of the cliques
	 *
	 * @param args
	 * 		0 - Network_file_path
	 * 		1 - clique_File_Path
	 * 		2, double - threshold_cutoff
	 * 		3, int - loop_threshold
	 * 		4, int - stepsize
	 * 		5, int - replicates
	 * 		7 - output file for the contig results
	 *
	 */
	
	
	public static void main(String[] args) throws IOException, TimeoutException {
	
		//Record the current time of the program run 
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		// The pattern uses hh with a, so the hour is on a 12-hour clock followed by the AM/PM
		// marker.
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		

		//Minimum clique size
		int min_clique_size = 3;
		
		
		//Define the path for the directory with the files
		String Directory = System.getProperty("user.dir").concat("/"); 
		
		
		//Define the path for the pairwise_network file joined to directory
		String Network_File_path = Directory.concat(args[0]);
		
		
		//Define the path for the cliques.list file joined to Directory
		String Clique_File_path = Directory.concat(args[1]);
		
		
		//Arguments to define the clusters 
		double threshold_cutoff = Double.valueOf(args[2]);
		// Integer.valueOf throws NumberFormatException on a non-integer argument, and the program
		// stops before any file is read.
		int loop_threshold = Integer.valueOf(args[3]);
		int stepsize = Integer.valueOf(args[4]);
		int replicates = Integer.valueOf(args[5]);
		
		
		//Print out the parameters used
		System.out.println("Network File " + Network_File_path +
				
				"\nClique_File " + Clique_File_path +
				
				"\nthreshold_cutoff " + threshold_cutoff +
				"\nloop_threshold " + loop_threshold + "\nstepsize " + stepsize +
				"\nreplicates " + replicates);
	    
		
		//creating the utils object
		utils util1 = new utils();
		
		
		//define writefile object, to print files
		writeFile wf = new writeFile();
		
		
		//creating the ReadFile object to read in the network file
		ReadFile netfile = new ReadFile(Network_File_path);
		
		
		//setting up the linkedlist to read in the network file
		LinkedList<String> rows = netfile.OpenFile();
		
		
		System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
		
		
		//define the interaction network, using the pairwise_network
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		
		
//define the network according to the -- edge weight cutoff to include: only edges with edge weight greater than the cutoff will be considered
		Net = util1.defineNet(Net, rows, 0.0f, "GREATERTHAN");
		
		
		System.out.println("Network Defined at " + ft.format(new Date().getTime()));
		
		
		System.out.println("\nDetails of the whole network");

		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());

		
		System.out.println("\n***clique section***********\n");
		
		
		System.out.println("Minimum Clique size: " + min_clique_size);
		
		System.out.println("CliqueFinder started");

		
		//reading in the cliques network file;
		netfile = new ReadFile(Clique_File_path);


		rows = netfile.OpenFile();

		
		// The clique rows are parsed against Net, so cliques are resolved through the network
		// built above rather than read on their own.
		LinkedList<THashSet<Node>> CliqueLists = util1.ParseCliqueList(rows, Net);
		
		
		ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(CliqueLists, Net, threshold_cutoff, loop_threshold, stepsize);

				
		// This call comes before returnClusterMaps and getContigResults, which are read from the
		// same object afterwards.
		CRW.RunClustering();
		
		
		THashMap<String, TObjectDoubleHashMap<Node>> ClusterMaps = CRW.returnClusterMaps();
		
		// Each key of the cluster map is counted as one cluster.
		System.out.println("There are " + ClusterMaps.keySet().size() + " clusters");			

//creating the contigResult and writing to the output
		
		wf.writetoFile(CRW.getContigResults(), Directory.concat(args[7]));
		
	}


}
