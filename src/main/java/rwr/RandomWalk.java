/*
 * Turns a JUNG undirected graph into a concurrent map from each vertex to its incident edges. It
 * then runs one ParallelRandomWalking walker per chunk of vertices, each on its own pool thread,
 * all sharing one barrier and one score map, and returns the node scores the walkers write.
 */
package rwr;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.Edge;
import util.Node;

public class RandomWalk {

	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph = new ConcurrentHashMap<Node, LinkedList<Edge>>(8, 0.9f, 1);

	private ConcurrentHashMap<Long, Double> Score = new ConcurrentHashMap<Long, Double>();

	private TIntObjectHashMap<Node> Id_Node_map;
	private LinkedList<Node> AllNodes = new LinkedList<Node>();
	private ConcurrentHashMap<Node, Double> Global_node_score;
	SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	int p = Runtime.getRuntime().availableProcessors();
	int stepsize;
	final CyclicBarrier barrier;
	ExecutorService es;

	public RandomWalk(UndirectedSparseGraph<Node, Edge> G) {

		// Ids follow the vertex iteration order, the same order used to fill AllNodes; the chunks
		// are cut from these ids.
		Id_Node_map = new TIntObjectHashMap<Node>();
		int id = 0;
		for (Node n : G.getVertices()) {
			Id_Node_map.put(id, n);
			id++;
		}

		HashMap<Node, LinkedList<Edge>> hm = new HashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		AllNodes.addAll(G.getVertices());

		for (Node n : AllNodes) {
			edges = new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}

		graph.putAll(hm);
		System.out.println("concurrent map has Node " + graph.keySet().size() + " and " + graph.values().size());
		hm = null;
		G = null;

		Score = new ConcurrentHashMap<Long, Double>();
		Global_node_score = new ConcurrentHashMap<Node, Double>();
		System.out.println("\nSet up the Cyclic barrier");
		// the genes are cut into one chunk a walker, and the barrier waits for every walker
		stepsize = (AllNodes.size() + p - 1) / p;
		p = (AllNodes.size() + stepsize - 1) / stepsize;
		barrier = new CyclicBarrier(p);
		// One thread per chunk lets every walker run at once; a walker queued behind a thread
		// blocked at the barrier would leave the barrier waiting forever.
		es = Executors.newFixedThreadPool(p);

	}

	public ConcurrentHashMap<Node, Double> runParallelRW(double cut_off, int itercut_off) {
		System.out.println("\nStarting Random Walking in Parallel method");
		int vertexcount = AllNodes.size();

		System.out.println("No of processors: " + p);
		LinkedList<Node> rootnodes = new LinkedList<Node>();

		System.out.println("vertex count " + vertexcount + "\nStep Size is " + stepsize);
		for (int i = 0; i < vertexcount; i = i + stepsize) {
			rootnodes = new LinkedList<Node>();
			System.out.println("Set from " + i + " to " + (i + stepsize));
			for (int j = i; j < (i + stepsize); j++) {

				if (j < vertexcount) {
					rootnodes.add(Id_Node_map.get(j));
				}

			}

			System.out.println("\n submitting thread at " + i + " rootnodes have " + rootnodes.size() + " members");
			es.execute(new ParallelRWRunnable(graph, Score, Global_node_score, cut_off, itercut_off, rootnodes, barrier));

		}

		System.out.println("All jobs submitted at " + ft.format(new Date().getTime()));
		// The pool is shut down here, so a second call on the same instance has its tasks
		// rejected. The empty loop spins until every walker has finished.
		es.shutdown();
		while (!es.isTerminated()) {
		}

		System.out.println("\nFinished all threads" + "at" + ft.format(new Date().getTime()));
		return Global_node_score;
	}

}
