/*
 * Reads a network, copies its rows to a fixed file, builds the graph and runs MaxClique's
 * ExtractPXRs with a processor count taken from the first argument. The results from getPXRs are
 * written into the working directory.
 */
import pelmelix.MaxClique;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.utils;

public class MainExtractPXRs {

	public static void main(String[] args) throws IOException {
		String Directory = System.getProperty("user.dir").concat("/");
		// The worker count comes from args[0] rather than from the JVM, and args[1] names the
		// network file.
		int num_processors = Integer.valueOf(args[0]);
		System.out.println("Number of processors used "+num_processors);
		String Network_File_path = Directory + args[1];
		SimpleDateFormat ft = 
				new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		utils u = new utils();
		writeFile wf = new writeFile();
		//------------------------------Read of the Network and creation of Network file------------------------------
		ReadFile netfile = new ReadFile(Network_File_path);
		LinkedList<String> rows = netfile.OpenFile();
		System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
		// Writes the raw rows as read, before the graph is built, to "TrimmedNet.abcd" in the
		// working directory.
		wf.writetoFile(rows,Directory+"TrimmedNet.abcd");
		UndirectedSparseGraph<Node, Edge> Net 
		= new UndirectedSparseGraph<Node, Edge>();
		Net = u.defineNet(Net, rows,0.0f,"GREATERTHAN");
		System.out.println("Network Defined at " + ft.format(new Date().getTime()));
		System.out.println("\nDetails of the whole network");
		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		System.out.println("Network Definition Completed at "+ ft.format(new Date().getTime()));
		int min_clique_size=3;
		// Minimum clique size is fixed at 3, as in the other clique mains.
		MaxClique maxc = new MaxClique(Net, min_clique_size,num_processors);
		maxc.ExtractPXRs();
		// getPXRs is read only after ExtractPXRs has run on the same object.
		wf.writePXRsToFiles(maxc.getPXRs(),Directory);
		System.out.println("PRX sets completed at "+ ft.format(new Date().getTime()));
	}
}
