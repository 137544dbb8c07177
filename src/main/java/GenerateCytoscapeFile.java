/*
 * Clusters a network around query node sets by random walks. For each query it writes
 * tab-separated node and edge tables, and it also writes one flow map of filtered cluster members.
 * Queries come from a map file and are trimmed against the vertices of the built network.
 * ClusterbyRandomWalking then runs, estimates statistics over a number of replicates, and filters
 * members by a species-specific membership cutoff. For each trimmed query, the member list stored
 * under the query id gives the node table. A k-step subnetwork around the query nodes gives the
 * edge table, with scores looked up in the edge parameter map from defineNet.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import rwr.ClusterbyRandomWalking;

import util.ClusterMember;
import util.Edge;
import util.EdgeParams;
import util.Net_Parameter;
import util.Node;
import util.Query;
import util.utils;

public class GenerateCytoscapeFile {
	public static void main(String[] args)
		    throws IOException {
			// Ten arguments are expected in this order: map file, comma-separated expression
			// files, network file, threshold cutoff, loop threshold, step size, replicates,
			// membership cutoff, source names file and output folder. The file arguments are taken
			// relative to the working directory.
			String Directory=System.getProperty("user.dir").concat("/");
			
			
			String Mapfile=Directory+args[0];
			String[] Expressionfilenames=args[1].split(",");
			String Network_File_path=Directory+args[2];
			double threshold_cutoff=Double.valueOf(args[3]);
			// Integer.valueOf and Double.valueOf throw NumberFormatException on text that is not a
			// number, so a misplaced argument stops the run here.
			int loop_threshold=Integer.valueOf(args[4]);
			int stepsize=Integer.valueOf(args[5]);
			int replicates=Integer.valueOf(args[6]);
			Double membershipcutof=Double.valueOf(args[7]);
			String Source_Names_path=Directory+args[8];
			// The folder name gets a trailing slash so that output file names can be appended to
			// it directly.
			String OutputFolder_Name=Directory+args[9].concat("/");
			
			
			SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
			System.out.println("Program started running at "+ft.format(new Date().getTime()));
			// This pattern keeps at most three decimals and drops trailing zeros, so 0.12345 is
			// written as 0.123 and 2.0 as 2.
			DecimalFormat df = new DecimalFormat("###.###");
			
			
			utils util=new utils();
			writeFile wf=new writeFile();
			
			//Expression file name declaration
			ArrayList<String> Expressionfiles=new ArrayList<String>();
			for(int i=0;i<Expressionfilenames.length;i++)
			{
				Expressionfiles.add(Directory+Expressionfilenames[i]);
			}
			//Read Query File
			ReadFile file=new ReadFile(Mapfile);
			LinkedList<String> mappings= file.OpenFile();
			// Prints the first mapping line so the input can be checked. An empty map file makes
			// get(0) throw.
			System.out.println(mappings.get(0));
			
			//Convert MappingFile into Queries
			LinkedList<Query> queries=util.GetQueries(mappings);
			System.out.println("Number of queries "+queries.size());
			
			System.out.println("Network File "+Network_File_path
					+"\nMap_File "+Mapfile
					+"\nthreshold_cutoff "+threshold_cutoff
					+"\nloop_threshold "+loop_threshold
					+"\nstepsize "+stepsize
					+"\nreplicates "+replicates);
	    	
			//Read Network File
			ReadFile netfile=new ReadFile(Network_File_path);
		    LinkedList<String> rows= netfile.OpenFile();
		    
			System.out.println("File Read Completed at "+ft.format(new Date().getTime()));
			    			
			    			
			//Undirected graph with Weighted Vertices
			UndirectedSparseGraph<Node, Edge> Net = 
		      new UndirectedSparseGraph<Node, Edge>();
			
			//Create the network, along with the network parameters
			Net_Parameter Net_p=util.defineNet(Net, rows);
			Net=Net_p.getGraph();
			// edge_pars holds the bit score and e-value for each edge, which the edge tables read
			// further down.
			THashMap<Edge, EdgeParams> edge_pars=Net_p.getParam_map();
			
			System.out.println("Network Defined at "+ft.format(new Date().getTime()));
			
			//Print out Network parameters
			System.out.println("\nDetails of the whole network");
			System.out.println("The number of Vertices"+Net.getVertexCount());
			System.out.println("The number of Edges"+Net.getEdgeCount());
			
			//Trim the Queries that has sources not present in the network
			//Get the genes in the network
			LinkedList<Query> TrimmedQueries=util.trimQueries(queries, Net.getVertices());
			System.out.println("There are "+TrimmedQueries.size()+" query sets");
			
			//Print out the trimmed queries
			System.out.println("Trimmed Queries:\n");
			// t only numbers the printed queries and is not used after this loop.
			int t = 0;
			for (Query q:TrimmedQueries)
			{
				System.out.println(t+"\t"+q.getId()+"\t"+q.getenzyme()+"\t"+util.print(q.getqueries()));
				t++;
			}
			System.out.println("\n");
			
			//Create a simple name map
			HashMap<String,String> Name_Map=new HashMap<String,String>();
			file=new ReadFile(Source_Names_path);
			rows=file.OpenFile();
			// Name_Map links node names to display names for the Name column. Nodes not in the map
			// get "--" in that column.
			Name_Map=util.AddtoNameMap(rows, Name_Map);
			
			//Perform Clustering
			ClusterbyRandomWalking CRW=new ClusterbyRandomWalking(TrimmedQueries, Net, threshold_cutoff, loop_threshold, stepsize);
			CRW.RunClustering();
			//Retrieve Cluster Maps
			THashMap<String, TObjectDoubleHashMap<Node>> ClusterMaps=CRW.returnClusterMaps();
			// The count printed is the number of keys in the map returned by returnClusterMaps.
			System.out.println("There are "+ClusterMaps.keySet().size()+" clusters");
			
			//Calculate Gene scores and Species Scores for the globals master list, and the local maps
			CRW.EstimateStatisticsfromQueries(ClusterMaps, TrimmedQueries, replicates);
			
			//Filter Cluster Members
			THashMap<String, LinkedList<ClusterMember>> FilteredClustermap=CRW.getClusterfilteredbySpeciesSpecificMembership( membershipcutof);
			
			System.out.println("There are "+FilteredClustermap.values().size()+" cluster members");
			
			//Write the flowmap to a file
			wf.writetoFile(OutputFolder_Name+"FlowMap_"+membershipcutof+".txt", FilteredClustermap);
			
			
			
			
			//Create Expression Values HashMap
			HashMap<Node,TObjectDoubleHashMap<String>> Expression=new HashMap<Node,TObjectDoubleHashMap<String>>();
			HashMap<Node,TObjectDoubleHashMap<String>> Expression1=new HashMap<Node,TObjectDoubleHashMap<String>>();
			for(String expresfile:Expressionfiles)
			{
				//Read Expression File
				netfile=new ReadFile(expresfile);
			    rows= netfile.OpenFile();
			    //Create Expression Hash map
				Expression1=util.createExpression(rows);
				//Merge it with the rest
				Expression=util.mergeExpression(Expression, Expression1);
			}
			
			
			for (Query query:TrimmedQueries)
			{
				//get name of the query node
				String id=query.getId();
				
				ArrayList <String> node_par=new ArrayList<String> ();
				node_par.add("NodeID\tSpecies\tScore\tNorm.Score\tSpec.Norm.Score\tp.val\tName\tType");
				//Add a row for each cluster member to the node parameters
				for (ClusterMember cm:FilteredClustermap.get(id))
				{
					String row="";
					// The columns follow the header order, and the four numeric values are
					// formatted through df.
					row=row.concat(cm.getNode().getName()+"\t"+cm.getNode().getSpecies()+"\t"+df.format(cm.getScore())+"\t"+df.format(cm.getNorm_score())+"\t"+df.format(cm.getSpecies_norm_score())+"\t"+df.format(cm.getPval()));
					
					if (Name_Map.containsKey(cm.getNode().getName()))
					{
						row=row.concat("\t"+Name_Map.get(cm.getNode().getName()));
					}
					else
					{
						row=row.concat("\t--");
					}
					
					// A member is tagged QueryNode when it is one of the query's own nodes, and
					// MemberNode otherwise.
					if(query.getqueries().contains(cm.getNode()))
					{
						row=row.concat("\tQueryNode");
					}
					else
					{
						row=row.concat("\tMemberNode");
					}
					node_par.add(row);
					
				}
				// The table files are named by the query's enzyme, not its id, and are placed in
				// the output folder.
				wf.writeToFile(node_par, OutputFolder_Name+"Node_Parameters_"+query.getenzyme()+".txt");
				
				/*Repeat the above, but for edge parameters*/
				FilterNets<Node, Edge> filter=new FilterNets<Node, Edge>(Net);
				// KStepNet builds a subnetwork from stepsize and the query nodes. Each of its
				// edges is then looked up in edge_pars, which was built for the whole network.
				UndirectedSparseGraph<Node, Edge> Query_Net=filter.KStepNet(stepsize, query.getqueries());
				
				ArrayList <String> filterednet=new ArrayList<String>();
				filterednet.add("Query\tTarget\tBitScore\te-value");
				for(Edge edge:Query_Net.getEdges())
				{
					// Each edge gives one row: source name, destination name, bit score and
					// e-value, matching the header above.
					filterednet.add(edge.getSource().getName()+"\t"+edge.getDest().getName()+"\t"+edge_pars.get(edge).getBitScore()+"\t"+edge_pars.get(edge).getevalue());
					
				}
				wf.writeToFile(filterednet, OutputFolder_Name+"Edge_Parameters_"+query.getenzyme()+".txt");
				
				//Print out Network parameters
				System.out.println("\nDetails of the filtered network");
				System.out.println("The number of Vertices"+Query_Net.getVertexCount());
				System.out.println("The number of Edges"+Query_Net.getEdgeCount());
			}
			
			
								
	}
			
}
