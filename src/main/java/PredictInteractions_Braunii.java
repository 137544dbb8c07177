/*
 * Builds a thresholded interaction network over interaction units and an undirected network of
 * Node entries, then keeps only units whose members appear in that network. It clusters the
 * network by random walking from those units and estimates statistics over random replicates. It
 * keeps cluster members above a membership cutoff and passes them with the filtered interaction
 * network to a predictor that transfers interactions. Expression values from several files are
 * merged, split by the listed species and mapped onto the clusters. Everything is written under a
 * common output prefix. All inputs come from fifteen positional arguments, so fewer than fifteen
 * makes the array access throw.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class PredictInteractions_Braunii {
	
	public static void main(String[] args) throws IOException{
	SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	System.out.println("Program started running at "+ft.format(new Date().getTime()));
	utils u = new utils();
	writeFile wf = new writeFile();
	ReadFile file1,netfile;
	LinkedList<String> rows;
	
	//Specify Files here
	String Directory = System.getProperty("user.dir").concat("/");	
	
	String InteractionNetworkfile = Directory+args[0];  
    // Passed with the mode "GREATERTHAN" to defineInteractionNet, which decides how rows are
    // compared against it.
    float InteractionNetworkthreshold = Float.valueOf(args[1]);
    String Source_Names_path = Directory+args[2];	
    String KOG_Map_file = Directory+args[3];
	String Network_File_path = Directory+args[4];
	
    
    
	//Specify Default arguments here
	double threshold_cutoff =  Double.valueOf(args[5]);   //Flow probability threshold for clusters
	int loop_threshold = Integer.valueOf(args[6]);        //number of random steps for Random Walk
	int stepsize = Integer.valueOf(args[7]);              //step size for cluster extraction
	int replicates = Integer.valueOf(args[8]);  //Number of Random walk randome replicates
	Double membershipcutoff =Double.valueOf(args[9]);     //Cluster Flow value above which a cluster member is included in the prediction program
	Double pred_cutoff = Double.valueOf(args[10]);       //Cutoff for transferred interaction to be considered significant
    // Used as a name prefix: each output file name is appended to it, so a directory here needs
    // its trailing separator.
    String OutputFile = Directory+args[11];
    
    String[] Expressionfilenames =  args[12].split(","); //comma delimited list of expression files
    String[] SpeciestoReporttext = args[13].split(",");//comma delimited list of species splits, if no split then leave blank
    // Unlike the other file arguments this path is not prefixed with the working directory, so it
    // is opened exactly as given.
    String Interactiontypefile = args[14];

    
    ArrayList<String> Expressionfiles = new ArrayList<String>();
    for(int i=0;i<Expressionfilenames.length;i++)
    	Expressionfiles.add(Directory+Expressionfilenames[i]);
    
    
    //Create a Name Map that connects accessions to Gene names
    HashMap<String,String> Name_Map = new HashMap<String,String>();
    file1 = new ReadFile(Source_Names_path);
    rows = file1.OpenFile();
    Name_Map = u.AddtoNameMap(rows, Name_Map);
    
    //Create KOG organism mappings
    file1 = new ReadFile(KOG_Map_file);
    rows = file1.OpenFile();
    // The KOG map must exist before the interaction network is built, because defineInteractionNet
    // takes it as an argument.
    HashMap<String,LinkedList<Node>> KOG_Members = u.createKOGMap(rows);
    System.out.println("There are "+KOG_Members.size()+" KOG mappings");
    
    //Create Interaction Network
	file1 = new ReadFile(InteractionNetworkfile);
    rows = file1.OpenFile();
    UndirectedSparseGraph<InteractUnit,InteractEdge> InteractionNetwork = u.defineInteractionNet(rows,InteractionNetworkthreshold,"GREATERTHAN",KOG_Members);
    // The network is written here before any filtering, so InteractionNetwork_All.txt holds every
    // unit that passed the threshold.
    wf.writetoFile(OutputFile+"InteractionNetwork_All.txt",InteractionNetwork,Name_Map);
    
    LinkedList<InteractUnit> inter_units = new LinkedList<InteractUnit>();
    inter_units.addAll(InteractionNetwork.getVertices());
    
	netfile = new ReadFile (Network_File_path);
	rows = netfile.OpenFile();
	System.out.println("Sequence Xlarity file Read Completed at "+ft.format(new Date().getTime()));
	UndirectedSparseGraph<Node,Edge> Net = new UndirectedSparseGraph<Node,Edge>();
	
	// Every row is read with a 0.0 cutoff in "GREATERTHAN" mode, and the result replaces the empty
	// graph created just above.
	Net = u.defineNet(Net, rows, 0.0F, "GREATERTHAN");
	System.out.println("Sequence Xlarity Network Defined at "+ft.format(new Date().getTime()));
	System.out.println("\nDetails of the whole network");
	System.out.println("The number of Vertices"+Net.getVertexCount());
	System.out.println("The number of Edges"+Net.getEdgeCount());
	
	// Trimming needs Net's vertices, so it can only run after Net is defined; the trimmed list
	// then drives both the network filter and the clustering.
	inter_units = u.trimIUnits(inter_units,Net.getVertices());
	wf.writetoFile(inter_units, Name_Map, OutputFile+"All_Interaction_Units_represented_in_the_network");
	
	FilterNets<InteractUnit,InteractEdge> FN = new FilterNets<InteractUnit,InteractEdge>(InteractionNetwork);
	// The filter object wraps the unfiltered network, and its result replaces InteractionNetwork,
	// so later steps see only edges among trimmed units.
	InteractionNetwork = FN.Filterwithinvertices(InteractionNetwork,inter_units);
	wf.writetoFile(OutputFile+"InteractionNetwork_Filtered.txt",InteractionNetwork,Name_Map);
	

	System.out.println("All files read and interaction units filtered "+ft.format(new Date().getTime()));
    System.out.println("There are "+inter_units.size()+" query sets "+InteractionNetwork.getEdgeCount()+" edges "+InteractionNetwork.getVertexCount()+" vertices in Network");
	
    // The CRW object keeps state between calls: getAllClusterMembers and
    // getClusterfilteredbySpeciesSpecificMembership take no cluster maps, so they read what
    // RunClustering and EstimateStatisticsfromIUnits left in it. The calls must keep this order.
    ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(inter_units, Net, stepsize, threshold_cutoff, loop_threshold);
    CRW.RunClustering();
    THashMap<String,TObjectDoubleHashMap<Node>> ClusterMaps = CRW.returnClusterMaps();
    System.out.println("Clustering completed:\nThere are "+ClusterMaps.keySet().size()+" clusters at "+ft.format(new Date().getTime()));
    CRW.EstimateStatisticsfromIUnits(ClusterMaps,inter_units,replicates);
    // Written after statistics are estimated, giving all cluster members before the membership
    // cutoff is applied.
    wf.writeToFile(CRW.ClustersasString(CRW.getAllClusterMembers()), OutputFile+"ClusterMaps_All.txt");
    THashMap<String,LinkedList<ClusterMember>> Flow_Map = CRW.getClusterfilteredbySpeciesSpecificMembership(membershipcutoff);
    System.out.println("Statistics Completed: There are "+Flow_Map.values().size()+" cluster members at "+ft.format(new Date().getTime()));
    
    wf.writeToFile(CRW.ClustersasString(Flow_Map), OutputFile+"ClusterMaps_after_trimming.txt");
    
    LinkedList<String> SpeciestoReport = new LinkedList<String>();
    for(int i=0;i<SpeciestoReporttext.length;i++)
    	SpeciestoReport.add(SpeciestoReporttext[i]);
    
	// The predictor works on the filtered interaction network and the cutoff-trimmed clusters, and
	// pred_cutoff decides which transferred interactions count.
	PredictInteractionsparalell PI = new PredictInteractionsparalell(InteractionNetwork,Flow_Map,pred_cutoff);
	System.out.println("Started Transfering Interactions at "+ft.format(new Date().getTime()));
	PI.TransferInteractions();
	System.out.println("Completed Predictions at "+ft.format(new Date().getTime()));
	UndirectedSparseGraph<InteractUnit,InteractEdge> Hypo_InteractionNetworks = PI.getNewInteractions();
	System.out.println("Completed Extracting new Interactions at "+ft.format(new Date().getTime()));
	
	
	
	// Expression starts empty, and each file's rows are parsed and merged into it in argument
	// order, so later files are combined with what earlier files supplied.
	HashMap<Node,TObjectDoubleHashMap<String>> Expression = new HashMap<Node,TObjectDoubleHashMap<String>>();
	HashMap<Node,TObjectDoubleHashMap<String>> Expression1 = new HashMap<Node,TObjectDoubleHashMap<String>>();
	for(String expresfile:Expressionfiles){
		netfile = new ReadFile (expresfile);
		rows = netfile.OpenFile();
		Expression1 = u.createExpression(rows);
		Expression = u.mergeExpression(Expression, Expression1);
	}
	
	// Gives one cluster map per reported species, keyed by species name; expression is then
	// transferred separately for each of them.
	THashMap<String,THashMap<String,LinkedList<ClusterMember>>> splitFlowMaps = u.splitFlowMapbySpecies(Flow_Map,SpeciestoReport);
	
	System.out.println("Estimated Expressions at "+ft.format(new Date().getTime()));
    HashMap<String,HashMap<String,utils.Expression>> IUnitExpressionSplitbySpecies = new HashMap<String,HashMap<String,utils.Expression>>();
    for(String species:splitFlowMaps.keySet()){
    	IUnitExpressionSplitbySpecies.put(species, u.TransferExpression(Expression,splitFlowMaps.get(species)));
    }

    //read interaction type file here
    file1 = new ReadFile(Interactiontypefile);
    rows = file1.OpenFile();
    THashMap<String,String> Intr_type = u.create_Interact_Type(rows);
    
    // One call writes the predicted network, clusters, per-species expression, gene names and
    // interaction types under the output prefix.
    wf.writetoFile(Hypo_InteractionNetworks, Flow_Map, IUnitExpressionSplitbySpecies, OutputFile, SpeciestoReport, Name_Map,Intr_type);
    System.out.println("Completed writing all files at "+ft.format(new Date().getTime()));

}
}
