/*
 * Finds maximal cliques of at least a minimum size by splitting the graph along a degeneracy
 * ordering. The constructor copies the JUNG graph into a concurrent map from each node to its
 * incident edges, then computes the ordering L from that map. MaxCliques turns each position of L
 * into a P, R, X triple and runs it as a BKBoshRunnable on a fixed pool. Once the pool is done,
 * getCliques groups nodes by the clique id stored in the shared Node_CliqueID map. ExtractPXRs
 * instead writes the triples as strings through PXRRunnable workers, in blocks of 1000 positions.
 */
package pelmelix;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import util.Edge;
import util.Node;

/**
 * This class implements methods of MaxClique finding
 *Use Degeneracy Orderings
 * */

public class MaxClique {

	/**
	 * Each node's incident edges; getNeighborNodes takes the neighbor as the endpoint that is not
	 * the node itself.
	 */
	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph;
	private ConcurrentHashMap<Node, Integer> Node_Score = new ConcurrentHashMap<Node, Integer>();
	private final HashMap<Node, Integer> Node_Degree =new HashMap<Node, Integer>();
	/**
	 * Passed to every BKBoshRunnable and read by getCliques only after the pool has terminated; a
	 * node maps to one id, so it lands in exactly one group.
	 */
	private ConcurrentHashMap<Node, Integer> Node_CliqueID =new ConcurrentHashMap<Node, Integer>();
	AtomicInteger currentid=new AtomicInteger(0);
	int min_clique_size;
	LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
	ConcurrentHashMap<Integer,Node> dlist;
	AtomicInteger Returnedid;
	private Stack<Node> L;
	int NumProcessors;

//constructor
	public MaxClique(UndirectedSparseGraph<Node, Edge> G, int minc, int NumP){
		graph=new ConcurrentHashMap<Node, LinkedList<Edge>>(8,.9f,1);
		//initialize all Node scores to zero
		for(Node v:G.getVertices()) {
			Node_Score.put(v, 0);
		}
		//initialize all Node degree
		for(Node v:G.getVertices()){
			Node_Degree.put(v, G.degree(v));
		}
		HashMap<Node, LinkedList<Edge>> hm = new HashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();		
		for(Node n: G.getVertices()){
			// A fresh list per node; reusing one list would give every node the same edge list.
			edges=new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}
		graph.putAll(hm);
		System.out.println("concurrent map has Node "+graph.keySet().size());
		hm=null;
		G=null;
		min_clique_size=minc;
		Returnedid=new AtomicInteger(0);
		NumProcessors=NumP;
		// Must run after graph is filled, since the ordering is computed from graph, not from G.
		L=findDegenerateList();
		
		
	}
	
	public LinkedList<THashSet<Node>> MaxCliques() throws IOException  {
		int listsize=L.size();
		System.out.println("List size "+listsize);
		THashSet<Node> P = new THashSet<Node>();
		THashSet<Node> X = new THashSet<Node>();
		THashSet<Node> R = new THashSet<Node>();
		THashSet<Node> Pcheck = new THashSet<Node>();
		THashSet<Node> Nofi =new THashSet<Node>();
		THashSet<Node> pre=new THashSet<Node>();
		THashSet<Node> post=new THashSet<Node>();
		THashSet<Node> indexnode=new THashSet<Node>();
		int processors = NumProcessors;
		System.out.println("No of processors: "+processors);
		ExecutorService es = Executors.newFixedThreadPool(processors);
		int k=0;
		// For position i, R holds only L[i], P holds its neighbors later in L and X holds its
		// neighbors earlier in L. Example: with L=[a,b,c,d], i=1 and b adjacent to a and d, this
		// gives pre={a}, post={c,d}, R={b}, P={d} and X={a}.
		for(int i=0;i<listsize;i++) {
			System.out.println("i "+i);
			pre=new THashSet<Node>();
			post=new THashSet<Node>();
			indexnode=new THashSet<Node>();
			// Rebuilding pre and post scans all of L for every i, so this loop is quadratic in the
			// number of nodes.
			for(int k2=0;k2<listsize;k2++) {
				if(k2<i) {
					pre.add(L.get(k2));
				}
				else if(k2>i) {
					post.add(L.get(k2));
				}
				else if(k2==i) {
					indexnode.add(L.get(k2));
				}
			}
			Nofi =new THashSet<Node>();
			P = new THashSet<Node>();
			X = new THashSet<Node>();
			Nofi.addAll(getNeighborNodes(L.get(i)));
			R=indexnode;
			P.addAll(Nofi);
			P.retainAll(post);
			
			X.addAll(Nofi);
			X.retainAll(pre);
			Pcheck = new THashSet<Node>();
			Pcheck.addAll(P);
			Pcheck.addAll(R);
			// Triples whose P and R together cannot reach min_clique_size nodes get no task; in
			// the example above Pcheck={b,d} has size 2.
			if(Pcheck.size()>=min_clique_size) {
				es.execute(new BKBoshRunnable(graph,P,R,X,Node_CliqueID,Node_Score,currentid,min_clique_size,Returnedid));
				System.out.println("j: "+i+" k: "+k);
				k++;
			}						
		}
		// shutdown lets queued tasks finish; the empty loop spins until every task has ended, and
		// only then are the clique ids read.
		es.shutdown();
		while (!es.isTerminated()) {
        }
		System.out.println("\nFinished all threads");
		return getCliques();
	}
	
	
	
