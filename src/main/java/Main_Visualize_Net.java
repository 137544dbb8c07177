import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

import util.Edge;
import util.EdgeParams;
import util.Net_Parameter;
import util.Node;
import util.VisualizeNet;
import util.utils;

/**
 * Draws a network file as an image, with its edge parameters, using fixed paths.
 */
public class Main_Visualize_Net {

	public static void main(String[] args) throws IOException, TimeoutException {
		
		
		//Record the current time of the program run 
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at " + ft.format(new Date().getTime()));
		
		
		//Define the path for the directory with the files
		String Directory = "/home/jdoe/Desktop/workspace/OrthoClust/files/Test5/1e-50/";
		
		
		//Define the path for the pairwise_network file joined to directory
		String Network_File_path = Directory.concat("Example1/Exam1.step4.abcd");
		
		
		//Define the path for the Node params file
		String Node_parameters_File_path = Directory.concat("Node_Parameters.Clustering.1e-50.set2.wrst.abcd");
		
		
		//Define the path for the Root vertices file (list of source nodes)
		String Rootvertices_file_path = Directory.concat("Example1.list"); 
		
		
		//path of the output image
		String ImageName = Directory.concat("Example1/Example1.net.png");
		
		
		
		//determining the number of steps
		Integer StepSize = 2;
		
		// ImageLength is passed as both dimensions, so the image is square, 5000 by 5000.
		Integer ImageLength = 5000;
		
		
		//creating the utils object
		utils util1 = new utils();
		
		
		//define writefile object, to print files
		writeFile wf = new writeFile();
		
		
		//creating the ReadFile object to read in the network file
		ReadFile netfile = new ReadFile(Network_File_path);
		
		//setting up the linkedlist to read in the network file
		LinkedList<String> rows = netfile.OpenFile();
		
		System.out.println("File Read Completed at " + ft.format(new Date().getTime()));
		
		//define the interaction network, using the pairwise_network
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		
		//define the network and its edge parameters
		Net_Parameter netp = util1.defineNet(Net, rows);
		
		// Net is taken from netp so that the drawn graph and edge_parms come from the same
		// defineNet call.
		Net = netp.getGraph();
		
		// The keys are the Edge objects of the graph above, so the map must stay paired with that
		// graph when rendering.
		THashMap<Edge, EdgeParams> edge_parms = netp.getParam_map();
		
		System.out.println("Network Defined at " + ft.format(new Date().getTime()));
		
		System.out.println("\nDetails of the whole network");

		System.out.println("The number of Vertices" + Net.getVertexCount());
		System.out.println("The number of Edges" + Net.getEdgeCount());
		
		//Create the VisualizeNet Object
		VisualizeNet vn = new VisualizeNet(ImageLength, ImageLength);
		
		//Make the network image
		vn.RenderNet_Big(Net, edge_parms, ImageName);
		
	}

}
