/*
 * Projects interactions from one network onto a flow graph: for each interaction whose two
 * endpoints are both in the flow graph, every flow-graph neighbour of the source is linked to
 * every flow-graph neighbour of the destination, keeping the interaction's length as weight. Both
 * graphs are read with thresholds taken from the arguments. Type labels from a third file are
 * carried across by looking up the original endpoint names. The transferred edges and their types
 * go to two fixed file names in the working directory.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.utils;

public class TransferEhuxInteractions_main {

	public static void main(String[] args) throws IOException {
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	    System.out.println ("Program started running at " + ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		String Directory = System.getProperty("user.dir").concat("/");
	    String InteractionNetworkfile = Directory + args[0];
	    float InteractionNetworkthreshold = Float.valueOf(args[1]);
	    String FlowGraphFile = Directory + args[2];
	    float flow_trim_weight = Float.valueOf(args[3]);
	    String InteractionTypefile = Directory + args[4];
	    //Read the interaction file
	    ReadFile file1 = new ReadFile(InteractionNetworkfile);
	    LinkedList<String> rows = file1.OpenFile();
	    UndirectedSparseGraph<Node,Edge> InteractionNetwork =  new UndirectedSparseGraph<Node,Edge>();
	    InteractionNetwork = u.defineNet(InteractionNetwork,rows,InteractionNetworkthreshold, "GREATERTHAN");
	    //Read flow graph
	    file1 = new ReadFile(FlowGraphFile);
	    rows = file1.OpenFile();
	    UndirectedSparseGraph<Node,Edge> FlowGraph =  new UndirectedSparseGraph<Node,Edge>();
	    FlowGraph = u.defineNet(FlowGraph,rows,flow_trim_weight, "GREATERTHAN");
	    UndirectedSparseGraph<Node,Edge> InteractionResults =  new UndirectedSparseGraph<Node,Edge>();
	    Collection<Edge> src_neighs = new LinkedList<Edge>();
	    Collection<Edge> des_neighs = new LinkedList<Edge>();
	    //Read interaction types
	    file1 = new ReadFile(InteractionTypefile);
	    rows = file1.OpenFile();
	    LinkedList<String> interactions = new LinkedList<String>();
	    LinkedList<String> interaction_types = new LinkedList<String>();
	    THashMap<String, String> type_Map = u.create_Interact_Type(rows);
	    // Interactions with an endpoint missing from the flow graph are skipped; otherwise the
	    // neighbour sets are crossed, e.g. 3 source neighbours and 2 destination neighbours give 6
	    // candidate edges.
	    for (Edge e: InteractionNetwork.getEdges())
	    {
	    	if (FlowGraph.containsVertex(e.getSource()) && FlowGraph.containsVertex(e.getDest()))
	    	{
	    		Node src = e.getSource();
	    		Node dest = e.getDest();
	    		src_neighs = FlowGraph.getOutEdges(src);
	    		des_neighs = FlowGraph.getOutEdges(dest);
	    		for (Edge es: src_neighs)
	    		{
	    			Node src_neigh = FlowGraph.getOpposite(src, es);
	    			for (Edge ed : des_neighs)
	    			{
	    				Node des_neigh = FlowGraph.getOpposite(dest, ed);
	    				InteractionResults.addEdge(new Edge(e.getlength(),src_neigh,des_neigh), src_neigh, des_neigh);
	    				// The type key is the source and destination names in the stored order
	    				// only, so a type listed as destination then source does not match.
	    				if (type_Map.contains(e.getSource().getName() + "\t" + e.getDest().getName()))
		    	    	{
	    					interaction_types.add(src_neigh.getName() + "\t" + des_neigh.getName() + "\t" + type_Map.get(e.getSource().getName() + "\t" + e.getDest().getName()));
		    	    	}
	    			}
	    		}
	    	}
	    }
	    
	    // Output rows list both endpoint names and the carried-over length, tab-separated.
	    for (Edge e: InteractionResults.getEdges())
	    	interactions.add(e.getSource().getName() + "\t" + e.getDest().getName() + "\t" + e.getlength());
	    
	    
	    //Print to file
	    wf.writetoFile(interactions,Directory+"TransferedInteractions.txt");
	    wf.writetoFile(interaction_types,Directory+"TransferedInteractions_types.txt");
	}

}
