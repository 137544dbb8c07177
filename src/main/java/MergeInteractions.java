import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.utils;

/**
 * Merges a species interaction network with a KOG interaction network mapped through a
 * protein-to-KOG annotation graph. It then writes names, edges and transferred interaction types.
 * Argument order: 0 KOG network, 1 KOG threshold, 2 KOG map, 3 species network, 4 species
 * threshold, 5 interaction types, 6 source names, 7 output prefix. All eight are required.
 */
public class MergeInteractions {

	
	public static void main(String[] args) throws IOException{
		
		
		//Record the current time of the program run 
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		
		
		
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		
		
		utils u = new utils();
		
		
		writeFile wf = new writeFile();
		
		
		//Define the path for the directory with the files
		String Directory = System.getProperty("user.dir").concat("/");
		
		
		String InteractionNetworkfileKOG = Directory.concat(args[0]); //edges and their weights of the KOG interaction network
		
		// Float.valueOf throws NumberFormatException on a non-numeric threshold.
		float InteractionNetworkthresholdKOG = Float.valueOf(args[1]); // float threshold to filter the KOG interactions
		
		String Source_Names_path = Directory.concat(args[6]);
				
//----------------------------------------------------------------------------------------------------------
		
		
		//creating the ReadFile object to read in the InteractionNetworkfileKOG
		ReadFile file1 = new ReadFile(InteractionNetworkfileKOG);
		
		//setting up the linkedlist to read in the network file
		LinkedList<String> rows = file1.OpenFile();
		
		UndirectedSparseGraph<Node, Edge> InteractionNetworkKOG = new UndirectedSparseGraph<Node, Edge>();
		
		InteractionNetworkKOG = u.defineNet(InteractionNetworkKOG, rows, InteractionNetworkthresholdKOG, "GREATERTHAN");
		
		
//------------------------------------------------------------------------------------------------------------
		
		
		String KOG_Map_file = Directory.concat(args[2]); // proteins and their corresponding KOGs
		
		
		//creating the ReadFile object to read in the MAP_INFO file
		file1 = new ReadFile(KOG_Map_file);
		
		//setting up the linkedlist to read in the network file
		rows = file1.OpenFile();
		
		// The vertices of this directed annotation graph are used below to limit the KOG network,
		// and the graph is used again for names and type transfer.
		DirectedSparseGraph<Node, Edge> KOG_Species_Network = u.createAnnotationGraph(rows);
		
//------------------------------------------------------------------------------------------------------------
		
		
		String InteractionNetworkfileSpecies = Directory.concat(args[3]); //edges and their weights from Species of interest alone
		
		float InteractionNetworkthresholdSpecies = Float.valueOf(args[4]);
		
		HashMap<String, String> Name_Map = new HashMap<String, String>();
		
		file1 = new ReadFile(Source_Names_path);
		
		rows = file1.OpenFile();
		
		Name_Map = u.AddtoNameMap(rows, Name_Map);
		
//----------------------------------------------------------------------------------------------------------
		
		
		//creating the ReadFile object to read in the InteractionNetworkfileSpecies
		file1 = new ReadFile(InteractionNetworkfileSpecies);
		
		//setting up the linkedlist to read in the network file
		rows = file1.OpenFile();
		
		UndirectedSparseGraph<Node, Edge> InteractionNetworkSpecies = new UndirectedSparseGraph<Node, Edge>();
		
		InteractionNetworkSpecies = u.defineNet(InteractionNetworkSpecies, rows, InteractionNetworkthresholdSpecies, "GREATERTHAN");
		
		//trimming the species graph
		
		UndirectedSparseGraph<Node, Edge> trimmedSpeciesInteract_Net = u.trimInteractionNetworkfromSpecies(InteractionNetworkSpecies, KOG_Species_Network);
		
		//trimming the kog graph
		
		UndirectedSparseGraph<Node, Edge> trimmedKOGInteract_Net = u.trimInteractionNetworkfromKOG(InteractionNetworkKOG, KOG_Species_Network.getVertices());
		
		// Edge objects from the trimmed KOG graph are added as they are, so the species graph is
		// changed in place and its output holds both edge sets.
		for(Edge e : trimmedKOGInteract_Net.getEdges()){
			
			trimmedSpeciesInteract_Net.addEdge(e, e.getSource(), e.getDest());
			
			
		}
		

		// Names are resolved after the merge, so nodes brought in by KOG edges are included.
		THashMap<String, String> Node_Names = u.getNames(trimmedSpeciesInteract_Net, Name_Map, KOG_Species_Network);
		
		
		// The prefix is extended directly. For args[7] = "out.abcd" the files are
		// "out.abcd_Node_Names.txt", "out.abcd" and "out.abcd_types.txt".
		wf.writeToFile(Node_Names, Directory.concat(args[7]).concat("_Node_Names.txt"));
		
		wf.writetoFile(trimmedSpeciesInteract_Net, Directory.concat(args[7]));
		
//--------------------------------------------------------------------------------------------
//	transferring the types		

		String Interactiontypefile = Directory.concat(args[5]);
		
		
		file1 = new ReadFile(Interactiontypefile);
		
		rows = file1.OpenFile();
		
		THashMap<String, String> Intr_type = u.create_Interact_Type(rows);
		
		
		// Types are transferred over the merged graph, so KOG-derived edges are covered as well.
		THashMap<String, String> predictedtypes = u.transferInteractTypes(trimmedSpeciesInteract_Net, Intr_type, KOG_Species_Network);
		
		
		wf.writeToFile(predictedtypes, Directory.concat(args[7]).concat("_types.txt"));
	}
}
