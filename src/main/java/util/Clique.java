/*
 * Holds one set of nodes and, when built, counts its nodes per species. From those counts it
 * derives a tab-separated presence code over six fixed species names. Both values are computed
 * once in the constructor.
 */
package util;

import gnu.trove.set.hash.THashSet;

import java.util.HashMap;
import java.util.Set;

public class Clique {
	
	private THashSet<Node> C ;
	private HashMap<String,Integer> SpeciesCount ;
	private String SpeciesCode;
	
	public Clique(THashSet<Node> set){
		this.C = set;
		this.SpeciesCount = setSpeciesCount(C);
		SpeciesCode = setSpeciesCode();
	}
	
	/**
	 * Counts nodes per species; for example two Zea nodes and one Br node give {Zea:2, Br:1}.
	 */
	private HashMap<String,Integer> setSpeciesCount(THashSet<Node> c){
		HashMap<String, Integer> speciescount = new HashMap<String,Integer>();
		String species ="";
		int value =0;
		for (Node n : c){
			species = n.getSpecies();
			if(speciescount.containsKey(species)){
				value = speciescount.get(species);
			} else{
				value =0;
			}
			value++;
			speciescount.put(species, value);
		}
		
		return speciescount;
	}
	
	/**
	 * Flags are in the fixed order Tair, Zea, Pea, Chlamy, Ehux, Br; for example Zea and Br nodes
	 * give "0\t1\t0\t0\t0\t1". Other species names do not change the code.
	 */
	private String setSpeciesCode(){
		String x="";
		Set<String> key = SpeciesCount.keySet();
		if(key.contains("Tair")){
			x = "1";
		}else{
			x = "0";
		}
		if(key.contains("Zea")){
			x = x +"\t" + "1";
		}else{
			x = x + "\t" + "0";
		}
		if(key.contains("Pea")){
			x = x +"\t" + "1";
		}else{
			x = x + "\t" + "0";
		}
		if(key.contains("Chlamy")){
			x = x +"\t" + "1";
		}else{
			x = x + "\t" + "0";
		}
		
		if(key.contains("Ehux")){
			x = x +"\t" + "1";
		}else{
			x = x + "\t" + "0";
		}
		if(key.contains("Br")){
			x = x +"\t" + "1";
		}else{
			x = x + "\t" + "0";
		}
		return x;
				
	}
	
	public HashMap<String,Integer> getSpeciesCount(){
		return this.SpeciesCount;
	}
	
	public String getSpeciesCode(){
		return SpeciesCode;
	}
	
	public THashSet<Node> getClique(){
		return C;
	}
	
}
