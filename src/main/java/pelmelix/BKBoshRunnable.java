/*
 * Runs one Bron-Kerbosch search with Tomita pivoting over a given P, R and X as a thread task.
 * Each run builds its own BKBoschConcurrent, but the adjacency map, the node-to-clique and
 * node-to-score maps and the clique ID counter are the caller's objects, shared by every task
 * built with them.
 */
package pelmelix;

import gnu.trove.set.hash.THashSet;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import util.Edge;
import util.Node;
import util.utils;

public class BKBoshRunnable implements Runnable{
	
	private THashSet<Node> P;
	private THashSet<Node> X;
	private THashSet<Node> R;
	
	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph;
	private ConcurrentHashMap<Node,Integer> node_cliqueID ;
	private ConcurrentHashMap<Node,Integer> node_score ;
	
	private AtomicInteger current ;
	private AtomicInteger returned;
	int min_c;
		
	private utils u = new utils();
	
	public BKBoshRunnable (ConcurrentHashMap<Node, LinkedList<Edge>> G,
									THashSet<Node> p,
									THashSet<Node> r,
									THashSet<Node> x,									
									ConcurrentHashMap<Node,Integer> node_CliqueID,
									ConcurrentHashMap<Node,Integer> node_Score, 
									AtomicInteger currentid, int minc, AtomicInteger Returned){
		this.P=p;
		this.X=x;
		this.R = r; 
		graph = G;
		this.node_cliqueID=node_CliqueID;
		this.node_score = node_Score;
		this.current = currentid; 
		returned = Returned;
		min_c = minc;
	}
	
	
	
	@Override
	public void run() {	
		BKBoschConcurrent BKB =  new BKBoschConcurrent (graph, node_cliqueID,node_score,current, min_c); 
		// The search removes nodes from P and adds them to X as it goes, so these sets are used up
		// and each task needs its own.
		BKB.BronKerboschTomita(this.P, this.R, this.X);
		// Counts finished searches across every task sharing this counter, then prints the new
		// total.
		int retcount =returned.incrementAndGet();
		System.out.println("returned: "+retcount );
		
		
	}

}
