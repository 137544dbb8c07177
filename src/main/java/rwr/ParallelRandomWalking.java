/*
 * Runs a random walk for one group of root nodes, in step with the other walkers that share its
 * barrier. startwalking indexes the roots and their direct neighbours and builds a symmetric
 * weight matrix over them. It then spreads scores repeatedly until the summed change of all
 * walkers falls to the cut-off or the loop limit is reached. Each walker stores its squared change
 * under its thread id in the shared score map. Every walker must pass the barrier the same number
 * of times, which holds because all of them decide from the same stored scores.
 */
package rwr;

import cern.colt.matrix.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.jet.math.Functions;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import util.Edge;
import util.Node;
import util.utils;

public class ParallelRandomWalking {

	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private ConcurrentHashMap<Long, Double> Global_Score;
	private ConcurrentHashMap<Node, Double> Global_Node_Score;

	private final LinkedList<Node> Roots;
	private final double Cutoff;
	private final int Itercutoff;
	utils u = new utils();
	private final CyclicBarrier barrier;
	SimpleDateFormat ft = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");

	public ParallelRandomWalking(ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<Long, Double> score, ConcurrentHashMap<Node, Double> global_node_score, double cut_off, int itercut_off, LinkedList<Node> rootnodes,
			CyclicBarrier bar) {
		this.Graph = graph;
		this.Global_Score = score;
		this.Global_Node_Score = global_node_score;
		this.Roots = rootnodes;
		this.Cutoff = cut_off;
		this.Itercutoff = itercut_off;
		this.barrier=bar;
	}

