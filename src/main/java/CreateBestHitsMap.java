/*
 * Builds a similarity network from the file named in args[0] and writes the map returned by
 * FetchClosest_Map, restricted to the species listed in args[1], to a file next to the input. The
 * rows read by ReadFile go to defineNet. Its Net_Parameter result supplies both the graph and a
 * per-edge parameter map, and FetchClosest_Map takes both together with the species list. A
 * timestamp is printed after each stage to show progress.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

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
import util.utils;

public class CreateBestHitsMap {
	public static void main(String[] args)
    		    throws IOException {
    			
    			// Paths are resolved against the working directory, so args[0] is taken as
    			// relative to it. Both args[0] and args[1] must be given, or the array access
    			// throws.
    			String Directory=System.getProperty("user.dir").concat("/");
    			
    			/**
    			 * Command Line format:
    			 * program Network_File species_to_report(comma separated)
    			 */
    			//Parse command line input
    			String Network_File_path=Directory+args[0];
    			// The split does not trim spaces, so "Tair,Pea" gives two names while "Tair, Pea"
    			// keeps a leading space on the second name.
    			String[] SpeciestoReporttext=args[1].split(",");
    			    			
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
    			Net_Parameter NetP=util.defineNet(Net, rows);
    			THashMap<Edge, EdgeParams>  edge_pars=NetP.getParam_map();
    			// The graph is taken back from NetP so that later steps use the same graph that
    			// edge_pars describes.
    			Net=NetP.getGraph();
    			
    			System.out.println("Network Defined at "+ft.format(new Date().getTime()));
    			
    			//Print out Network parameters
    			System.out.println("\nDetails of the whole network");
    			System.out.println("The number of Vertices"+Net.getVertexCount());
    			System.out.println("The number of Edges"+Net.getEdgeCount());

				
				// The list goes to FetchClosest_Map, and its result is written to the input path
				// plus "_Best_Hits.map", so net.abc becomes net.abc_Best_Hits.map.
				LinkedList<String> SpeciestoReport=new LinkedList<String>();
				for(int i=0;i<SpeciestoReporttext.length;i++)
				{
					SpeciestoReport.add(SpeciestoReporttext[i]);
				}
				//Print out the hits
				wf.writeToFile(util.FetchClosest_Map(Net, edge_pars, SpeciestoReport), Network_File_path+"_Best_Hits.map");
				
				
    							
		}
}
