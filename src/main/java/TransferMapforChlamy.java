/*
 * Re-keys a node-to-value map through a best-hit table: each node whose name has a best hit is
 * stored under that hit, and the pairs are written tab-separated to TransferedMap.txt in the
 * working directory. Nodes without a best hit are dropped.
 */
import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import util.Node;
import util.utils;

public class TransferMapforChlamy {

	public static void main(String[] args) throws IOException {
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	    System.out.println ("Program started running at " + ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		String Directory = System.getProperty("user.dir").concat("/");
	    String Mapfile = Directory + args[0];
	    String BestHitMapFile = Directory + args[1];
	    //Read Map file
	    ReadFile file1 = new ReadFile(Mapfile);
	    LinkedList<String> rows = file1.OpenFile();
	    HashMap<Node, String> Map = u.createNodeMap(rows);
	    //Read best hit mapping
	    file1 = new ReadFile(BestHitMapFile);
	    rows = file1.OpenFile();
	    HashMap<String, String> BesthitMap = new HashMap<String,String>();
	    // Each row maps its first tab field to its second; a row with fewer than two fields
	    // throws, and a repeated first field keeps its last value.
	    for (String r: rows)
	    {
	    	String[] row = r.split("\t");
	    	BesthitMap.put(row[0], row[1]);
	    }
	    //Transfer map to chlamy
	    HashMap<String, String> New_Map = new HashMap<String,String>();
	    // If two nodes share one best hit, the node visited last wins, and HashMap iteration order
	    // is not defined.
	    for (Node n : Map.keySet())
	    {
	    	if (BesthitMap.containsKey(n.getName()))
	    		New_Map.put(BesthitMap.get(n.getName()), Map.get(n));
	    }
	    //print output
	    LinkedList<String> Results = new LinkedList<String>();
	    for (String n: New_Map.keySet())
	    {
	    	Results.add(n + "\t" + New_Map.get(n));
	    }
	    wf.writetoFile(Results,Directory+"TransferedMap.txt");
	}

}
