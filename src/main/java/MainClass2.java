/*
 * Reads a network from a fixed path, lists its connected components and prints the nodes of each.
 * It then reads a query list from a second fixed path and extracts the part of the network that
 * getConnectedcomponent returns for those queries, printing vertex and edge counts for the whole
 * network and for that part.
 */
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.util.LinkedList;

import util.Edge;
import util.NetworkAlgorithms;
import util.Node;
import util.Undirected_Net_Parameter;
import util.utils;

public class MainClass2 {

	public static void main(String[] args) throws IOException {

		String Network_File_path = "/home/user/Desktop/workspace/RWR/files/Example/Test.abc";
		String Query_File_path = "/home/user/Desktop/workspace/RWR/files/Example/Query.list";
		// Prints the JVM heap ceiling in bytes before the network is loaded.
		System.out.println(Runtime.getRuntime().maxMemory());
		//-----------------------------------------------------------------------------------
		utils util1 = new utils();
		//---------------Read of the Network and creation of Network file------------------------------
		String file_path1 = Network_File_path;
		ReadFile file1 = new ReadFile(file_path1);
		LinkedList<String> rows = file1.OpenFile();
		@SuppressWarnings("unused")
		writeFile wf = new writeFile();
		
		UndirectedSparseGraph<Node, Edge> Net 
		= new UndirectedSparseGraph<Node, Edge>();
		// defineNet2 returns a wrapper; only its graph is used here.
		Undirected_Net_Parameter Net_p = 
		util1.defineNet2(Net, rows);
		Net = Net_p.getGraph();
		// The algorithms object is bound to Net at construction, so it works on the graph as read,
		// before any query step.
		NetworkAlgorithms<Node,Edge> NA = new NetworkAlgorithms<Node, Edge>(Net);
		LinkedList<THashSet<Node>> connectedcomponents = 
		NA.getConnectedComponents();
		System.out.println("there are "+connectedcomponents.size()+" components");
		for(THashSet<Node> comps: connectedcomponents ){
			util1.printNodeNames(comps);
		}
		System.out.println("Details of the whole network");
		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		//----------------------------------------------------------------------------
		String file_path2 = Query_File_path;
		ReadFile file2 = new ReadFile(file_path2);
		rows = file2.OpenFile();
		
		// The query names are resolved against Net, so the query file is read only after the
		// network exists.
		Graph<Node, Edge> CNet = util1.getConnectedcomponent(Net, util1.getQueryList(rows, Net));
		System.out.println("Details of the CNet network");
		System.out.println("The number of Vertices" + CNet.getVertexCount());
		System.out.println("The number of Edges" + CNet.getEdgeCount());
	}

}
