package pelmelix;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import util.Edge;
import util.Node;
import util.SetOperations;
import util.utils;

/**
 * Maximum Clique Enumeration using Bron-Kerbosch. </br>
 * CliqueID,NodeScore . 
 * RepresentativeClique - a clique with the highest score estimate.  
 */
public class BKBoschConcurrent { 
	
	/**
	 * Adjacency map from each node to its incident edges. It is shared with the other instances
	 * built on it and is only read here.
	 */
	private final ConcurrentHashMap<Node, LinkedList<Edge>>  G;//Concurrent Maps
	/**
	 * Node_Score and Node_CliqueID are shared. They hold, for each node, the best score of any
	 * reported clique containing it and that clique's id. Node_Score needs an entry for every node
	 * that can be reported, because ReportR unboxes get(n).
	 */
	private ConcurrentHashMap<Node, Integer> Node_Score;
	private ConcurrentHashMap<Node,Integer>  Node_CliqueID;
	private LinkedList<THashSet<Node>> RepCliques;	
	
		
	//utils 
	private int min_clique_size;
	private SetOperations<Node> set = new SetOperations<Node>();
	private AtomicInteger cliquecurrentid; // counter for the current global clique ID, one for all threads. 
	utils u = new utils();
	
	public  BKBoschConcurrent(ConcurrentHashMap<Node, LinkedList<Edge>>  graph, 
									ConcurrentHashMap<Node, Integer> node_CliqueID,
									ConcurrentHashMap<Node, Integer> node_Score,
									AtomicInteger currentid, 
									int minc) {
		cliquecurrentid = currentid; 
		G = graph;
		Node_CliqueID =  node_CliqueID;
		Node_Score =node_Score;
		RepCliques = new LinkedList<THashSet<Node>>();
		min_clique_size = minc;

		}
	
	
	
	
	/**
	 * Bron-Kerbosch with Tomita's Pivot selection algorithm. Reported cliques are recorded 
	 * through {@code ReportR}. </br> 
	 *  
	 * @param P Set of Candidate nodes. 
	 * @param R Set of Nodes in current clique. 
	 * @param X Set of Nodes we have to exclude from last and subsequent iterations. 
	 */
	public void BronKerboschTomita (THashSet<Node> P , THashSet<Node> R , THashSet<Node> X){
		// Same pruning as in BKBosch: a branch whose |P ∪ R| is below min_clique_size cannot yield
		// a large enough clique.
		boolean pass = Size_Check(P,R,min_clique_size);
		if (!pass)
			return;
		//if P and X are both empty 
		if (set.union(P, X).isEmpty()){//report it
			// With no candidates and no excluded nodes, R cannot be extended, so it is maximal.
			ReportR(R);
			return;
		} 
		// If P is empty but X is not, R extends to a clique already covered, so nothing is
		// reported.
		if (!P.isEmpty()){
				THashSet<Node> toms = getTomitaCandidates(P,X);			
				THashMap<Node,LinkedList<Node>> Neighborsoftoms = getNeighborNodes(toms);
				for (Node v : Neighborsoftoms.keySet()){	
					THashSet<Node> curv =  new THashSet<Node>();//{v}
					curv.add(v);
					THashSet<Node> neighs = new THashSet<Node>();
					neighs.addAll(Neighborsoftoms.get(v)); // N(v)
					THashSet<Node> Pnew = set.intersect(P, neighs); //P intersect N(v)
					THashSet<Node> Rnew = set.union(R, curv); // R,v
					THashSet<Node> Xnew = set.intersect(X, neighs); // X intersect N(V) 
					BronKerboschTomita(Pnew, Rnew, Xnew);					
					// P and X are changed in place, so the sets passed in by the caller are
					// altered after the call. Removing from P does not disturb the loop, because
					// the loop iterates the candidate map, not P.
					P.removeAll(curv);//P - {v}
					X.addAll(curv); //X.add(v)
				}		
			}	
	}
	
	
	
	
	private THashMap<Node, LinkedList<Node>> getNeighborNodes(THashSet<Node> toms) {
		THashMap<Node, LinkedList<Node>> node_map = new THashMap<Node,LinkedList<Node>>();
		for (Node t : toms){
			node_map.put(t, getNeighborNodes(t));
		}
		return node_map;
	}

	
	
