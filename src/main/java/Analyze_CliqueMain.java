import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import util.AnalyzeCliques;
import util.Clique;
import util.Edge;
import util.Node;
import util.utils;

public class Analyze_CliqueMain {
	public static void main(String[] args)
    		    throws IOException {
    			int min_clique_size=3;
    			String Directory="/home/jdoe/workspace/OrthoClust/files/Cliques/";
    			// The ".abcd" file builds the graph; the ".list" file below supplies the clique
    			// rows.
    			String Clique_File=Directory+"Test5.abcd";
    			String Clique_File_path=Directory+"RepresentativeCliques.list";
    			
    			utils u=new utils();
    			writeFile wf=new writeFile();
    			
    			//Read Clique File
    			ReadFile netfile=new ReadFile(Clique_File_path);
    			LinkedList<String> rows= netfile.OpenFile();
    			
    			
    			//Undirected graph with Weighted Vertices
    			UndirectedSparseGraph<Node, Edge> Net = 
    		      new UndirectedSparseGraph<Node, Edge>();
    			// Net is replaced by the graph defineNet returns, and it must exist before the
    			// clique rows are parsed because ParseCliqueList resolves them against Net.
    			Net=u.defineNet(Net, new ReadFile(Clique_File).OpenFile(), 0.0f, "GREATERTHAN");
    			
    			//Parse the list of cliques read from the clique file
    			LinkedList<THashSet<Node>> Cliques=u.ParseCliqueList(rows, Net);
    			
    			//Perform Subsequent Analyses
    			AnalyzeCliques AC=new AnalyzeCliques(Cliques);
    			HashMap<String,Integer> GlobalCount=AC.FindGlobalSpeciesCount();
    			// i adds up every per-species count, so "Total" equals the sum of the values
    			// printed above. An empty map prints Total 0, and the lines come out in HashMap
    			// order, which is not fixed.
    			int i=0;
    			for(String s:GlobalCount.keySet())
    			{
    				i+=GlobalCount.get(s);
    				System.out.println(s+"\t"+GlobalCount.get(s));	
    			}
    			System.out.println("Total "+i);
    						
    			//Get Last clique for testing
    			Clique test=AC.getCliques().getLast();
    			u.printNodeNames(test.getClique());
    			
    			//Find Species Code counts
    			HashMap<String,Integer> SC_CodeCounts=AC.getSpeciesCodeCounts();
    			for(String s:SC_CodeCounts.keySet())
    			{
    				System.out.println(s+"\t"+SC_CodeCounts.get(s));
    			}
    			
    			//Create a directory structure from Grouped Cliques
    			//SubStep: Print Grouped Cliques as proteins instead of Ids
    			AC.printCliquesGroupedbySpeciesCode(Directory+"/Groupings/");
		}

}
