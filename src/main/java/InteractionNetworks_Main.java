/*
 * Command-line pipeline that reads a name map, a KOG map, an interaction network, a second network
 * and two expression files, all resolved against the working directory. It then clusters the
 * second network around the interaction units and derives new interactions and per-species
 * expression. Objects are built in a strict order: interaction units are trimmed against the
 * second network before clustering, and the CRW object keeps its cluster state between
 * RunClustering, the statistics pass and the membership filter. Output files are named by
 * appending fixed suffixes to the output prefix.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import rwr.ClusterbyRandomWalking;

import util.ClusterMember;
import util.Edge;
import util.InteractEdge;
import util.InteractUnit;
import util.Node;
import util.PredictInteractionsparalell;
import util.utils;

public class InteractionNetworks_Main {

	public static void main(String[] args) throws IOException {
		SimpleDateFormat ft = 
				new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		// Every path argument except the last is joined to this directory, so with user.dir
		// "/data" and args[0] "net.txt" the interaction file is "/data/net.txt". Fewer than 16
		// arguments throws ArrayIndexOutOfBoundsException, and a malformed number throws
		// NumberFormatException.
		String Directory = System.getProperty("user.dir").concat("/");
		String InteractionNetworkfile = Directory + args[0];
		float InteractionNetworkthreshold = Float.valueOf(args[1]);
		String Query_File_path = Directory + args[2];
		String KOG_Map_file = Directory + args[3];
		String Network_File_path = Directory + args[4];
		double threshold_cutoff = Double.valueOf(args[5]);
		int loop_threshold = Integer.valueOf(args[6]);
		int stepsize = Integer.valueOf(args[7]);
		int replicates = Integer.valueOf(args[8]);
		Double membershipcutoff =  Double.valueOf(args[9]);
		Double pred_cutoff =  Double.valueOf(args[10]);
		// OutputFile is a prefix, not a directory: args[11] "out/run1_" gives files such as
		// "/data/out/run1_InteractionNetwork_All.txt".
		String OutputFile = Directory + args[11];
		String Expressionfile1 = Directory + args[12];
		String Expressionfile2 = Directory + args[13];
		// Comma-separated species list: "A,B" gives two entries, and trailing empty fields are
		// dropped by split.
		String[] SpeciestoReporttext = args[14].split(",");
		// Unlike the other file arguments, this path is used as given, without the directory
		// prefix.
		String Interactiontypefile = args[15];
		//---------------------------------------------------------
		//Step 1. Read Name map and Create KOG Maps
		HashMap<String,String> Name_Map = new HashMap<String,String>();
		ReadFile file1 = new ReadFile(Query_File_path);
		LinkedList<String> rows = file1.OpenFile();
		// The name map is reused by every write call below to label output.
		Name_Map = u.AddtoNameMap(rows, Name_Map);
		 
		file1 = new ReadFile(KOG_Map_file);
		rows = file1.OpenFile();
		// KOG_Members is passed into the interaction network build, so it must exist before step
		// 2.
		HashMap<String,LinkedList<Node>> KOG_Members = u.createKOGMap(rows);
		System.out.println("There are "+KOG_Members.size()+ " KOG mappings");
		//---------------------------------------------------------------
		//Step 2. Create the Interaction Network
		file1 = new ReadFile(InteractionNetworkfile);
		rows = file1.OpenFile();
		// Built with the threshold from args[1] and the "GREATERTHAN" comparison; it is written in
		// full before any filtering so the two dumps can be compared.
		UndirectedSparseGraph<InteractUnit, InteractEdge> InteractionNetwork = u
				.defineInteractionNet(rows, InteractionNetworkthreshold, "GREATERTHAN",KOG_Members);
		wf.writetoFile(OutputFile+"InteractionNetwork_All.txt",InteractionNetwork, Name_Map);
		LinkedList<InteractUnit> inter_units = new LinkedList<InteractUnit>();
		// Starts with every vertex of the interaction network; it is narrowed in step 3.
		inter_units.addAll(InteractionNetwork.getVertices());
		//---------------------------------------------------------------
		//Step 3: Read the network
		ReadFile netfile = new ReadFile(Network_File_path);
		rows = netfile.OpenFile();
		System.out.println("Sequence Xlarity file Read Completed at " + ft.format(new Date().getTime()));
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		// A threshold of 0.0f with "GREATERTHAN" is passed here, whatever args[1] holds.
		Net = u.defineNet(Net, rows,0.0f,"GREATERTHAN");
		System.out.println("Sequence Xlarity Network Defined at " + ft.format(new Date().getTime()));
		System.out.println("\nDetails of the whole network");
		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		// trimIUnits takes the second network's vertices, so this line must follow defineNet; the
		// narrowed list drives both the filter in step 4 and the clustering in step 5.
		inter_units = u.trimIUnits(inter_units, Net.getVertices());
		wf.writetoFile(inter_units, Name_Map,OutputFile+"All_Interaction_Units_represented_in_the_network");
		//----------------------------------------------------------------
		//Step 4. Filter nets to remove vertices not in the network
		FilterNets<InteractUnit,InteractEdge> FN = new FilterNets<InteractUnit,InteractEdge>(InteractionNetwork);
		// The graph is replaced by the filtered result, so every later use, including prediction,
		// sees only the retained units.
		InteractionNetwork = FN.Filterwithinvertices(InteractionNetwork, inter_units );
		wf.writetoFile(OutputFile+"InteractionNetwork_Filtered.txt",InteractionNetwork,Name_Map);
		System.out.println("All files read and interaction units filtered "+ft.format(new Date().getTime()));
		System.out.println("There are "+ inter_units.size()+ " query sets "
				+ InteractionNetwork.getEdgeCount()+" edges "+
				InteractionNetwork.getVertexCount() + " vertices in Network");
		//-------------------------------------------------------------------
		//Step 5: Cluster the Net and Get Clusters
		ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(inter_units, Net, stepsize, threshold_cutoff, loop_threshold);
		CRW.RunClustering();
		THashMap<String,TObjectDoubleHashMap<Node>> 
			ClusterMaps = CRW.returnClusterMaps();
		System.out.println("Clustering completed:\nThere are " + ClusterMaps.keySet().size() 
				+" clusters at "+ft.format(new Date().getTime()));
		//------------------------------------------------------------------
		//Step 6. Calculate Statistics but do not filter clusters by any species specific membership
		CRW.EstimateStatisticsfromIUnits(ClusterMaps, inter_units,replicates);
		// The statistics call above runs with the replicate count from args[8] before this dump
		// and before the membership filter reads from the same CRW object.
		wf.writeToFile(CRW.ClustersasString(CRW.getAllClusterMembers()),
				OutputFile+"ClusterMaps_All.txt");
		//Flow_Map - only include valid species specific flow nodes. 
		//Remove all vertices not thought to be connected in flow networks for at least one species i.e
		THashMap<String,LinkedList<ClusterMember>> Flow_Map 
			= CRW.getClusterfilteredbySpeciesSpecificMembership(membershipcutoff);
		// values().size() counts the map's entries, one list per key.
		System.out.println("Statistics Completed: There are " + Flow_Map.values().size() 
				+" cluster members at "+ft.format(new Date().getTime()));
		wf.writeToFile(CRW.ClustersasString(Flow_Map),
				OutputFile+"ClusterMaps_after_trimming.txt");
		//Creat a list of species that are to be reported 
		LinkedList<String> SpeciestoReport = new LinkedList<String>();
		// Copies the split array in order, so the species order in output follows the argument
		// order.
		for(int i=0;i!=SpeciestoReporttext.length;i++){
			SpeciestoReport.add(SpeciestoReporttext[i]);
		}
		//---------------------------------------------------------------
		//Create a simple HashMap for use in predicting interactions
		THashMap<String,InteractUnit> InteractU_Map 
			= new THashMap<String,InteractUnit>();
		for(InteractUnit iu: InteractionNetwork.getVertices()){
			InteractU_Map.put(iu.getName(), iu);
		}
		//-------------------------------------------------------------------
		//Determine if an interaction between Interaction Unit and vertex in Net1 should be reported
		//Paralell prediction
		PredictInteractionsparalell PI = new PredictInteractionsparalell(InteractionNetwork,Flow_Map ,pred_cutoff);
		System.out.println("Started Transfering Interactions at "+ft.format(new Date().getTime()));
		PI.TransferInteractions();
		System.out.println("Completed Predictions at "+ft.format(new Date().getTime()));
		UndirectedSparseGraph<InteractUnit, InteractEdge> Hypo_InteractionNetworks = PI.getNewInteractions();
		System.out.println("Completed Extracting new Interactions at "+ft.format(new Date().getTime()));
		//-------------------------------------------------------------------------------------
		//Read expression values and transfer them to the members of the modules
		file1 = new ReadFile(Expressionfile1);
		// Each expression file is parsed separately and the two results are combined by
		// mergeExpression below.
		rows = file1.OpenFile();
		HashMap<Node, TObjectDoubleHashMap<String>> Expression1 = u.createExpression(rows);
		file1 = new ReadFile(Expressionfile2);
		rows = file1.OpenFile();
		HashMap<Node, TObjectDoubleHashMap<String>> Expression2 = u.createExpression(rows);
		HashMap<Node, TObjectDoubleHashMap<String>> Expression=u.mergeExpression(Expression1,Expression2);
		//Split the FlowMap by speciestoReport.
		THashMap<String,THashMap<String,LinkedList<ClusterMember>>> splitFlowMaps=u.splitFlowMapbySpecies(Flow_Map,SpeciestoReport);
		// The split map holds one trimmed cluster map per species requested in args[14].
		System.out.println("Estimated Expressions at "+ft.format(new Date().getTime()));
		HashMap<String, HashMap<String, utils.Expression>> IUnitExpressionSplitbySpecies = new HashMap<String, HashMap<String, utils.Expression>>();
		// Expression is transferred once per species key, each time from the same merged
		// expression map.
		for(String species : splitFlowMaps.keySet()){
			IUnitExpressionSplitbySpecies.put(species,
				u.TransferExpression(Expression,splitFlowMaps.get(species)));
		}
		// Interaction types are read last because they are needed only by the final write.
		file1 = new ReadFile(Interactiontypefile);
		rows = file1.OpenFile();
		THashMap<String, String> Intr_type=u.create_Interact_Type(rows);
		// This single call writes the predicted networks, clusters and per-species expression, all
		// under the OutputFile prefix.
		wf.writetoFile(Hypo_InteractionNetworks,Flow_Map,IUnitExpressionSplitbySpecies,OutputFile,SpeciestoReport,Name_Map,Intr_type);
		System.out.println("Completed writing all files at "+ft.format(new Date().getTime()));
		
	}

}
