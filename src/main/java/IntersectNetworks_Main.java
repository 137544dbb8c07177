/*
 * Builds two node graphs from files, each with its own threshold, and combines them with
 * NetworkANDoperation. The result, typed with EdgeFormat edges, is reported by size and written to
 * an output path. All paths are joined to the working directory.
 */
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.EdgeFormat;
import util.NetworkAlgorithms;
import util.Node;
import util.utils;

public class IntersectNetworks_Main {

	public static void main(String[] args) throws IOException {
		SimpleDateFormat ft = 
				new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		utils u = new utils();
		writeFile wf = new writeFile();
		String Directory = System.getProperty("user.dir").concat("/");
		System.out.println("current directory " + Directory);
		// Arguments are net1 file, net1 threshold, net2 file, net2 threshold, prediction cutoff
		// and output name; a missing one throws ArrayIndexOutOfBoundsException.
		String Net1file = Directory + args[0];
		float Net1threshold = Float.valueOf(args[1]);
		String Net2file = Directory + args[2];
		float Net2threshold = Float.valueOf(args[3]);
		Double pred_cutoff =  Double.valueOf(args[4]);
		String OutputFile = Directory + args[5];
		
		ReadFile file1 = new ReadFile(Net1file);
		LinkedList<String> rows = file1.OpenFile();
		UndirectedSparseGraph<Node, Edge> Net1 = new UndirectedSparseGraph<Node, Edge>();
		// The first network goes through defineNet while the second uses defineCorrelationNet,
		// both with "GREATERTHAN".
		Net1 = u.defineNet(Net1, rows,Net1threshold,"GREATERTHAN");
		
		file1 = new ReadFile(Net2file);
		rows = file1.OpenFile();
		UndirectedSparseGraph<Node, Edge> Net2 = new UndirectedSparseGraph<Node, Edge>();
		Net2 = u.defineCorrelationNet(Net2, rows,Net2threshold,"GREATERTHAN");
		
		NetworkAlgorithms<Node,Edge> NA = new NetworkAlgorithms<Node,Edge>();
		// Both graphs and the cutoff from args[4] go into one call, which returns a new graph.
		Graph<Node,EdgeFormat<Node>> Net3= NA.NetworkANDoperation(Net1, Net2, pred_cutoff);
		System.out.println("There are "+ Net3.getVertexCount()+ " nodes and "
				+ Net3.getEdgeCount()+" Edges");
		// Written to Directory plus args[5] with no suffix added.
		wf.writetoFile(Net3, OutputFile);
	}

}
