package io;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.iterator.TDoubleIterator;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import util.ClusterMember;
import util.Edge;
import util.EdgeFormat;
import util.EdgeParams;
import util.InteractEdge;
import util.InteractUnit;
import util.Node;
import util.Query;
import util.utils;

/**
 * Writes collections and graphs as line-based text, mostly tab separated. Every write opens the
 * target, prints all rows and closes it, so the append flag decides whether a second call to the
 * same file keeps or replaces the earlier rows.
 */
public class writeFile{

	private String path;
	private boolean append_to_file = false;
    private utils u = new utils();
    private final DecimalFormat df = new DecimalFormat("###.###");

	public writeFile(String file_path) {
		path=file_path;}

	public writeFile(String file_path, boolean append_value){
			path=file_path;
			append_to_file = append_value ;
	}

	/**
	 * Leaves path null, so only the overloads that take a file name can be used with this
	 * instance.
	 */
	public writeFile(){}
		
	public void writeToFile(String textLine) throws IOException 
	{		
	
	// Only opening the file can throw IOException here. PrintWriter records later write errors
	// instead of throwing them, and %n gives the platform line separator.
	FileWriter write = new FileWriter(path,append_to_file);		
	PrintWriter print_line = new PrintWriter(write);
							
		print_line.printf("%s%n", textLine);

		print_line.close();
	}
	
	public void writeToFile(String[] textLine) throws IOException 
	{		
	
	FileWriter write = new FileWriter(path,append_to_file);
		
	PrintWriter print_line = new PrintWriter(write);
							
		for(int i=0;i<textLine.length;i++)
			print_line.printf("%s%n", textLine[i]);

		print_line.close();
	}
	
		public void writeToFile(ArrayList<String> textLine) throws IOException 
	{		
	
	FileWriter write = new FileWriter(path,append_to_file);
		
	PrintWriter print_line = new PrintWriter(write);

		
			Iterator<String> itr = textLine.iterator();
			while(itr.hasNext())
				print_line.printf("%s%n",itr.next());

		print_line.close();
	}

		

		/**
		 * Writes to the given file, not to path, but still honours append_to_file.
		 */
		public void writeToFile(ArrayList<String> textLine, String file) throws IOException 
		{		
		
		FileWriter write = new FileWriter(file,append_to_file);
			
		PrintWriter print_line = new PrintWriter(write);
	
			
				Iterator<String> itr = textLine.iterator();
				while(itr.hasNext())
					print_line.printf("%s%n",itr.next());
	
			print_line.close();
		}
	
/* To write the edges of a graph with their bit scores and e-values to a file */

		public void writetoFile(Graph<Node, Edge> cNet, HashMap<Edge, EdgeParams> edge_pars ,String file) throws IOException {
		ArrayList<String> output = new ArrayList<String>() ;
		
		Collection<Edge> al = cNet.getEdges();
		Iterator<Edge> edges = al.iterator();
		
		while(edges.hasNext()){
			Edge cur = edges.next();
			// edge_pars must hold every edge of cNet; a missing edge makes get return null and the
			// row throws NullPointerException.
			output.add(cur.getSource().getName() + "\t" +cur.getDest().getName() + "\t" + edge_pars.get(cur).getBitScore() + "\t" + edge_pars.get(cur).getevalue() );
		}
		
		writeToFile(output,file);
	}

	/* 
 	* To write the contents of a linkedlist to a file 
 	*/

	public void writetoFile(LinkedList<String> rows, String file) throws IOException {
        FileWriter write = new FileWriter(file, append_to_file);
		
		PrintWriter print_line = new PrintWriter(write);
	
			
			Iterator<String> itr = rows.iterator();
			while(itr.hasNext())
					print_line.printf("%s%n",itr.next());
	
			print_line.close();
		}
	
	

	/* 
 	 * To write the node_scores of type HashMap to a file 
 	 */


