/*
 * Runs a command-line pipeline that reads a query mapping file, a weighted network and one or more
 * expression files, then clusters the network by random walks seeded from the queries. Cluster
 * members are filtered by a membership cutoff, split by the requested species, and annotated with
 * merged expression data, fold changes and gene-set and pathway statistics. Each stage feeds the
 * next only through local variables, so the order in main matters: clustering runs before
 * statistics are estimated and filtered clusters are fetched, and all expression files are merged
 * before any is transferred. Flow maps, query results and pathway statistics are written to files
 * under the working directory.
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

public class QueryNetwork_FoldChange {

	/**
	 * Expects at least ten arguments in fixed positions; fewer throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric value at index 3, 4, 5, 6 or 9 throws
	 * NumberFormatException before any file is read.
	 */
	public static void main(String[] args) throws IOException {
		//Variable declarations
		String Network_File_path = null,Mapfile = null,OutputHeader = null;
		String[] Expressionfilenames;
		double threshold_cutoff = 0;
		Double membershipcutof = 0.0;
		int loop_threshold = 0,stepsize = 0,replicates = 0;
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	    System.out.println ("Program started running at " + ft.format(new Date().getTime()));
		//Create util object
		utils util = new utils();
		writeFile wf = new writeFile();
		//Read parameters from the command line arguments
	    String Directory = System.getProperty("user.dir").concat("/");
	    Mapfile = Directory + args[0];
	    // Several expression files may be given as one comma-separated argument, e.g.
	    // "a.txt,b.txt" becomes two paths, each prefixed with the directory below.
	    Expressionfilenames = args[1].split(",");
	    Network_File_path = Directory +args[2];
	    threshold_cutoff = Double.valueOf(args[3]);
	    loop_threshold = Integer.valueOf(args[4]);
	    stepsize = Integer.valueOf(args[5]);
	    replicates = Integer.valueOf(args[6]);
	    OutputHeader = Directory+args[7];
	    // Species names are comma-separated as well but are not prefixed with the directory, since
	    // they are labels rather than files.
	    String SpeciestoReporttext[] = args[8].split(",");
	    membershipcutof = Double.valueOf(args[9]);
	    ArrayList<String> Expressionfiles = new ArrayList<String>();
	    for (int i = 0;i<Expressionfilenames.length;i++)
	    	Expressionfiles.add(Directory + Expressionfilenames[i]);
	    
		//Read the Map file
	    ReadFile file = new ReadFile(Mapfile);
	    LinkedList<String> mappings = file.OpenFile();
	    // Echoes the first mapping line as a quick check; an empty mapping file makes get(0)
	    // throw.
	    System.out.println(mappings.get(0));
	    //Generate Queries
	    LinkedList<Query> queries = util.GetQueries(mappings);
	    System.out.println("Number of queries " + queries.size());
	    //Read network
	    System.out.println("Network File " + Network_File_path +"\nMap_File "+Mapfile+"\nthreshold_cutoff "+threshold_cutoff+"\nloop_threshold "+loop_threshold+"\nstepsize "+stepsize+
	    		"\nreplicates "+replicates);
	    file = new ReadFile(Network_File_path);
	    LinkedList<String> rows = file.OpenFile();
	    System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
	    UndirectedSparseGraph<Node,Edge> Net =  new UndirectedSparseGraph<Node,Edge>();
	    // The graph returned by defineNet replaces the empty one created above, built with a zero
	    // float threshold and the "GREATERTHAN" mode.
	    Net = util.defineNet(Net,rows, 0.000f, "GREATERTHAN");
	    System.out.println("Network Defined at " + ft.format(new Date().getTime()));
	    System.out.println("\nDetails of the whole network");
	    System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
	    //Trim queries based on net
		LinkedList<Query> TrimmedQueries = util.trimQueries(queries,Net.getVertices());
	    System.out.println("There are " + TrimmedQueries.size() + " query sets");
	    //Cluster with randomwalker
	    ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(TrimmedQueries, Net, threshold_cutoff, loop_threshold, stepsize);
	    // Clustering runs on this object before its cluster maps, statistics and species-filtered
	    // clusters are fetched from the same object below.
	    CRW.RunClustering();
	    //Get Clusters fetch membership and Query count
	    THashMap<String, TObjectDoubleHashMap<Node>> ClusterMaps = CRW.returnClusterMaps();
	    System.out.println("There are " + ClusterMaps.keySet().size()+ " clusters");
	    CRW.EstimateStatisticsfromQueries(ClusterMaps, TrimmedQueries, replicates);
	    THashMap<String,LinkedList<ClusterMember>> FilteredClustermap = CRW.getClusterfilteredbySpeciesSpecificMembership(membershipcutof);
	    System.out.println("There are " + FilteredClustermap.values().size()+ " cluster members");
	    // The filtered clusters for all species are written to FlowMap_All before the species
	    // split.
	    wf.writetoFile(Directory+"FlowMap_All",FilteredClustermap);
	    //Create expression
	    //Batch reading of expression files
	    HashMap<Node,TObjectDoubleHashMap<String>> Expression = new HashMap<Node,TObjectDoubleHashMap<String>>();
	    HashMap<Node,TObjectDoubleHashMap<String>> Expression1 = new HashMap<Node,TObjectDoubleHashMap<String>>();
	    // Each expression file is parsed and merged into the running map; the first pass merges
	    // into an empty map, so a single file still goes through mergeExpression.
	    for (String expresfile: Expressionfiles)
	    {
	    	file = new ReadFile(expresfile);
	    	rows = file.OpenFile();
	    	Expression1 = util.createExpression(rows);
	    	Expression = util.mergeExpression(Expression, Expression1);
	    }
	    
	    
	    THashMap<Node, Double> stat = new THashMap<Node, Double>();
	    System.out.println("Transfered Expression");
	    LinkedList<String> SpeciestoReport = new LinkedList<String>();
	    for (int i = 0;i<SpeciestoReporttext.length;i++)
	    	SpeciestoReport.add(SpeciestoReporttext[i]);
	    //Split flowmaps into different community
	    THashMap<String,THashMap<String, LinkedList<ClusterMember>>> splitFlowMaps = util.splitFlowMapbySpecies(FilteredClustermap, SpeciestoReport);
	    System.out.println("Estimated Expressions at " + ft.format(new Date().getTime()));
	    // Transfer each cluster of the FlowMap with data from expression
	    HashMap<String, HashMap<String, utils.Expression>> QueryExpressionSplitbySpecies = new HashMap<String, HashMap<String, utils.Expression>>();
	    HashMap<String, HashMap<String, String>> Query_GeneSetMI = new HashMap<String, HashMap<String, String>>(); 
	    // For each species, its flow map goes to FlowMap_<species> and the merged expression
	    // transferred onto its clusters is stored under the same species key.
	    for (String species: splitFlowMaps.keySet())
	    {
	    	wf.writetoFile(Directory+"FlowMap_"+species,splitFlowMaps.get(species));
	    	QueryExpressionSplitbySpecies.put(species, util.TransferExpression(Expression,splitFlowMaps.get(species)));
	    }
	    //Estimate fold change per species
	    for (String species: splitFlowMaps.keySet())
	    {
	    	Query_GeneSetMI.put(species, util.getFoldChange(QueryExpressionSplitbySpecies.get(species)));
	    }
	    
	    // Node-level fold changes from the merged expression feed both the per-query gene-set
	    // statistics and the pathway statistics below.
	    THashMap<Node, Double> Node_FC = util.estimateFoldChange(Expression);
	    System.out.println("Estimated mutual information for Nodes " + ft.format(new Date().getTime()));
	    HashMap<String, HashMap<String, String>> QueryStats = util.estimateGeneSetStats(splitFlowMaps,Node_FC);
	    System.out.println("Estimated Gene Set stats for queries " + ft.format(new Date().getTime()));
	    
	    //Write outfile
	    wf.writeToFile(QueryExpressionSplitbySpecies,TrimmedQueries,splitFlowMaps,QueryStats,OutputHeader);
	    //Pathway Information
	    HashMap<String,THashMap<String,LinkedList<Node>>> pathway_map = util.createPathwayMap(TrimmedQueries,splitFlowMaps,SpeciestoReport);
	    System.out.println("Created pathway maps at " + ft.format(new Date().getTime()));
	    HashMap<String,HashMap<String,String>> Pathway_Stats = util.EstimatePathwayStats(pathway_map,Node_FC);
	    System.out.println("Estimated pathway stats at " + ft.format(new Date().getTime()));
	    // Pathway statistics are written under the same output header as the query results.
	    wf.writeToFile(OutputHeader,Pathway_Stats);	    
	    
	    System.out.println("Completed writing all files at " + ft.format(new Date().getTime()));
	}
}
