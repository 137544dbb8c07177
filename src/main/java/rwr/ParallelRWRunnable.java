/*
 * Runs one walker as a pool task. The constructor only stores the shared graph, the two shared
 * score maps, the cut-offs, this walker's root nodes and the common barrier. run hands all of them
 * to a new ParallelRandomWalking and starts its walk on the pool thread.
 */
package rwr;

import java.util.LinkedList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import util.Edge;
import util.Node;

public class ParallelRWRunnable implements Runnable {

	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private ConcurrentHashMap<Long, Double> Score;
	private ConcurrentHashMap<Node, Double> Global_node_score;

	private final LinkedList<Node> Roots;
	private final double Cutoff;
	private final int Itercutoff;
	
	private final CyclicBarrier bar;

	public ParallelRWRunnable(ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<Long, Double> score, ConcurrentHashMap<Node, Double> global_node_score, double cut_off, int itercut_off, LinkedList<Node> rootnodes,CyclicBarrier barrier) {
		this.Graph = graph;
		this.Score = score;
		this.Global_node_score = global_node_score;
		this.Roots = rootnodes;
		this.Cutoff = cut_off;
		this.Itercutoff = itercut_off;
		this.bar=barrier;
	}

	public void run() {
		System.out.println("Inside parallelRW runnable");
		ParallelRandomWalking rwr1 = new ParallelRandomWalking(Graph, Score, Global_node_score, Cutoff, Itercutoff, Roots,
				bar);
		try {
			System.out.println("Starting walking inside runnable");
			rwr1.startwalking();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Catching the exception clears the interrupt flag, so it is set again for the pool
			// thread.
			Thread.currentThread().interrupt();
		} catch (BrokenBarrierException e) {
			// A walker that gets this exception returns before it writes any node scores.
			e.printStackTrace();
		}

	}

}
