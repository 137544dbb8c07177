/*
 * Reads a network and a vertex list, keeps the network's part within those vertices and writes it
 * out. It then measures distances from one named vertex and renders the filtered graph as a square
 * image. The edge parameters used for drawing come from the network as first read.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.EdgeParams;
import util.Net_Parameter;
import util.Node;
import util.VisualizeNet;
import util.utils;

public class MainFilter {

	public static void main(String[] args) throws IOException {
		SimpleDateFormat ft = 
				new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		//------------------------------------------------------------------
		String Directory = System.getProperty("user.dir").concat("/");
		//Edit as necessary-------------------------------------------
		String Network_File_path=Directory+args[0];
		// Arguments are network file, vertex list, output file, root vertex name, image side
		// length and image name; all but the root name are joined to the working directory.
		String vertices_file_path=Directory+args[1];
		String filtered_net_filename=Directory+args[2];
		String rootvertex=args[3];
		// One integer is used for both width and height of the image.
		Integer ImageLength=Integer.valueOf(args[4]);
		String ImageName=Directory+args[5];
		utils util1 = new utils();
		// ---------------------------------------------------------------------------------
		writeFile wf = new writeFile();
		//------------------------Read of the Network-------------------
		ReadFile netfile = new ReadFile(Network_File_path);
		LinkedList<String> rows = netfile.OpenFile();
		System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
		UndirectedSparseGraph<Node, Edge> Net 
		= new UndirectedSparseGraph<Node, Edge>();
		// This defineNet overload returns a wrapper holding the graph and a per-edge parameter
		// map.
		Net_Parameter netp = util1.defineNet(Net, rows);
		Net = netp.getGraph();
		// The map is taken before filtering, so it may still hold edges that filtering removes.
		THashMap<Edge, EdgeParams> edge_parms = netp.getParam_map();
		
		System.out.println("\nDetails of the whole network");
		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		
		netfile = new ReadFile(vertices_file_path);
		rows = netfile.OpenFile();
		THashSet<Node> root= util1.defineNodes(rows);
		FilterNets<Node,Edge> filter = new FilterNets<Node,Edge>(Net);
		// Net is replaced by the filtered graph, so the file write, distances and rendering all
		// use it.
		Net= filter.Filterwithinvertices(Net, root);
		wf.writetoFile(Net, filtered_net_filename);
		THashSet<Node> rootnode= new THashSet<Node>();
		// The root is a new Node built from the argument string, not one taken from Net.
		rootnode.add(new Node(rootvertex));
		TObjectIntHashMap<Node> Node_Step = 
			util1.getDistance(Net,rootnode);
		// Rendering receives the filtered graph, the edge map, the step counts and the root name
		// together.
		VisualizeNet vn = new VisualizeNet(ImageLength, ImageLength);
		vn.RenderNet(Net, edge_parms, Node_Step, rootvertex, ImageName);
	}

}