	public void writeToFile(HashMap<Node, Double> node_Scores, String file) throws IOException{
	
		LinkedList<String> text = new LinkedList<String> ();
		for(Node n : node_Scores.keySet())
			text.add(n.getName() + "\t" + node_Scores.get(n).toString());
		writetoFile(text,file);
	}

	/*
	To write the clusters in cCG_Final to file
	*/
	public void writeClustersToFile(UndirectedSparseGraph<Node, Edge> cCG_Final, Double edge_threshold ,String file) throws IOException{
		
		LinkedList<String> text = new LinkedList<String>();
		for(Node clust : cCG_Final.getVertices())
			{
				if(u.isnodecluster(clust)){
					text.add(clust.getName());
					for(Edge edge : cCG_Final.getIncidentEdges(clust)){
						// The comparison is strict, so edges whose length equals the threshold are
						// left out. A null threshold fails on unboxing.
						if(edge.getlength() > edge_threshold)
							text.add(cCG_Final.getOpposite(clust, edge).getName() + "\t" + "(" + edge.getlength() + ")");
					}
				}
		}
		writetoFile(text,file);
		
	}

/*
 To write the edges in a UndirectedSparseGraph of type <Node,Edges> to a text File
*/

	public void writetoFile(UndirectedSparseGraph<Node, Edge> cCG_Final, Double threshold, String file) throws IOException{
		LinkedList<String> text = new LinkedList<String>();
		
		for(Edge e : cCG_Final.getEdges()){
			if(e.getlength()>threshold)
				text.add(e.getSource().getName() + "\t" + e.getDest().getName() + "\t" + e.getlength());
		}
		
		// Sort the rows lexicographically
		Collections.sort(text);
		writetoFile(text,file);
		
	}

/*
	Procedure for writing the cliques in the form of sets to a file
*/
	public void writeCliquetoFile(LinkedList<THashSet<Node>> cliques, String file) throws IOException{
		LinkedList<String> text=new LinkedList<String>();
		int i =1;
		for(THashSet<Node> set : cliques){
		      String s = "";	
			
			for(Node n : set)
				{
					// Each name gets a leading comma, and replaceFirst strips only the first one.
					// An empty set yields "i -> " with nothing after it.
					s=s + "," + n.getName();
				}
				
		text.add(i + " -> " + s.replaceFirst("^,", ""));
		i++;
		}
		writetoFile(text,file);	
	}

/*
	To write the contents of a Stack to text file
*/
	public void writetoFile(Stack<Node> degenList, String file) throws IOException{

		LinkedList<String> newlist = new LinkedList<String>();
		  
		// Iterating a Stack runs from the bottom (first pushed) to the top, not in pop order.
		for(Node n: degenList)
		  	newlist.add(n.getName());

		writetoFile(newlist,file);
		
	}

	
	/*
	To write the contents of a THashMap to a text file
	*/
	 public void writeToFile(THashMap<String,String> results, String file)throws IOException{
	 
		ArrayList<String> rows = new ArrayList<String>();

		for(String s : results.keySet())
			rows.add(s.concat(" -> ").concat(results.get(s)));

		writeToFile(rows,file);

	}

	/*
		To write a Concurrent HashMap containing clusters to a txt file
	*/

	public void writetoFile(ConcurrentHashMap<Integer, String> clusterMaps, String file) throws IOException {
		
	LinkedList<String> rows = new LinkedList<String>();
	int k=1;

	// k numbers the rows 1, 2, ... in map iteration order. The Integer keys themselves are not
	// written.
	for(Integer i : clusterMaps.keySet())
		{
			rows.add(k + " -> " + clusterMaps.get(i));
			k++;
		}
	writetoFile(rows,file);
	}

	/*
		To write the edges of the network with their lengths to a text File
	*/