	/**
	 * n must be a key of G, because G.get returns null for an unknown node. A self-loop yields n
	 * itself.
	 */
	private LinkedList<Node> getNeighborNodes(Node n) {
		LinkedList<Edge> edges = G.get(n);
		LinkedList<Node> nodes = new LinkedList<Node>();
		int size = edges.size();
		for (int i = 0 ; i< size ; i++){
			if (edges.get(i).getSource().equals(n))
				nodes.add(edges.get(i).getDest());
			else 
				nodes.add(edges.get(i).getSource());
		}
	
		return nodes;
	}
	


	/**
	 * Returns P \ N(pivot). P ∪ X must be non-empty for choosePivot.
	 */
	THashSet<Node> getTomitaCandidates(THashSet<Node> p1, THashSet<Node> x1) {
		THashSet<Node> p = set.CopySet(p1);
		THashSet<Node> x = set.CopySet(x1);
		Node pivot = choosePivot(p,x);
		THashSet<Node> pivotneighs = new THashSet<Node>();
		pivotneighs.addAll(getNeighborNodes(pivot));
		THashSet<Node> Pcopy = new THashSet<Node>();
		Pcopy.addAll(p1);
		THashSet<Node> tomitaset = set.difference(Pcopy, pivotneighs);
		return tomitaset;
	}


	// Picks the node of P U X with the most neighbors in P.
	private Node choosePivot(THashSet<Node> p, THashSet<Node> x) {
		THashSet<Node> pux = set.union(p, x);		
		Iterator<Node> piterator = pux.iterator();
		Node pivot = piterator.next();//get the first node in PUX			
		THashSet<Node> neighsofpivot =  new THashSet<Node>();//neighbors of u
		neighsofpivot.addAll(getNeighborNodes(pivot)); // N(u)	
		int score = set.intersect(p, neighsofpivot).size();// |P intersect N(u)|			
		THashSet<Node> neighsofv = new THashSet<Node>();
		// The iterator has already yielded the first node, so continuing it skips that node. The
		// strict > keeps the earliest node on ties.
		while (piterator.hasNext()){
			Node v = piterator.next();
			neighsofv = new THashSet<Node>();
			neighsofv.addAll(getNeighborNodes(v)); // neighs of v 
			THashSet<Node> pcopy = set.CopySet(p);
			THashSet<Node> neighsofvinp = set.intersect(pcopy, neighsofv);
			if (neighsofvinp.size() > score){
				pivot = v;
				score = neighsofvinp.size();
			}
		}

		return pivot;
	}

	
	/**
	 * Get the Degenerate List of nodes in the graph
	 * via Matula and Beck
	 * @return degnerate vertex order
	 */
	public Stack<Node> findDegenerateList() {
		// Same bucket procedure as in BKBosch, with degrees read as the size of each node's edge
		// list.
		Stack<Node>  L = new Stack<Node>();
		TObjectIntHashMap<Node> Dv =  new TObjectIntHashMap<Node>();
		int maxdegree = 0;
		Set<Node> vertices = G.keySet();
		for (Node v : vertices){
			int v_degree = G.get(v).size();
			if (v_degree > maxdegree)
				maxdegree = v_degree;
			Dv.put(v, v_degree);
		}//Dv vertex degree 
				

		HashMap<Integer,LinkedList<Node>> D = new HashMap<Integer,LinkedList<Node>> ();		
		LinkedList<Node> list = new LinkedList<Node>();
		for (Node v : Dv.keySet()){
			int v_degree = Dv.get(v);
			if (D.containsKey(v_degree)){
				list = D.get(v_degree);
			} else {
				list = new LinkedList<Node>();
			}
			list.add(v);
			D.put(v_degree,list);
		}//D degree -> vertices
		
		int k = 0; 
		int Dindex;
		int n = vertices.size();
		for (int i = 1; i <= n ; i++ ){
			//get i-th vertex v from partial degree list D, i.e the lowest order non empty list in D 
			Dindex = 0;
			// Remaining degrees never exceed maxdegree, so the scan stops at a non-empty bucket
			// while nodes remain.
			while (!D.containsKey(Dindex))
				if (Dindex < maxdegree)
					Dindex++;
				else
					break;

			if (Dindex > k)
				k = Dindex;
			list = D.get(Dindex);
			Node selvertex = list.getFirst();
			L.push(selvertex);
			list.removeFirst();				
			if (list.size() != 0)
				D.put(Dindex, list);
			else
				D.remove(Dindex);
			
			Dv.remove(selvertex);
			LinkedList<Node> oldlist = new LinkedList<Node>();
			LinkedList<Node> newlist = new LinkedList<Node>();
			for (Node neigh : getNeighborNodes(selvertex)){
				if (Dv.contains(neigh)){
					int source = Dv.get(neigh);
					oldlist	= D.get(source);
					oldlist.remove(neigh);

					if (oldlist.size() >0)
						D.put(source,oldlist);
					else
						D.remove(source);

					// Each remaining neighbour moves down one bucket. Example: from degree 5 to
					// degree 4.
					int target = source - 1;
					if (D.containsKey(target))
						newlist = D.get(target);
					else
						newlist = new LinkedList<Node>();
					newlist.add(neigh);
					D.put(target,newlist);
					Dv.put(neigh, Dv.get(neigh)-1);
				}
			}

		}//for i		

		return L;
	}//Get Degenerate List of nodes

	
	
	
	

