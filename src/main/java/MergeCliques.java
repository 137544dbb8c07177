import pelmelix.MaxCliquefromBKB;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.utils;

/**
 * Reduces a clique list to representative cliques. Expects args[0] as an integer processor count,
 * args[1] as the network file and args[2] as the clique file, both relative to the working
 * directory.
 */
public class MergeCliques {

	
	public static void main(String[] args) throws IOException{
		
		//Define the path for the directory with the files
		String Directory = System.getProperty("user.dir").concat("/");
		
		int num_processors = 0;
		
		//gets the number of processors to use
		num_processors = Integer.valueOf(args[0]);
		// The printed value is the parsed args[0]. A non-integer argument fails before this line
		// with NumberFormatException.
		System.out.println("Number of processors used " + num_processors);
		
		//Define the path for the pairwise_network file joined to directory
		String Network_File_path = Directory.concat(args[1]);
		
		String Cliques_File_path = Directory.concat(args[2]);
		
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		
		utils u = new utils();
		
		writeFile wf = new writeFile();
		
		ReadFile netfile = new ReadFile(Network_File_path);
		
		//setting up the linkedlist to read in the network file
		LinkedList<String> rows = netfile.OpenFile();
		
		System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
	    
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		
		//define the network according to the -- edge weight cutoff to include: only edges with edge weight greater than the cutoff will be considered
		Net = u.defineNet(Net, rows, 0.0f, "GREATERTHAN");
						
				
		System.out.println("Network Defined at " + ft.format(new Date().getTime()));
		
		
		System.out.println("\nDetails of the whole network");

		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());

		
		netfile = new ReadFile(Cliques_File_path);
		
		rows = netfile.OpenFile();
		
		// Cliques are resolved against the thresholded network before merging.
		LinkedList<THashSet<Node>> Cliques = u.ParseCliqueList(rows, Net);
		
		int min_clique_size = 3;
		
		MaxCliquefromBKB maxc = new MaxCliquefromBKB(Net, min_clique_size, num_processors);
		
		// The minimum clique size of 3 is passed with the graph, and the representatives are
		// chosen from the parsed cliques.
		LinkedList<THashSet<Node>> CliquesSet = maxc.getRepresentativeCliques(Cliques);
		
		System.out.println("Representative completed at " + ft.format(new Date().getTime()));
		
		// The output name is fixed in the working directory, so repeated runs there write to the
		// same path.
		wf.writeCliquetoFile(CliquesSet, Directory.concat("RepresentativeCliques.txt"));
		
	}
}