	public void startwalking() throws InterruptedException, BrokenBarrierException {
		Long thread_id = Thread.currentThread().getId();
		TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();
		LinkedList<Edge> Alledges = new LinkedList<Edge>();
		LinkedList<Edge> edges = new LinkedList<Edge>();

		int v = 0;
		System.out.println("inside walking on thread " + thread_id);

		// Indices run from 0 in order of first sighting, so dim is the number of roots found in
		// the graph plus their distinct neighbours. Only edges that touch a root are collected, so
		// neighbours get no edges among themselves.
		Iterator<Node> itr = Roots.iterator();
		while (itr.hasNext()) {
			Node key = itr.next();
			if (Graph.containsKey(key)) {
				if (!Node_int_Map.contains(key)) {
					Node_int_Map.put(key, v);
					v++;
				}
				edges = Graph.get(key);
				Alledges.addAll(edges);
				for (Edge e : edges) {
					if (e.getSource().equals(key)) {
						if (!Node_int_Map.contains(e.getDest())) {
							Node_int_Map.put(e.getDest(), v);
							v++;
						}
					} else {
						if (!Node_int_Map.contains(e.getSource())) {
							Node_int_Map.put(e.getSource(), v);
							v++;
						}
					}

				}
			} else {
				System.out.println("Graph does not contains key " + key.getName());
			}
		}
		int dim = Node_int_Map.keySet().size();
		System.out.println("Dim of matrix " + dim + " in thread " + thread_id);
		SparseDoubleMatrix2D Adj = new SparseDoubleMatrix2D(dim, dim);
		System.out.println("Thread " + thread_id + " has " + Alledges.size() + " edges");

		// Both directions get the edge length, and set overwrites, so an edge listed under two
		// roots still counts once.
		for (Edge e : Alledges) {
			Adj.set(Node_int_Map.get(e.getDest()), Node_int_Map.get(e.getSource()), e.getlength());
			Adj.set(Node_int_Map.get(e.getSource()), Node_int_Map.get(e.getDest()), e.getlength());

		}
		// Dividing each row by its sum makes every row sum to 1; for example, weights 2 and 6
		// become 0.25 and 0.75.
		for (int i = 0; i < dim; i++) {
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
		}
		SparseDoubleMatrix1D p_old = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new = new SparseDoubleMatrix1D(dim);
		for (Node r : Roots) {
			if(Node_int_Map.containsKey(r)){
			p_old.set(Node_int_Map.get(r), 1);
			}
		}

		// Each root starts at one over the node count of the whole graph, not of this walker. When
		// the walkers' roots cover the graph, the start values of all walkers sum to 1; for
		// example, 12 nodes give every root 1/12.
		p_old.assign(Functions.div(Graph.keySet().size()));
		double score;
		int loops;

		System.out.println("******* the loops starts********");
		loops = 0;
		// p_new is still all zero here, so the first stored score is the sum of the squared start
		// values; for example, 3 roots of 1/12 give 3/144.
		score = p_new.aggregate(p_old, Functions.plus, Functions.chain(Functions.square, Functions.minus));
		Global_Score.put(thread_id, score);
		System.out.println("Global_Score updated in thread " + thread_id + " for loop " + loops);

		System.out.println("Thread " + thread_id + " started waiting for loop " + loops + " at " + ft.format(new Date().getTime()));
		Thread.sleep((int) (100 * Math.random()));
		barrier.await();
		System.out.println("Thread " + thread_id + " ended waiting for loop " + loops + " at " + ft.format(new Date().getTime()));
		loops++;
		// every walker checks the combined score of all walkers
		while (Continue(loops)) {
			System.out.println("Inside while " + loops + " in thread " + thread_id + " at " + ft.format(new Date().getTime()));

			// In the first pass, p_old still holds the start vector.
			if (loops > 1) {
				p_old = (SparseDoubleMatrix1D) p_new.copy();
			}
			System.out.println(thread_id + " mult started at loop " + loops);

			Adj.zMult(p_old, p_new, 1, 0, true);// the transposed, column-stochastic matrix spreads each score over its neighbours
			System.out.println(thread_id + " mult ended at loop " + loops);

			// Scales the new vector so that its entries sum to 1.
			p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity)));
			score = p_new.aggregate(p_old, Functions.plus, Functions.chain(Functions.square, Functions.minus));
			System.out.println("Thread " + thread_id + " started waiting for loop " + loops + " at " + ft.format(new Date().getTime()));
			// The sum of squared differences between the new and the previous vector replaces this
			// thread's score from the last pass.
			Global_Score.put(thread_id, score);
			System.out.println("Global_Score updated in thread " + thread_id + " for loop " + loops);
			Thread.sleep((int) (100 * Math.random()));

			barrier.await();
			System.out.println("Thread " + thread_id + " ended waiting for loop " + loops + " at " + ft.format(new Date().getTime()));

			loops++;
		}

		System.out.println("Thread " + thread_id + " started waiting for loop " + loops + " at " + ft.format(new Date().getTime()));
		
		System.out.println("Thread " + thread_id + " ended waiting after loop " + loops + " at " + ft.format(new Date().getTime()));

		// A node that is a neighbour in several walkers keeps the value of whichever walker writes
		// it last.
		Update_Global_Node_Score(Node_int_Map, p_new);
		System.out.println("Global_Node_Scores updated in thread " + thread_id + " and returned at " + ft.format(new Date().getTime()));

	}

	private void Update_Global_Node_Score(TObjectIntHashMap<Node> node_int_Map, SparseDoubleMatrix1D p_new) {

		for (Node n : node_int_Map.keySet()) {
			Global_Node_Score.put(n, p_new.get(node_int_Map.get(n)));
		}

	}

	// all walkers decide on the same combined score: none stores its next score before all have read this one
	private boolean Continue(int loops) throws InterruptedException, BrokenBarrierException {
		// Global_Score is read only after the preceding barrier has passed, so it holds the
		// current score of every walker.
		boolean go = EstimateScore() > Cutoff && loops < Itercutoff;
		barrier.await();
		return go;
	}

	/**
	 * Returns the square root of the summed squared changes of all walkers; for example, stored
	 * 0.03 and 0.01 give 0.2.
	 */
	private double EstimateScore() {

		double sum = 0;
		for (Long id : Global_Score.keySet()) {
			sum += Global_Score.get(id);
		}
		return Math.sqrt(sum);
	}

}
