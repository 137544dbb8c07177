import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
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
 * Cuts a sub-network within StepSize steps of a list of root nodes. It writes the sub-network, the
 * parameters of its nodes and each node's distance to the sources. All paths are fixed and joined
 * to Directory with concat, so the trailing slash on Directory is required.
 */
public class Main_Class_NetworkTools {

	public static void main(String[] args) throws IOException, TimeoutException {
		
		
		//Record the current time of the program run 
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		
		
		//Define the path for the directory with the files
		String Directory = "/home/jdoe/workspace/OrthoClust/files/Test5/";
		
		
		//Define the path for the pairwise_network file joined to directory
		String Network_File_path = Directory.concat("Exam2.step4.abcd");
		
		
		//Define the path for the Node params file
		String Node_parameters_File_path = Directory.concat("Node_Parameters.Clustering.1e-50.set2.wrst.abcd");
		
		
		//Define the path for the Root vertices file (list of source nodes)
		String Rootvertices_file_path = Directory.concat("Example2.list");
		
		
		//determining the number of steps
		Integer StepSize = 4;
		
		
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
		
		System.out.println("\nDetails of the whole network");

		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		
		//FilterNets object creation
		FilterNets<Node, Edge> filter = new FilterNets<Node, Edge>(Net);
		
		//reading the NodeParameters file
		netfile = new ReadFile(Node_parameters_File_path);
		
		//reading the node_params file into a linked list
		rows = netfile.OpenFile();
		
		//getting the parameters of each Node
		THashMap<Node, THashMap<String, Float>> node_params = util1.defineNodeParameters(rows);
		
		netfile = new ReadFile(Rootvertices_file_path);
		rows = netfile.OpenFile();
		
		// These root nodes are used twice: as the starting set for KStepNet and as the origin for
		// the distances below.
		THashSet<Node> sources = util1.defineNodes(rows);
		
		
		// StepSize is an Integer rather than an int so toString can build the output names below.
		UndirectedSparseGraph<Node, Edge> Subnet = filter.KStepNet(StepSize, sources);

		System.out.println("\nDetails of the Sub network");

		System.out.println("The number of Vertices" + Subnet.getVertexCount());
		System.out.println("The number of Edges" + Subnet.getEdgeCount());
		
		// Only parameters of vertices that are in the sub-network are kept, not those of the whole
		// network.
		THashMap<Node, THashMap<String, Float>> SubnetNodeparams = util1.fetchNodeParams(Subnet.getVertices(), node_params);
		
		
		// Distances are measured inside Subnet, not Net. With StepSize 4 the outputs are
		// "SubNet.4.txt", "Node_params.4Neighbors.txt" and "Step_Distances.4.txt" in Directory.
		TObjectIntHashMap<Node> Node_Stepmap = util1.getDistance(Subnet, sources);
				
		//writing the Subnet to file
		wf.writetoFile(Subnet, Directory.concat("SubNet.").concat(StepSize.toString()).concat(".txt"));

		//writing the Node_params to a file
		wf.writetoFile(SubnetNodeparams, Directory.concat("Node_params.").concat(StepSize.toString()).concat("Neighbors.txt"));
		
		//print the distances to a file
		wf.writetoFile(Node_Stepmap, Directory.concat("Step_Distances.").concat(StepSize.toString()).concat(".txt"));
		
	}

}
