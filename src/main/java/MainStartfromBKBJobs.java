import pelmelix.MaxCliquefromBKB;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import util.Edge;
import util.Node;
import util.utils;

/**
 * Reads a network and a BKB job list, writes the thresholded network, then expands the jobs into
 * cliques of at least min_clique_size nodes. Expects args[0] as an integer processor count, then
 * the network file and the BKB file, both relative to the working directory.
 */
public class MainStartfromBKBJobs {

	/**
	 *
	 * Main function for the BKB algorithm
	 *
	 * @param args
	 * 		0, int - number of processors to use
	 * 		1 - pairwise network file;
	 * 		2 - BKBfile
	 *
	 */
	
	
	public static void main(String[] args) throws IOException, TimeoutException {
		
		int processors = 0;
		System.out.println("No of processors: " + processors);
		
		
		//Record the current time of the program run 
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		

		//Minimum clique size
		int min_clique_size = 3;

		
		//define the writeFile object
		writeFile wf = new writeFile();
		
		
		//Define the path for the directory with the files
		String Directory = System.getProperty("user.dir").concat("/"); 

		
		//gets the number of processors to use
		int num_processors = Integer.valueOf(args[0]);
		// A non-integer args[0] throws NumberFormatException here.
		System.out.println("Number of processors used " + num_processors);
		
				
		//Define the path for the pairwise_network file joined to directory
		String Network_File_path = Directory.concat(args[1]);
		
		
		//Define the path for the BKBfile joined to directory
		String BKBJobPath = Directory.concat(args[2]);
		
		System.out.println("BKBJobPath " + BKBJobPath);

		//creating the ReadFile object to read in the network file
		ReadFile netfile = new ReadFile(Network_File_path);
		
		//setting up the linkedlist to read in the network file
		LinkedList<String> rows = netfile.OpenFile();
		
		System.out.println("Network Read Completed at " + ft.format(new Date().getTime()));
		
		//define the interaction network, using the pairwise_network
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		
		utils u = new utils();
		
		//define the network according to the -- edge weight cutoff to include: only edges with edge weight greater than the cutoff will be considered
		Net = u.defineNet(Net, rows, 0.0f, "GREATERTHAN");
		
		// The file name is fixed in the working directory, so runs started from the same directory
		// write to the same path.
		wf.writetoFile(Net,Directory.concat("TrimmedNet.abcd"));
	
		System.out.println("\nDetails of the whole network");

		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		
		//reading in the BKBfile
		netfile = new ReadFile(BKBJobPath);
		
		//reading the BKBjob list into a linked list
		rows = netfile.OpenFile();
		
		System.out.println("BKBJob Read Completed at " + ft.format(new Date().getTime()));

		System.out.println("\n***clique section***********\n");
		
		System.out.println("Minimum Clique size: " + min_clique_size);

		// The graph, the minimum size of 3 and the processor count are all fixed before the job
		// rows are processed.
		MaxCliquefromBKB MBKB = new MaxCliquefromBKB(Net, min_clique_size, num_processors);
		
		LinkedList<THashSet<Node>> Cliques = MBKB.BKBoshfromBKBs(rows);
		
		System.out.println("The Number of Representative Cliques of at least " + min_clique_size + " : " + Cliques.size());
		
		// The suffix is appended with no separator. For args[2] = "jobs.txt" the output is
		// "jobs.txtCliques.lists" next to the job file.
		wf.writeCliquetoFile(Cliques, Directory.concat(args[2]).concat("Cliques.lists"));
		
		
	}
		
		
}
