/*
 * Loads a network from the file named in args[0] and writes to args[1] the graph returned by
 * FilterNets.filterbySpecies for a fixed species list of Tair and Pea. Both paths are relative to
 * the working directory. defineNet gets 0 and "GREATERTHAN" as its cutoff arguments. The vertex
 * and edge counts of the full network are printed before filtering.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import util.Edge;
import util.Node;
import util.utils;

public class FilterEdgesbySpecies {
	public static void main(String[] args)
    		    throws IOException {
    			
    			// The trailing slash lets file names from the command line be appended directly.
    			String Directory=System.getProperty("user.dir").concat("/");
    			
    			//Parse command line input
    			String Network_File_path=Directory+args[0];
    			
    			SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
    			System.out.println("Program started running at "+ft.format(new Date().getTime()));
    			
    			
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

				
				//Filter the Network by species
				FilterNets<Node, Edge> FN=new FilterNets<Node, Edge>(Net);
				// The species names are fixed here rather than read from the arguments, so keeping
				// other species means editing these lines.
				ArrayList<String> SpeciestoFilter=new ArrayList<String>();
				SpeciestoFilter.add("Tair");
				SpeciestoFilter.add("Pea");
				// FilteredNet is a separate graph returned by the filter, and only this graph is
				// written out.
				UndirectedSparseGraph<Node, Edge> FilteredNet=FN.filterbySpecies(SpeciestoFilter);
				
				//Write the network to file
				wf.writetoFile(FilteredNet, Directory+args[1]);

    							
		}
}
