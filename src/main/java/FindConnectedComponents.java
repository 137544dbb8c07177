/*
 * Reads a network file named in args[0] and builds the graph with defineNet, using a 0.0 cutoff
 * and "GREATERTHAN". NetworkAlgorithms then splits the graph into connected components. Each
 * component comes back as a set of nodes, and the list of sets is written with writeCliquetoFile,
 * the writer that takes a list of node sets. Timestamps and network sizes are printed along the
 * way.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.NetworkAlgorithms;
import util.Node;
import util.utils;

public class FindConnectedComponents {
	public static void main(String[] args)
    		    throws IOException {
    			
    			int processors=0;
    			System.out.println("No of processors: "+processors);
    			
    			SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
    			System.out.println("Program started running at "+ft.format(new Date().getTime()));
    			
    			int min_clique_size=3;
    			// The input path is resolved against the working directory, so args[0] must be
    			// given relative to it.
    			String Directory=System.getProperty("user.dir").concat("/");
    			
    			//Parse command line input
    			String Network_File_path=Directory+args[0];
    			
    			utils util=new utils();
    			writeFile wf=new writeFile();
    			
    			//Read Network File
    			ReadFile netfile=new ReadFile(Network_File_path);
    			LinkedList<String> rows= netfile.OpenFile();
    		    
    			System.out.println("File Read Completed at "+ft.format(new Date().getTime()));
    			    			
    			    			
    			//Undirected graph with Weighted Vertices
    			UndirectedSparseGraph<Node, Edge> Net = 
    		      new UndirectedSparseGraph<Node, Edge>();
    			
    			//Create the network, along with the network parameters
    			Net=util.defineNet(Net, rows,0.0F, "GREATERTHAN");
    			
    			
    			System.out.println("Network Defined at "+ft.format(new Date().getTime()));
    			
    			//Print out Network parameters
    			System.out.println("\nDetails of the whole network");
    			System.out.println("The number of Vertices"+Net.getVertexCount());
    			System.out.println("The number of Edges"+Net.getEdgeCount());

    			
    			//Get the connected components
    			NetworkAlgorithms<Node, Edge> NA=new NetworkAlgorithms<Node, Edge>(Net);
    			// Each entry in the list is one component held as a set of its nodes, so the list
    			// size is the component count printed next.
    			LinkedList<THashSet<Node>> connectedcomponents=NA.getConnectedComponents();
    			System.out.println("there are "+connectedcomponents.size()+" components");
    			
    			// The suffix is appended with no separator, so net.txt yields
    			// net.txtConnected.components.list next to the input file.
    			wf.writeCliquetoFile(connectedcomponents, Network_File_path+"Connected.components.list");
				
				    							
		}
}
