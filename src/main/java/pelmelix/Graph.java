/*
 * Holds an undirected graph as a concurrent map from each vertex to the list of its incident
 * edges, copied once from a JUNG UndirectedSparseGraph. Neighbors are found by taking, for each
 * incident edge, the endpoint that is not the queried vertex. The k-step query widens a root set
 * round by round, and the getters hand out the stored edge lists and the live key set rather than
 * copies.
 */
package pelmelix;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;
import gnu.trove.set.hash.THashSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import util.EdgeFormat;

public class  Graph <V , E extends EdgeFormat<V>>{
/**
 * Initial capacity 8, load factor 0.9 and a concurrency level of 1.
 */
private final  ConcurrentHashMap<V, LinkedList<E>> graph  = new ConcurrentHashMap<V, LinkedList<E>>(8,0.9f,1);	
	
	
	public Graph(UndirectedSparseGraph<V, E> G) { 
		HashMap<V, LinkedList<E>> hm = new HashMap<V, LinkedList<E>>();
		LinkedList<E> edges = new LinkedList<E>();
		for (V n : G.getVertices()){
			edges = new LinkedList<E>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}
		graph.putAll(hm);
		System.out.println("concurrent map has Node " + graph.keySet().size());
		hm=null;
	}
	
	
	public LinkedList<V> getNeighborNodes(V n) {
		LinkedList<E> edges = graph.get(n);
		LinkedList<V> nodes = new LinkedList<V>();
		int size = edges.size();
		for (int i = 0 ; i< size ; i++){
			// An edge whose source is n contributes its destination; any other incident edge
			// contributes its source.
			if (edges.get(i).getSource().equals(n))
				nodes.add(edges.get(i).getDest());
			else 
				nodes.add(edges.get(i).getSource());
		}
	
		return nodes;
	}



	public Set<V> getVertices() {
		return graph.keySet();		
	}


	public int degree(V n) {
		return graph.get(n).size();
	}


	public LinkedList<E> getIncidentEdges(V n) {
		return graph.get(n);
	}


	public THashMap<V, LinkedList<E>> getIncidentEdges(THashSet<V> rootNodes) {
		THashMap<V,LinkedList<E>> Edges =new THashMap<V, LinkedList<E>>();
		for (V n : rootNodes){
			Edges.put(n, getIncidentEdges(n));
		}
		return Edges;
	}


	private HashSet<V> getEndNodes(HashSet<V> rootNodes) {
		HashSet<V> nodeset =  new HashSet<V>();	
		for (V n :  rootNodes){
			LinkedList<E> edgeset =  graph.get(n);
			for ( E e : edgeset){
				if (e.getSource().equals(n))
					nodeset.add(e.getDest());
				else
					nodeset.add(e.getSource()) ;

			}
		}
		return nodeset;
	}



	/**
	 *  For k > 0, the k-step neighborhood of the root nodes includes all edges that can be navigated to, in k steps, from them.
	 *  The root node set is extended with the nodes reached.
	 */
	public  synchronized THashSet<E> getkstepNeighbors(THashSet<V> rootnodes,  int K){
		THashSet<E> edges = new THashSet<E>();
		// Example on the path a-b-c with roots {a} and K=2: round one adds edge ab and the roots
		// become {a,b}; round two adds bc and the roots become {a,b,c}. A K of zero or less
		// returns no edges and leaves the roots unchanged, and roots missing from the map are
		// skipped.
		for (int k=0 ; k<K; k++ ){
			for (V n: rootnodes)						
				if (graph.containsKey(n))
					edges.addAll(graph.get(n));
			rootnodes.addAll(nodesinedges(edges));
		}
		return edges;
	}


	private Collection<? extends V> nodesinedges(THashSet<E> edges) {		
		THashSet<V> nodes = new THashSet<V>(); 
		for (E e : edges){
			nodes.add(e.getDest());
			nodes.add(e.getSource());
		}
		return nodes;
	}

	
	public synchronized THashMap<V, LinkedList<V>> getNeighborNodes(THashSet<V> toms) {
		THashMap<V, LinkedList<V>> node_map = new THashMap<V,LinkedList<V>>();
		for (V t : toms){
			node_map.put(t, getNeighborNodes(t));
		}
		return node_map;
	}
	
}
