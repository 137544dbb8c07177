/*
 * Reads a network edge file into an undirected graph, then reads a pooled clique list, parses it
 * against that graph and writes the parsed cliques to a new file beside the input. Both input
 * paths and the output path are fixed under one directory.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.Undirected_Net_Parameter;
import util.utils;

public class Main_TrimCliques {

	
	public static void main(String[] args) throws IOException{
	
		int min_clique_size = 3;

		String Directory = "/work/bbmb_1/asmith/javajob/Cluster/files/";
		
		String Network_File_path = Directory.concat("AllvsAll.filered.1e-100.abcd");
		
		String Clique_File_path = Directory.concat("CliquesFiles/PooledCliques.list");
		
		utils util1 = new utils();
		
		
		writeFile wf = new writeFile();
		
		ReadFile netfile = new ReadFile(Network_File_path);
		
		LinkedList<String> rows = netfile.OpenFile();
		
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		
		Undirected_Net_Parameter Net_p = util1.defineNet2(Net, rows);
		
		// Net is replaced by the graph held in Net_p, so later steps use whatever graph defineNet2
		// returned.
		Net = Net_p.getGraph();
		
		System.out.println("\nDetails of the whole network");

		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());

		//reading in the cliques file
		netfile = new ReadFile(Clique_File_path);
		
		rows = netfile.OpenFile();

		// The clique rows are parsed against Net, so the network must be fully built before this
		// call.
		wf.writeCliquetoFile(util1.ParseCliqueList(rows, Net), Directory.concat("CliquesFiles/TrimmedCliques.list"));
		
	}

}