	public ArrayList<String> ExtractPXRs() throws IOException {
		int listsize=L.size();
		System.out.println("List size "+listsize);
		dlist=new ConcurrentHashMap<Integer,Node>();
		for(int n=0;n<listsize;n++) {
			dlist.put(n, L.get(n));
		}
		// This pool is sized from the machine's processor count, not from NumProcessors.
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: "+processors);
		ExecutorService es = Executors.newFixedThreadPool(processors);
		int beg=0,end=0;
		// Blocks run 0 to 1000, 1000 to 2000 and so on; with 2500 nodes the last block asks for
		// 2000 to 3000, and PXR clamps end to 2500.
		for(int i=0;i<listsize;i=i+1000) {
			beg=i;
			end=i+1000;
			System.out.println("beg "+beg + " end "+end);
			es.execute(new PXRRunnable(graph,dlist,results,beg,end,min_clique_size));				
		}
		
		es.shutdown();
		while (!es.isTerminated()) {
        	
        }
		System.out.println("\nFinished all threads");
		
		// Rows come from the shared results queue in whatever order the workers added them.
		return getPXRs();
	}
	
	public ArrayList<String> getPXRs() {
		ArrayList<String> rows = new ArrayList<String>();
		rows.addAll(results);
		return rows;
	}
	
	/**
	 * Collects the endpoint opposite node on each incident edge; a node with no entry in graph
	 * gives a null edge list, and the loop throws NullPointerException.
	 */
	private Collection<? extends Node> getNeighborNodes(Node node) {
		THashSet<Node> nodes = new THashSet<Node>();
		LinkedList<Edge> edges = graph.get(node);
		for (Edge e : edges) {
			if (e.getSource().equals(node))
				nodes.add(e.getDest());
			else
				nodes.add(e.getSource());
		}
		return nodes;
	}

	/**
	 * Example: ids {a:1, b:1, c:2} with a minimum of 2 give one clique {a,b}; c alone is dropped.
	 */
	public LinkedList<THashSet<Node>> getCliques() {
		LinkedList<THashSet<Node>> Cliques = new LinkedList<THashSet<Node>>();
		HashMap<Integer, THashSet<Node>> FinalCliqueMap = new HashMap<Integer, THashSet<Node>>();
		int id = 0;
		for (Node n : Node_CliqueID.keySet()) {
			THashSet<Node> cliqueset = new THashSet<Node>();
			id = Node_CliqueID.get(n);
			if (FinalCliqueMap.containsKey(id)) {
				cliqueset = FinalCliqueMap.get(id);
				cliqueset.add(n);
				FinalCliqueMap.replace(id, cliqueset);
			} else {
				cliqueset.add(n);
				FinalCliqueMap.put(id, cliqueset);
			}
		}
		for (Integer i : FinalCliqueMap.keySet()) {
			if (FinalCliqueMap.get(i).size() >= min_clique_size) {
				Cliques.add(FinalCliqueMap.get(i));
			}
		}
		return Cliques;
	}
	
	/*
	 * Utility method to find the degenerate list L
	 * */
	public Stack<Node> findDegenerateList() {
		// Repeatedly removes a node of smallest remaining degree, using buckets of nodes by degree
		// in D and current degrees in Dv, and pushes nodes in removal order, so L.get(0) is the
		// first one removed.
		Stack<Node> L=new Stack<Node>();
		TObjectIntHashMap<Node> Dv=new TObjectIntHashMap<Node>();
		int maxdegree=0;
		Collection<Node> vertices = graph.keySet();
		for(Node v:vertices) {
			int v_degree=graph.get(v).size();
			if(v_degree>maxdegree) {
				maxdegree=v_degree;
			}
			Dv.put(v, v_degree);
		}
		HashMap<Integer,LinkedList<Node>> D=new HashMap<Integer,LinkedList<Node>>();
		LinkedList<Node> list = new LinkedList<Node>();
		for(Node v:Dv.keySet()) {
			int v_degree=Dv.get(v);
			if(!D.containsKey(v_degree)) {
				list=new LinkedList<Node>();
			}
			else {
				list=D.get(v_degree);
			}
			list.add(v);
			D.put(v_degree, list);
		}
		int k=0;
		int n=vertices.size();
		// Each of the n rounds removes one node; Dindex scans upward from 0 to the lowest
		// non-empty bucket, stopping at maxdegree.
		for(int i=1;i<=n;i++) {
			int Dindex=0;
			while(!D.containsKey(Dindex) && (Dindex<maxdegree))
				Dindex++;
			if(Dindex>k) {
				k=Dindex;
			}
			list=D.get(Dindex);
			Node selvertex=list.getFirst();
			L.push(selvertex);
			list.removeFirst();
			if(list.size()!=0)
				D.put(Dindex, list);
			else
				D.remove(Dindex);
			Dv.remove(selvertex);
			LinkedList<Node> oldlist = new LinkedList<Node>();
			LinkedList<Node> newlist = new LinkedList<Node>();
			// Each neighbor still in Dv moves down one bucket; nodes already removed are skipped,
			// so degrees count only remaining neighbors.
			for(Node neigh:getNeighborNodes(selvertex)) {
				if(Dv.contains(neigh)) {
					int source=Dv.get(neigh);
					oldlist=D.get(source);
					oldlist.remove(neigh);
					if(oldlist.size()>0)
						D.put(source, oldlist);
					else
						D.remove(source);				
					int target=source-1;
					if(D.containsKey(target))
						newlist=D.get(target);
					else
						newlist=new LinkedList<Node>();
					newlist.add(neigh);
					D.put(target, newlist);
					Dv.put(neigh, Dv.get(neigh)-1);
				}
				
			}
		}
		return L;
	}

}
