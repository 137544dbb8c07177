/*
 * Reads an expression table, a cluster membership file and a name file, scores each cluster with a
 * gene-set enrichment over the expression table's last column, and writes three tab-separated
 * outputs: expression rows tagged with their cluster, per-cluster descriptions with members and
 * enrichment score and p-value, and a node-to-colour table. The expression rows are read once and
 * used both as a lookup map and for the per-node statistic. Enrichment is estimated before
 * formatClusterStat reads its results.
 */
import gnu.trove.map.hash.THashMap;

import io.ReadFile;
import io.writeFile;

import java.awt.Color;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import util.GeneSetEnrichment;
import util.Node;
import util.utils;

public class Summarize_Complex_Data {

    /**
     * Keeps at most three decimal places, e.g. 12.34567 prints as "12.346" and 0.5 as "0.5".
     */
    private static final DecimalFormat df = new DecimalFormat("###.###");

	/**
	 * Takes six arguments, all resolved as paths relative to the working directory: three inputs
	 * followed by three output files.
	 */
	public static void main(String[] args) throws IOException {
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	    System.out.println ("Program started running at " + ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		//------Read Common data
	    String Directory = System.getProperty("user.dir").concat("/");
	    String Expression_file = Directory + args[0];
	    String ClusterMap_file = Directory + args[1];
	    String Source_Names_path = Directory + args[2];
	    
	    String ExpressionwithClusterAppenedfile = Directory+ args[3];
	    String ClusterStatsfile = Directory + args[4];
	    String ClusterColorMapfile = Directory + args[5];

		//Create Expression Map
		HashMap<String, String> Expression_Map = new HashMap<String, String>();
	    ReadFile file1 = new ReadFile(Expression_file);
	    LinkedList<String> rows = file1.OpenFile();
	    Expression_Map = u.AddtoNameMap(rows,Expression_Map);
	    //CalculateStats
	    THashMap<Node, Double> iunit_Stat = getMIStat(rows);
	    //Create cluster map
	    HashMap<String, LinkedList<Node>> CL_Map = new HashMap<String, LinkedList<Node>>();
	    file1 = new ReadFile(ClusterMap_file);
	    rows = file1.OpenFile();
	    CL_Map = u.createKOGMap(rows);
	    THashMap<String, LinkedList<Node>> Cluster_Map = new THashMap<String, LinkedList<Node>>();
	    // The HashMap from createKOGMap is copied into a THashMap, the type the enrichment and
	    // formatting helpers take, and the original reference is dropped.
	    Cluster_Map.putAll(CL_Map);
	    CL_Map = null;
	    // Fixed counts passed to GeneSetEnrichment; changing them needs a code edit, since no
	    // argument sets them.
	    int randomizations = 10;
	    int permutations = 1;
	    GeneSetEnrichment<String> GSE = new GeneSetEnrichment<String>(Cluster_Map,iunit_Stat,randomizations,permutations);
	    GSE.Estimate_Enrichment();
	    //Write to file, Appended Expression dataset
	    wf.writeToFile(addClustertoExpression(Cluster_Map,Expression_Map),ExpressionwithClusterAppenedfile);
	    //Map Name_Map
		HashMap<String, String> Name_Map = new HashMap<String, String>();
	    file1 = new ReadFile(Source_Names_path);
	    rows = file1.OpenFile();
	    Name_Map = u.AddtoNameMap(rows, Name_Map);
	    wf.writeToFile(formatClusterStat(Cluster_Map,GSE,Name_Map),ClusterStatsfile);
	    //Create Cluster Color map
	    wf.writeToFile(CreateColorMap(Cluster_Map),ClusterColorMapfile);
	    
	}

	/**
	 * Each cluster draws one random colour shared by all its members, and the alpha byte is masked
	 * off for a six-digit hex, e.g. ARGB 0xFF12AB34 gives "#12ab34".
	 */
	private static ArrayList<String> CreateColorMap(THashMap<String, LinkedList<Node>> cluster_Map) {
		utils u = new utils();
		ArrayList<String> rows = new ArrayList<String>();
		LinkedList<Node> members = new LinkedList<Node>();
		Color clustercolor = Color.BLACK;
		for (String key: cluster_Map.keySet())
		{
			members = cluster_Map.get(key);
			clustercolor = u.generateRandomColor();
			for (Node node:members)
			{
				rows.add(node.getName() + "\t" + key + "\t#" + String.format("%06x", clustercolor.getRGB() & 0x00ffffff));
			}
		}
		return rows;
	}

	/**
	 * Builds one row per cluster: ID, descriptions, member names, then score and p-value; a
	 * cluster with no enrichment result gets an empty stats field after a trailing tab.
	 */
	private static ArrayList<String> formatClusterStat(
			THashMap<String, LinkedList<Node>> cluster_Map,
			GeneSetEnrichment<String> gSE,
			HashMap<String, String> name_Map) {
		ArrayList<String> results = new ArrayList<String>();
		utils u = new utils();
		String descr = "";
		String members="";
		String stats = "";
		for ( String key : cluster_Map.keySet())
		{
			descr = getDescriptions(cluster_Map.get(key),name_Map);
			members = u.getNodeNames(cluster_Map.get(key));
			stats = "";
			if (gSE.GetEnrichmentResults().contains(key))
				stats = df.format(gSE.GetEnrichmentResults().get(key).getScore()) + "\t" + df.format(gSE.GetEnrichmentResults().get(key).getPval());
			results.add(key + "\t" + descr + "\t" + members + "\t" + stats);
		}
		return results;
	}
	
	/**
	 * Collects distinct descriptions of mapped nodes in first-seen order and joins them with "/",
	 * keeping a trailing slash, e.g. kinase, kinase, transporter gives "kinase/transporter/"; with
	 * no mapped nodes it returns "".
	 */
	private static String getDescriptions (LinkedList<Node> linkedList,
			HashMap<String, String> name_Map) {
		ArrayList<String> terms = new ArrayList<String>(); 
		for (Node n : linkedList)
		{
			if (name_Map.containsKey(n.getName()))
			{
				if (!terms.contains(name_Map.get(n.getName())))
					terms.add(name_Map.get(n.getName()));
			}
		}
		String summary = "";
		for (String s : terms)
			summary = summary + s + "/";
		return summary;
	}

	/**
	 * Inverts the cluster map to node name to cluster ID; a node listed in several clusters keeps
	 * whichever cluster the key iteration visits last. Expression rows with no cluster are
	 * labelled "None+".
	 */
	private static ArrayList<String> addClustertoExpression(
			THashMap<String, LinkedList<Node>> cluster_Map,
			HashMap<String, String> expression_Map) {
		ArrayList<String> rows = new ArrayList<String>();
		HashMap<String, String> node_clusterid = new HashMap<String, String>();
		for (String cid : cluster_Map.keySet())
		{
			for (Node node:cluster_Map.get(cid))
				node_clusterid.put(node.getName(), cid);
		}
		for (String node:expression_Map.keySet())
		{
			if (node_clusterid.containsKey(node))
				rows.add(node_clusterid.get(node) + "\t" + node + "\t" + expression_Map.get(node));
			else
				rows.add("None+\t" + node + "\t" + expression_Map.get(node));
		}
		return rows;
	}

	/**
	 * Skips the first row as a header, keys each node by the first tab field and takes the last
	 * field as its value, so a non-numeric last field throws NumberFormatException; every parsed
	 * pair is also printed.
	 */
	private static THashMap<Node, Double> getMIStat(LinkedList<String> rows) {
		THashMap<Node, Double> stat = new THashMap<Node, Double>();
		String s = "";
		for (int i=1;i<rows.size();i++)
		{
			s = rows.get(i);
			String[] arr = s.split("\t");
			System.out.println(arr[0] + "\t" + Double.valueOf(arr[arr.length-1]));
			stat.put(new Node(arr[0]), Double.valueOf(arr[arr.length-1]));
		}
		return stat;
	}

}
