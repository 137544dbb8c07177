/*
 * Holds the inputs of one clique-search task as a Callable that yields a list of node sets: a
 * graph, the candidate set P, the clique set R, the excluded set X and a minimum clique size.
 */
package pelmelix;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import util.Edge;
import util.Node;
import util.utils;

public class BKBoshCallable  implements Callable<LinkedList<HashSet<Node>>>{ 
	
	
	private Graph<Node, Edge> G ;
	private HashSet<Node> P = new HashSet<Node>();
	private HashSet<Node> X = new HashSet<Node>();
	private HashSet<Node> R = new HashSet<Node>();
	
	private BKBoschConcurrent BKB;
	private int min_clique_size;
		
	private utils u = new utils();
	
	
		
	/**
	 * Keeps the given sets by reference, so later changes by the caller show here.
	 */
	public BKBoshCallable (Graph<Node, Edge> H , HashSet<Node> p, HashSet<Node> r, HashSet<Node> x, int min_c){
		this.G=H;
		this.P = p;
		this.X=x;
		this.R = r;

		this.min_clique_size = min_c; 		
	}
	

	@Override
	public LinkedList<HashSet<Node>> call() throws Exception {
		LinkedList<HashSet<Node>> cliques = new LinkedList<HashSet<Node>>();	
	
		return null;
	}

}
