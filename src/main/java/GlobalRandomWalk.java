/*
 * Runs a random walk over a whole network and writes the score of each node to a file. The network
 * is read from args[0] and built by defineNet with a 0 cutoff and "GREATERTHAN".
 * RandomWalk.runParallelRW then takes the threshold cutoff from args[1] and the loop threshold
 * from args[2], and returns a concurrent map from node to score. writeMaptoFile writes that map
 * into the working directory, with both parameters in the file name.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import rwr.RandomWalk;

import util.Edge;
import util.Node;
import util.utils;

public class GlobalRandomWalk {
	
	public static void main(String[] args)
	    	    throws IOException, TimeoutException {
	    			int processors=0;
	    			System.out.println("No of processors: "+processors);
	    			
	    			SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	    			System.out.println("Program started running at "+ft.format(new Date().getTime()));
	    			
	    			int min_clique_size=3;
	    			String Directory=System.getProperty("user.dir").concat("/");
	    			
	    			//Parse command line input
	    			String Network_File_path=Directory+args[0];
	    			// Double.valueOf and Integer.valueOf throw NumberFormatException on malformed
	    			// values, so args[1] must parse as a decimal and args[2] as a whole number.
	    			double threshold_cutoff=Double.valueOf(args[1]);
	    			int loop_threshold=Integer.valueOf(args[2]);
	    			
	    			// Echoes the parsed parameters so that the log of a run records the values it
	    			// used.
	    			System.out.println("Network File "+Network_File_path
					+"\nthreshold_cutoff "+threshold_cutoff
					+"\nloop_threshold "+loop_threshold);
					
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
	    			Net=util.defineNet(Net, rows,0, "GREATERTHAN");
	    			
	    			
	    			System.out.println("Network Defined at "+ft.format(new Date().getTime()));
	    			
	    			//Print out Network parameters
	    			System.out.println("\nDetails of the whole network");
	    			System.out.println("The number of Vertices"+Net.getVertexCount());
	    			System.out.println("The number of Edges"+Net.getEdgeCount());
					
					
					System.out.println("\nStarting Random Walking Class");
					// The walker is built on the full network that defineNet returned, with no
					// filtering in between.
					RandomWalk RWG=new RandomWalk(Net);
					ConcurrentHashMap<Node, Double> Node_score= RWG.runParallelRW(threshold_cutoff,loop_threshold);
					// This line is printed once runParallelRW has returned, marking the end of the
					// walk.
					System.out.println("\nCame back outside to main at "+ft.format(new Date().getTime()));
					// The output goes to the working directory, not next to the input, and its
					// name carries the parameters as Java prints them. For example, loop 100 and
					// cutoff 0.001 give RandomWalk.Big.100.0.001.final.txt.
					wf.writeMaptoFile(Node_score, Directory+"RandomWalk.Big."+loop_threshold+"."+threshold_cutoff+".final.txt");
	    							
			}
}