	public void writetoFile(UndirectedSparseGraph<Node, Edge> net, String file) throws IOException{
		
		LinkedList<String> rows = new LinkedList<String>();
		for(Edge e : net.getEdges())
			rows.add(e.getSource().getName() + "\t" + e.getDest().getName() + "\t" +e.getlength());

	
		writetoFile(rows,file);
	}

/*
		Splits the PXR rows into job files by the size of their member list
 */

public void writePXRsToFiles(ArrayList<String> pxRs, String directory) throws IOException{

	// The caller's directory must already end in a separator, because "PXRs" is appended directly.
	directory+="PXRs";
	File f = new File(directory);
	// mkdir also returns false when the directory already exists, so the run carries on either
	// way. FileWriter then throws only if the directory is truly absent.
	if(f.mkdir())
		System.out.println("PXRs directory created");
	else
		System.out.println("PXRs directory cannot be created");

  directory+="/";

  LinkedList<String> GB32pjobs = new LinkedList<String> () ;
  LinkedList<String> GB16pjobs = new LinkedList<String> (); 
  LinkedList<String> GB8pjobs  = new LinkedList<String>();
  LinkedList<String> GB4pjobs  = new LinkedList<String> ();	
  LinkedList<String> GB2pjobs = new LinkedList<String>();

  int p_size =0;


	for(String s : pxRs){
			// The member count is taken from the text between the first "{" and ";R:": the pieces
			// split on commas, minus one. For "P{a,b,c};R:x" that is "a,b,c}" → 3 pieces → p_size
			// 2. A row with no "{" before ";R:" throws ArrayIndexOutOfBoundsException.
			p_size = s.split(";R:")[0].split("\\{")[1].split(",").length-1;
			// The bands are checked in order with strict bounds: below 30, 30–74, 75–99, 100–149,
			// then 150 and up. Larger member lists go to files with smaller numbers in their
			// names.
			if( p_size < 30)
				GB32pjobs.add(s);
			else if( p_size < 75)
				GB16pjobs.add(s);
			else if(p_size < 100)
				GB8pjobs.add(s);
			else if(p_size < 150)
				GB4pjobs.add(s);
			else
				GB2pjobs.add(s);
	}
	
		// Writing them up to text files
		writetoFile(GB32pjobs, directory + "GB32pJobs.txt");
		writetoFile(GB16pjobs, directory + "GB16pJobs.txt");
		writetoFile(GB8pjobs, directory + "GB8pJobs.txt");
		writetoFile(GB4pjobs, directory + "GB4pJobs.txt");
		writetoFile(GB2pjobs, directory + "GB2pJobs.txt");
}

/*
		Function to write the counts for each cluster size and clustering threshold 
 */

public void writeToFile(ConcurrentHashMap<Integer, TDoubleIntHashMap> globalmap, String file) throws IOException{

	  LinkedList<String> rows = new LinkedList<String>();
	  TDoubleIntHashMap local_map = new TDoubleIntHashMap();
	  // This pattern rounds to at most three decimals and drops the leading zero, so 0.25 becomes
	  // ".25" and 1.0 becomes "1".
	  DecimalFormat df = new DecimalFormat("##.###");
	  Double d;
	  
	for(int csize : globalmap.keySet()){
		local_map = globalmap.get(csize);
		
		for(TDoubleIterator keySet= local_map.keySet().iterator(); keySet.hasNext(); )
			{
				d = keySet.next();
				rows.add(csize + "\t" + df.format(d) + "\t" + local_map.get(d));
			}
	}
	
	writetoFile(rows,file);
	}// End of writeToFile

	/*
		Writing the parameters of each node of the subnetwork map to a text file
	*/

	public void writetoFile(THashMap<Node, THashMap<String, Float>> subnetNodeparams, String file) throws IOException{
		
		LinkedList<String> rows = new LinkedList<String>();

		for(Node n : subnetNodeparams.keySet())
			rows.add(n.getName() + "\t" + subnetNodeparams.get(n).get("nor_prob") + "\t" + subnetNodeparams.get(n).get("prob") + "\t" + subnetNodeparams.get(n).get("p_value") + "\t" + subnetNodeparams.get(n).get("clust_id"));

				writetoFile(rows,file);
	}

	/*
		for writing a node-number map onto a text file
	*/

