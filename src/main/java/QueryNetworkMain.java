/*
 * Reads a file of queries and an undirected network of Node entries, then keeps only queries whose
 * members appear in the network. It clusters the network by random walking from those queries and
 * estimates statistics over random replicates. Cluster members above a membership cutoff are kept,
 * split by species and written out. Expression values merged from several files are mapped onto
 * these clusters, and per-node spread values feed gene-set statistics for each query and for
 * pathway maps built from the queries. Ten positional arguments are read, so fewer makes the array
 * access throw.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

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
import util.Node;
import util.Query;
import util.utils;

public class QueryNetworkMain {

	
	public static void main(String[] args) throws IOException{
	
		
		
	SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	System.out.println("Program started running at "+ft.format(new Date().getTime()));

	utils util1 = new utils();
	//Directory is where your files are stored
	String Directory = System.getProperty("user.dir").concat("/");
    writeFile wf = new writeFile();
    ReadFile file1;
	ReadFile netfile;
    
    //Query map file specifies Queries to be tested
    String Mapfile = Directory+args[0];
    
    //Can add as many files as required
	String[] Expressionfilenames =  args[1].split(","); //comma delimited list of expression files
    String Network_File_path=Directory+args[2];
            
	//Specify arguments here
    double threshold_cutoff =  Double.valueOf(args[3]);   //Flow probability threshold for clusters
	int loop_threshold = Integer.valueOf(args[4]);        //number of random steps for Random Walk
	int stepsize = Integer.valueOf(args[5]);          //step size for cluster extraction
	int replicates = Integer.valueOf(args[6]);          // Number of Random walk randome replicates
    // Used as a name prefix for the query and pathway result files; the FlowMap files go to the
    // working directory instead.
    String OutputHeader = Directory+args[7];
	String[] SpeciestoReporttext = args[8].split(",");//comma delimited list of species splits, if no split then leave blank
	
	
	//Probability of membership of a cluster member to a cluster: if higher than cutoff, then considered as a member
	Double membershipcutof = Double.valueOf(args[9]);
	
    ArrayList<String> Expressionfiles = new ArrayList<String>();
    for(int i=0;i<Expressionfilenames.length;i++)
    	Expressionfiles.add(Directory+Expressionfilenames[i]);
    //Read Query File
	file1 = new ReadFile (Mapfile);
	LinkedList<String> mappings = file1.OpenFile();
	// Prints the first line of the query file; an empty file makes get(0) throw here.
	System.out.println(mappings.get(0));
	LinkedList<Query> queries = util1.GetQueries(mappings);
	System.out.println("Number of queries "+queries.size());
	System.out.println("Network File "+Network_File_path+ "\nMap_File "+Mapfile+"\nthreshold_cutoff "+threshold_cutoff+"\nloop_threshold "+loop_threshold+"\nstepsize "+stepsize+"\nreplicates "+replicates);
	
	
	
	//Read Network File
	netfile = new ReadFile (Network_File_path);
	LinkedList<String> rows = netfile.OpenFile();
	System.out.println("File Read Completed at "+ft.format(new Date().getTime()));
	UndirectedSparseGraph<Node,Edge> Net = new UndirectedSparseGraph<Node,Edge>();
	// Every row is read with a 0.0 cutoff in "GREATERTHAN" mode, and the result replaces the empty
	// graph created just above.
	Net = util1.defineNet(Net, rows, 0.0F, "GREATERTHAN");
	System.out.println("Network Defined at "+ft.format(new Date().getTime()));
	System.out.println("\nDetails of the whole network");
	System.out.println("The number of Vertices"+Net.getVertexCount());
	System.out.println("The number of Edges"+Net.getEdgeCount());
	// Trimming needs the network's vertices, so it follows network construction. All later
	// clustering, statistics and pathway steps use the trimmed list, not the full one.
	LinkedList<Query> TrimmedQueries = util1.trimQueries(queries,Net.getVertices());
	System.out.println("There are "+TrimmedQueries.size()+" query sets");
	
// The CRW object keeps state: getClusterfilteredbySpeciesSpecificMembership takes only the cutoff,
// so it reads what RunClustering and EstimateStatisticsfromQueries stored. These calls must run in
// this order.
ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(TrimmedQueries,Net,threshold_cutoff,loop_threshold,stepsize);
CRW.RunClustering();
THashMap<String,TObjectDoubleHashMap<Node>> ClusterMaps = CRW.returnClusterMaps();
System.out.println("There are "+ClusterMaps.keySet().size()+" clusters");
CRW.EstimateStatisticsfromQueries(ClusterMaps,TrimmedQueries,replicates);
THashMap<String,LinkedList<ClusterMember>> FilteredClustermap = CRW.getClusterfilteredbySpeciesSpecificMembership(membershipcutof);//Should add an option to write to file with species specfic queries added
System.out.println("There are "+FilteredClustermap.values().size()+" cluster members");
// Written before the species split, so FlowMap_All holds every member that passed the membership
// cutoff.
wf.writetoFile(Directory+"FlowMap_All",FilteredClustermap);



HashMap<Node,TObjectDoubleHashMap<String>> Expression = new HashMap<Node,TObjectDoubleHashMap<String>>();
HashMap<Node,TObjectDoubleHashMap<String>> Expression1 = new HashMap<Node,TObjectDoubleHashMap<String>>();
// Expression starts empty, and each file is parsed and merged into it in argument order.
for(String expresfile:Expressionfiles){
	netfile = new ReadFile (expresfile);
	rows = netfile.OpenFile();
	Expression1 = util1.createExpression(rows);
	Expression = util1.mergeExpression(Expression, Expression1);
}
	System.out.println("Transfered Expression");	
	LinkedList<String> SpeciestoReport = new LinkedList<String>();
	for(int i=0;i<SpeciestoReporttext.length;i++)
    	SpeciestoReport.add(SpeciestoReporttext[i]);    
    // Produces one cluster map per reported species, keyed by species name, which every later
    // per-species step iterates.
    THashMap<String,THashMap<String,LinkedList<ClusterMember>>> splitFlowMaps = util1.splitFlowMapbySpecies(FilteredClustermap,SpeciestoReport);
    System.out.println("Estimated Expressions at "+ft.format(new Date().getTime()));
    
    HashMap<String,HashMap<String,utils.Expression>> QueryExpressionSplitbySpecies = new HashMap<String,HashMap<String,utils.Expression>>();
    HashMap<String,HashMap<String,String>> Query_GeneSetMI = new HashMap<String,HashMap<String,String>>(); 
    
    // For each species this writes its flow map to FlowMap_ plus the species name and stores the
    // expression transferred onto that species' clusters.
    for(String species:splitFlowMaps.keySet()){
    	wf.writetoFile(Directory+"FlowMap_"+species, splitFlowMaps.get(species));
    	QueryExpressionSplitbySpecies.put(species, util1.TransferExpression(Expression,splitFlowMaps.get(species)));
    }
    
    for(String species:splitFlowMaps.keySet()){
   		Query_GeneSetMI.put(species,util1.ExtractSDfromExpression(QueryExpressionSplitbySpecies.get(species)));
    }
    
    
    // The spread values come from the merged expression of all files and are shared by the query
    // statistics and the pathway statistics below.
    THashMap<Node,Double> Node_SD = util1.estimateSD(Expression);
    System.out.println("Estimated mutual information for Nodes "+ft.format(new Date().getTime()));
    HashMap<String,HashMap<String,String>> QueryStats = util1.estimateGeneSetStats(splitFlowMaps,Node_SD);
    System.out.println("Estimated Gene Set stats for queries "+ft.format(new Date().getTime()));
    wf.writeToFile(QueryExpressionSplitbySpecies, TrimmedQueries, splitFlowMaps, QueryStats, OutputHeader);
    
    // Built from the trimmed queries and the species split, so pathways only contain members that
    // survived trimming and the membership cutoff.
    HashMap<String,THashMap<String,LinkedList<Node>>> pathway_map = util1.createPathwayMap(TrimmedQueries,splitFlowMaps,SpeciestoReport);
    System.out.println("Created pathway maps at "+ft.format(new Date().getTime()));
	
    HashMap<String,HashMap<String,String>> Pathway_Stats = util1.EstimatePathwayStats(pathway_map,Node_SD);
    System.out.println("Estimated pathway stats at "+ft.format(new Date().getTime()));
    
    // Pathway statistics go to a separate file under the same output prefix as the query results.
    wf.writeToFile(OutputHeader, Pathway_Stats);
    System.out.println("Completed writing all files at "+ft.format(new Date().getTime()));
	
	
	
	}}
