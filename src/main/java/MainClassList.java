/*
 * Reads a network from a fixed file, builds its graph with defineNet2 and searches it for cliques
 * of at least three nodes using one worker per available processor. Sizes are printed along the
 * way and the cliques are written beside the input file.
 */
import pelmelix.MaxClique;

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
import util.Undirected_Net_Parameter;
import util.utils;

public class MainClassList {

	public static void main(String[] args) throws IOException, TimeoutException {
		// The processor count reported by the JVM is passed to MaxClique as its parallelism.
		int processors=Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: "+processors);
		SimpleDateFormat ft = 
				new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		@SuppressWarnings("unused")
		float threshold = 0.0f;
		@SuppressWarnings("unused")
		int min_degree=0;
		// Cliques smaller than this are not reported; the value is also printed.
		int min_clique_size=3;
		String Directory="/work/bbmb_1/jdoe/javajob/Cluster/files/";
		String Network_File_path = Directory+"Trimmed_Net.abcd";
		utils util1 = new utils();
		writeFile wf = new writeFile();
		//------------------------------Read of the Network and creation of Network file------------------------------
		ReadFile netfile = new ReadFile(Network_File_path);
		LinkedList<String> rows = netfile.OpenFile();
		System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
		UndirectedSparseGraph<Node, Edge> Net 
		= new UndirectedSparseGraph<Node, Edge>();
		// As in the other mains, only the graph is taken from the returned wrapper.
		Undirected_Net_Parameter Net_p = 
				util1.defineNet2(Net, rows);
		Net = Net_p.getGraph();
		System.out.println("Network Defined at " + ft.format(new Date().getTime()));
		System.out.println("\nDetails of the whole network");
		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		// ---------------------------------------------------------------------------------
		System.out.println("\n***clique section***********\n");
		System.out.println("Minimum Clique size: "+min_clique_size);
		MaxClique maxc = new MaxClique(Net, min_clique_size, processors);
		LinkedList<THashSet<Node>> Cliques = maxc.MaxCliques();
		System.out.println("The Number of Representative Cliques of at least " + min_clique_size + " : " + Cliques.size());
		// concat adds no separator, so the output is "Trimmed_Net.abcdCliques.lists" in the same
		// directory.
		wf.writeCliquetoFile(Cliques, Network_File_path.concat("Cliques.lists"));
	}

}