	public void writetoFile(TObjectIntHashMap<Node> node_Stepmap, String file) throws IOException{

		LinkedList<String> rows = new LinkedList<String>();
		Node n;
		for(Iterator<Node> itr = node_Stepmap.keySet().iterator(); itr.hasNext();){
			n=itr.next();
			rows.add(n.getName() + "\t" + node_Stepmap.get(n));
		}
			writetoFile(rows, file);

	} // End of function

	/*
		For writing the contents of a node-score map on to a text file
	*/

	public void writetoFile(TObjectDoubleHashMap<Node> node_score, String file) throws IOException{
		
		LinkedList<String> rows = new LinkedList<String>();
		Node next;
		for(Iterator<Node> itr = node_score.keySet().iterator(); itr.hasNext();){
			next = itr.next();
			rows.add(next.getName() + "\t" + node_score.get(next));
		}
		writetoFile(rows,file);
	}

	/*
		To Write up the contents of a Set of sets on to a txt file
	*/

	public void writetoFile(HashSet<HashSet<Node>> connectedcomponents, String file) throws IOException{

		LinkedList<String> rows = new LinkedList<String>();

		String s = "";
		// Rows keep their leading comma, so the first comma-separated field of each row is empty.
		for(HashSet<Node> set : connectedcomponents){
			 s = "";
			for(Node n : set)
				s=s.concat(",").concat(n.getName());
			rows.add(s);
		}

		writetoFile(rows,file);
	}

/*
	To write the contents of a ConcurrentHashMap
*/

public void writeMaptoFile(ConcurrentHashMap<Node, Double> node_score, String file) throws IOException{

	LinkedList<String> rows = new LinkedList <String> ();
	String s = "";
	for(Node n : node_score.keySet())
		rows.add(n.getName().concat("\t").concat(df.format(node_score.get(n))));

	writetoFile(rows, file);	
	}

/*
	To write the contents of an interaction network inferred
*/
public void writetoFile(UndirectedSparseGraph<InteractUnit, InteractEdge> hypo_InteractionNetworks,
						THashMap<String,LinkedList<ClusterMember>> flow_Map,
						HashMap<String, HashMap<String,utils.Expression>> iUnitExpressionSplitbySpecies, 
						String outputFile,
						LinkedList<String> speciestoReport,
						HashMap<String,String> name_Map,
						THashMap<String,String> intr_type) throws IOException{

		LinkedList<InteractUnit> IUnits = new LinkedList<InteractUnit>();
		IUnits.addAll(hypo_InteractionNetworks.getVertices());

		// Units are filtered once, and the same filtered list is reused for every species.
		IUnits = u.filterInteractionUnitsbySpecies(IUnits,speciestoReport, flow_Map);
		LinkedList<String> iunit_rows = new LinkedList<String>();
		LinkedList<String> expression_rows = new LinkedList<String>();
		iunit_rows.add("Name" + "\t" + "Description" + "\t" + "Query_Terms" + "\t" + "Members[norm.score,spec.norm.score]");
		HashMap<String, utils.Expression> iUnitExpression = new HashMap<String, utils.Expression> ();
		String unit_descr = "";
		
		for(String species : iUnitExpressionSplitbySpecies.keySet()){
			
			expression_rows = new LinkedList<String>();
			iUnitExpression = iUnitExpressionSplitbySpecies.get(species);
			Iterator<String> keys = iUnitExpression.keySet().iterator();
			// A species with an empty expression map throws NoSuchElementException here. The
			// header labels come from one arbitrary entry, so all entries of a species are
			// expected to share the same labels.
			String firstKey = keys.next();
			System.out.println("expression label" + " \nName" + "\t"+ "Description" + "\t" + "Query_Terms" + "\t" + "Members" + "\t" + iUnitExpression.get(firstKey).gettabdelimLabels() + "\tAverage\tSD");
			expression_rows.add("Name" + "\t"+ "Description" + "\t" + "Query_Terms" + "\t" + "Members" + "\t" + iUnitExpression.get(firstKey).gettabdelimLabels() + "\tAverage\tSD");
			keys = null;

			for(InteractUnit iu  : IUnits){
			
				// The description row includes the species-specific member string, so the same
				// unit can appear once per species in the union list.
				unit_descr 	= iu.getName() 
								+ "\t" + u.fetchIUDescription(iu,name_Map) + "\t" 
								+ u.sticknodes(iu.getMembers(), iUnitExpressionSplitbySpecies.keySet()) 
								+ "\t" + u.stickmembers(flow_Map.get(iu.getName()),species); 
			
				if(iUnitExpression.containsKey(iu.getName()))
					expression_rows.add(unit_descr
										+ "\t" + iUnitExpression.get(iu.getName()).gettabdelimData() 
										+ "\t" + iUnitExpression.get(iu.getName()).getAverageExpression()
										+ "\t" + iUnitExpression.get(iu.getName()).getExpressionSD());
				else
					System.out.println("The IUNIT " + iu.getName() + " is not expressed in " + species);
				
				// contains scans the whole list on every unit, so the cost grows with the square
				// of the row count.
				if(!iunit_rows.contains(unit_descr)) // Keep the rows unique
					iunit_rows.add(unit_descr);
			}

			// Each species gets its own expression file, which contains only units that have
			// expression values for that species.
			writetoFile(expression_rows, outputFile + "_Expression_Values_of_Interaction_Units" + "_" + species +".txt");
		}  
		writetoFile(iunit_rows,outputFile+"_List_of_Interaction_Units.txt"); // Write up the list of union of all IUnits
		iunit_rows = null;
		expression_rows = null; // Enable Garbage Collection handling!!
		LinkedList<String> irows = new LinkedList<String>();
		LinkedList<String> irowswithtypes = new LinkedList<String>();
		for(InteractEdge e : hypo_InteractionNetworks.getEdges())
			{
				// Use the known type of interaction if present, otherwise "--"
				if(intr_type.containsKey(e.getSource().getName() + "\t"+ e.getDest().getName()))
					{
						irows.add(e.getSource().getName()
								+ "\t" + u.fetchIUDescription(e.getSource(),name_Map)								
								+ "\t" + e.getDest().getName() 
								+ "\t" + u.fetchIUDescription(e.getDest(),name_Map)
								+ "\t" + Math.round(e.getlength()*1000.000)/1000.000
								+ "\t" + intr_type.get(e.getSource().getName() + "\t" + e.getDest().getName()));

						irowswithtypes.add(e.getSource().getName()  					
								+ "\t" + e.getDest().getName() 
								+ "\t" + Math.round(e.getlength()*1000.000)/1000.000
								+ "\t" + intr_type.get(e.getSource().getName() + "\t" + e.getDest().getName()));
					}
				else
					{
						irows.add(e.getSource().getName()  
									+ "\t" + u.fetchIUDescription(e.getSource(),name_Map)								
									+ "\t" + e.getDest().getName() 
									+ "\t" + u.fetchIUDescription(e.getDest(),name_Map)
									+ "\t" + Math.round(e.getlength()*1000.000)/1000.000
									+ "\t" + "--");

						irowswithtypes.add( e.getSource().getName()  						
									+ "\t" + e.getDest().getName() 
									+ "\t" + Math.round(e.getlength()*1000.000)/1000.000
									+ "\t" + "--");
					}
			}
		writetoFile(irows,outputFile+"_Interactions.txt"); // Write up the list of union of all Interactions
		writetoFile(irowswithtypes,outputFile+"_Interactions.formatted.txt"); // Write up the list of union of all Interactions
		
	}

/*
	For writing up the contents of a network of interactions broken down into components
*/
	public void writeInteractionComponentstoFile(LinkedList<THashSet<InteractUnit>> connectedcomponents,String file) throws IOException{

		LinkedList<String> rows = new LinkedList<String>();
		String s="";
		for(THashSet<InteractUnit> set : connectedcomponents)
			{
				s = "";
				for(InteractUnit n: set)
					s=s.concat(",").concat(n.getName());

			rows.add(s);
			}

		writetoFile(rows,file);
	}	
/*
  To write the contents of a UnderLyingGraph in the form of a txt file
*/
	public void writetoFile(Graph<Node, EdgeFormat<Node>> net3, String file) throws IOException{
		LinkedList<String> rows = new LinkedList<String>();

		for(EdgeFormat<Node> e : net3.getEdges()){
			rows.add(e.getSource().getName() + "\t" + e.getDest().getName() + "\t" + e.getlength());
		}

		writetoFile(rows,file);
	}

/*
	for writing a list of interaction units to a file
*/