	public boolean Size_Check (THashSet<Node> p, THashSet<Node> r, int min_clique_size){
		boolean pass = true;
		int PUR_size =set.union(p, r).size();
		if (PUR_size < min_clique_size){
			pass = false;
		}
		
		return pass;
	}
	
	
	
	/**
	 * The clique's score is the sum of its members' degrees. Example: degrees 3, 4 and 5 give 12.
	 */
	private int EstimateScore (THashSet<Node> set){
		int sum = 0; 
		for (Node n : set)
			sum += G.get(n).size();
		
		return sum;
	}
	
	
	/**
	 * Every call takes a new id, even when no node adopts it. A node keeps whichever reported
	 * clique has the highest score.
	 */
	public void ReportR (THashSet<Node> R){
		int score_R = EstimateScore(R);
		synchronized (Node_CliqueID) {// the maps are shared by every job's BKBoschConcurrent
		int index = cliquecurrentid.getAndIncrement();//x= x+1
		for (Node n : R){
			// The comparison is strict, so on equal scores the clique reported earlier keeps the
			// node.
			if(Node_Score.get(n) < score_R){
				Node_CliqueID.put(n, index);
				Node_Score.put(n,score_R);
			}
		}
		}
	}
	
	/**
	 * Groups nodes by the clique id they ended with. A group can be smaller than the reported
	 * clique. Example: clique 7 = {a,b,c,d}; if d went to a higher-scoring clique 9, group 7 is
	 * {a,b,c}, and with a minimum of 4 it is dropped.
	 */
	public void EstimateRepresentativeCliques (){
		THashSet<Integer> indices = new THashSet<Integer>();
		indices.addAll(Node_CliqueID.values());
		HashMap<Integer, THashSet<Node>>  FinalCliqueMap = new HashMap<Integer,THashSet<Node>>();
		for (Node v : Node_CliqueID.keySet()){
			int cliqueid = Node_CliqueID.get(v);
			if (FinalCliqueMap.containsKey(cliqueid)){
				THashSet<Node> cur = FinalCliqueMap.get(cliqueid);
				cur.add(v);
				FinalCliqueMap.put(cliqueid, cur);

			}else{
				THashSet<Node> newnode = new THashSet<Node>();
				newnode.add(v);
				FinalCliqueMap.put(cliqueid, newnode);
			}
		}//for node 
		
		// Results are appended to RepCliques, which is never cleared, so repeated calls add the
		// groups again.
		for (THashSet<Node> clique : FinalCliqueMap.values()){
			if (clique.size()  >= min_clique_size)
				RepCliques.add(clique);
		}
		
	}





	public LinkedList<THashSet<Node>> getRepresentativeCliques() {
		return RepCliques;
	}

	
	/**
	 * Every node of the given cliques needs an entry in Node_Score, because ReportR reads it.
	 */
	public LinkedList<THashSet<Node>> getRepresentativeCliques(LinkedList<THashSet<Node>> cliques) {
		for (THashSet<Node> cliq :  cliques)
			 ReportR(cliq);
		
		EstimateRepresentativeCliques();		 
		return getRepresentativeCliques();
	}


	/**
	 * Same grouping by final clique id, but without the size filter. A new map is built on each
	 * call.
	 */
	public HashMap<Integer, THashSet<Node>> getCliques() {
		HashMap<Integer , THashSet<Node>> FinalCliqueMap = new HashMap<Integer,THashSet<Node>>();
		int id = 0 ;
		for (Node n :  Node_CliqueID.keySet()){
			THashSet<Node> cliqueset = new THashSet<Node>();
			id = Node_CliqueID.get(n);
			if (FinalCliqueMap.containsKey(id)){
				cliqueset = FinalCliqueMap.get(id);
				cliqueset.add(n);
				FinalCliqueMap.replace(id, cliqueset);

			}else{
				cliqueset.add(n);
				FinalCliqueMap.put(id, cliqueset);
			}
		}
		return FinalCliqueMap;

	}
	
	
	
}
