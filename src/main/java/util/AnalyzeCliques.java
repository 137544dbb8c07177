/*
 * Wraps each node set in a Clique, then groups the cliques by their six-flag species code. It can
 * also sum the species counts over all cliques, count the cliques per code, and write one text
 * file per code. Both the clique list and the code grouping are built in the constructor.
 */
package util;

import gnu.trove.set.hash.THashSet;

import io.writeFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class AnalyzeCliques {
	
	private LinkedList<Clique> C ;
	HashMap<String,LinkedList<Clique>> SCodeMap ;
	private utils u;
	
	public AnalyzeCliques(LinkedList<THashSet<Node>> cliques){
		C = createCliques(cliques);
		SCodeMap = setSpeciesCodeMap();
		u = new utils();
	}
	
	public LinkedList<Clique> getCliques(){
		return this.C;
	}
	
	private LinkedList<Clique> createCliques(LinkedList<THashSet<Node>> cliques){
		LinkedList<Clique> cs = new LinkedList<Clique>() ;
		for (THashSet<Node> set : cliques){
			cs.add(new Clique(set));
		}
		
		return cs;
	}
	
	/**
	 * Sums per-species node counts over all cliques, for example {Zea:2} and {Zea:1, Pea:1} give
	 * Zea 3 and Pea 1.
	 */
	public HashMap<String,Integer> FindGlobalSpeciesCount(){
		HashMap<String, Integer> GlobalSpeciesCount = new HashMap<String, Integer>();
		int value =0;
		for (Clique cl : C){
			HashMap<String,Integer> local_sc = cl.getSpeciesCount();
			for(String localspecies : local_sc.keySet()){
				value = 0;
				if(GlobalSpeciesCount.containsKey(localspecies)){
					value = GlobalSpeciesCount.get(localspecies) + local_sc.get(localspecies);
					GlobalSpeciesCount.put(localspecies, value);
				} else{
					GlobalSpeciesCount.put(localspecies, local_sc.get(localspecies));
				}
				 
			}
				
		}
		
		return GlobalSpeciesCount;
	}
	
	/**
	 * Lists the cliques under each species code, in the order the cliques were created.
	 */
	private HashMap<String,LinkedList<Clique>> setSpeciesCodeMap(){
		HashMap<String,LinkedList<Clique>> SCMap = new HashMap<String,LinkedList<Clique>>();
		LinkedList<Clique> cliq = new LinkedList<Clique>();
		for (Clique c : C){
			String sc = c.getSpeciesCode();
			if (SCMap.containsKey(sc)){
				cliq = SCMap.get(sc);
				cliq.add(c);
				SCMap.put(sc, cliq);
			} else {
				cliq = new LinkedList<Clique>();
				cliq.add(c);
				SCMap.put(sc, cliq);
			}
		}
		return SCMap;
		
	}
	public HashMap<String,LinkedList<Clique>> getSpeciesCodeMap(){
		return SCodeMap;
	}
	
	/**
	 * Gives the number of cliques under each species code.
	 */
	public HashMap<String,Integer> getSpeciesCodeCounts(){
		HashMap<String,Integer> SCCodeCounts = new HashMap<String,Integer>();
		for(String s : SCodeMap.keySet()){
			SCCodeCounts.put(s, SCodeMap.get(s).size());
		}
		return SCCodeCounts;
	}
	
	/**
	 * The file name is the directory with the code appended and its tabs removed, for example
	 * "1\t0\t0\t1\t0\t0" becomes "100100.txt". The directory is joined directly, so it needs a
	 * trailing separator. Each row is the node names of one clique.
	 */
	public void printCliquesGroupedbySpeciesCode(String directory) throws IOException{
		writeFile wf = new writeFile();
		HashMap<String,LinkedList<Clique>> SCodeRows = new HashMap<String,LinkedList<Clique>>();
		String Filename = "";
		ArrayList<String> rows = new ArrayList<String>();
		new File(directory).mkdirs();
		for (String s: SCodeMap.keySet()){
			LinkedList<Clique> cliqs = SCodeMap.get(s);
			Filename = directory+s.replaceAll("\t", "")+".txt";
			System.out.println(Filename+"\t"+cliqs.size());
			rows = new ArrayList<String>();
			for(Clique cl: cliqs){
				System.out.println("Clique cl has \t" + cl.getClique().size());
				rows.add(u.getNodeNames(cl.getClique()));
			}
			wf.writeToFile(rows, Filename);
			
		}
		
	}

}