	public void writetoFile(LinkedList<InteractUnit> inter_units, HashMap<String, String> name_Map, String file) throws IOException{

		LinkedList<String> rows = new LinkedList<String>();
		for(InteractUnit itr : inter_units)
			rows.add(u.formatInteractUnit(itr,name_Map));

		writetoFile(rows,file);
	}
/*
	To write the contents of an interactionNetwork to a text file, one edge per row: 
		formatted source unit, formatted target unit and the edge length.
*/




    public void writetoFile(String file,UndirectedSparseGraph<InteractUnit, InteractEdge> interactionNetwork, HashMap<String, String> name_Map) throws IOException{
		LinkedList<String> rows = new LinkedList<String>();
                String s = "";
                for(InteractEdge ed : interactionNetwork.getEdges()){
                   rows.add(u.formatInteractUnit(ed.getSource(),name_Map) + "\t" + u.formatInteractUnit(ed.getDest(), name_Map) + "\t" + ed.getlength());
                }
        
		writetoFile(rows,file);	
	}

/*
	For writing the formatted output of the enzymeContributions obtained for each species. 
	It takes in the output of query Expression Split by Species (contains enzyme ids and their corresponding expression values, 
	the list of members under every enzyme query term, stats corresponding to every logical combination species under consideration 
*/
public void writeToFile(HashMap<String, HashMap<String,utils.Expression>> queryExpressionSplitbySpecies,
						LinkedList<Query> trimmedQueries,
						THashMap<String,THashMap<String,LinkedList<ClusterMember>>> splitFlowMaps,
						HashMap<String, HashMap<String, String>> queryStats,
						String outputHeader) throws IOException
{
	
		for(String species : queryExpressionSplitbySpecies.keySet()){
             
			// A species absent from splitFlowMaps or queryStats passes null into the formatter.
			LinkedList<String> rows = u.formatEnzymeExpression(queryExpressionSplitbySpecies.get(species),
                                                            trimmedQueries,splitFlowMaps.get(species),
                                                            queryStats.get(species),species); 
            writetoFile(rows, outputHeader + "_" + species + ".txt");                                              
        }
}


/*
	To write the contents of the pathway_Stats table. 
	Input : A HashMap holding a map from pathway name to its stats for each species combination. 
	Output : One pathway stats file per species combination, named after the output header
*/

public void writeToFile(String outputHeader, HashMap<String, HashMap<String,String>> pathway_Stats ) throws IOException{
    
    LinkedList<String> rows = new LinkedList<String> ();
    for(String species : pathway_Stats.keySet()){
    	// The list is reset per species, so each file holds its own header and only that species'
    	// pathways.
    	rows = new LinkedList<String>();
    	rows.add("Pathway name" + "\t" + "GeneSetStatistics" + "\t" + "p-Value");
    	for(String s : pathway_Stats.get(species).keySet()){
    		rows.add(s + "\t" + pathway_Stats.get(species).get(s)); 
    	}
    	writetoFile(rows, outputHeader + "_" + species + "_pathwaystats.txt");

    }	
}

/*
	For writing up a thashmap with key being the name of the cluster, mapped to a list of  
	the members in the cluster
*/
	public void writetoFile(String file, THashMap<String, LinkedList<ClusterMember>> tHashMap) throws IOException{

		LinkedList<String> rows = new LinkedList<String>();
			for(String key : tHashMap.keySet())
				rows.add(key + " " + u.stickmembers(tHashMap.get(key)));

		writetoFile(rows, file);

	}


}
