/*
 * Computes random walk with restart scores around a fixed root set on one thread and tallies them.
 * PageRankwithPriors grows an index outward from the roots for K steps and builds a symmetric,
 * row-normalised weight matrix from the collected edges. It then repeatedly spreads scores, mixes
 * them with the roots' start scores and rescales, until the squared change drops to the threshold
 * or the loop limit is hit. The final scores are rounded and counted into the shared pop_global
 * map under the configured root-set size.
 */
package rwr;

import cern.colt.matrix.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.jet.math.Functions;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.jblas.DoubleMatrix;

import util.Edge;
import util.Node;
import util.utils;

public class RWStats {

	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;

	/**
	 * For each root-set size, maps each rounded score value to the number of entries that had it.
	 */
	private ConcurrentHashMap<Integer, TDoubleIntHashMap> pop_global;

	private final double norm_threshold;
	private final int itercutoff;

	private final THashSet<Node> rootNodes;
	private int cliquesize;

	/**
	 * Fixing the US locale keeps the decimal separator a dot, which Double.valueOf needs when the
	 * formatted text is parsed back.
	 */
	private final DecimalFormat df = new DecimalFormat("###.####", DecimalFormatSymbols.getInstance(Locale.US));

	utils u = new utils();

	public RWStats(ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<Integer, TDoubleIntHashMap> popGlobal, double cutoff, int iterCutoff, THashSet<Node> roots, int rootsetSize) {

		Graph = graph;
		norm_threshold = cutoff;
		itercutoff = iterCutoff;
		rootNodes = roots;
		cliquesize = rootsetSize;
		pop_global = popGlobal;

	}

	/**
	 * K is the number of expansion steps; with K of 0 nothing is indexed and the matrix has size
	 * zero.
	 */
	public void PageRankwithPriors(int K) {

		TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();

		LinkedList<Edge> Alledges = new LinkedList<Edge>();

		LinkedList<Edge> edges = new LinkedList<Edge>();

		THashSet<Node> sourcenodes = new THashSet<Node>();

		sourcenodes.addAll(rootNodes);

		THashSet<Node> newnodes = new THashSet<Node>();

		int v = 0;

		// expand the root set by K steps
		for (int k = 0; k < K; k++) {
			newnodes = new THashSet<Node>();
			Iterator<Node> itr = sourcenodes.iterator();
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
								newnodes.add(e.getDest());
								v++;
							}
						} else {
							if (!Node_int_Map.contains(e.getSource())) {
								Node_int_Map.put(e.getSource(), v);
								newnodes.add(e.getSource());

								v++;
							}
						}

					}

				} else {
					System.out.println("Graph does not contains key " + key.getName());
				}
			}
			// After each step, the sources are the earlier non-root sources plus the nodes first
			// found in this step. From the second step on, the roots are not expanded again, but
			// earlier sources are, which repeats their edges in Alledges.
			sourcenodes.addAll(newnodes);
			sourcenodes.removeAll(rootNodes);
		}

		// Nodes first found in the last step are indexed, but their own edges are not collected,
		// so they connect only to nodes found earlier.
		int dim = Node_int_Map.keySet().size();

		System.out.println("Dim " + dim);

		SparseDoubleMatrix2D Adj = new SparseDoubleMatrix2D(dim, dim);

		// set overwrites, so an edge collected more than once still holds one weight in each
		// direction.
		for (Edge e : Alledges) {
			Adj.set(Node_int_Map.get(e.getDest()), Node_int_Map.get(e.getSource()), e.getlength());
			Adj.set(Node_int_Map.get(e.getSource()), Node_int_Map.get(e.getDest()), e.getlength());
		}

		for (int i = 0; i < dim; i++) {
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
		}

		SparseDoubleMatrix1D p_old = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new = new SparseDoubleMatrix1D(dim);

		int normsize = 0;
		for (Node r : rootNodes) {
			if (Node_int_Map.containsKey(r)) {
				p_old.set(Node_int_Map.get(r), 1);
				normsize++;
			}
		}

		// Every indexed root starts at one over the root count; for example, 4 roots give 0.25
		// each. This vector is kept as the prior.
		p_old.assign(Functions.div(normsize));
		SparseDoubleMatrix1D p_start = (SparseDoubleMatrix1D) p_old.copy(); // the prior scores

		int loops = 0;

		// The test is the plain sum of squared differences, with no square root. On the first test
		// p_new is zero, so with 4 roots the value is 4 × 0.0625 = 0.25. At most itercutoff passes
		// run.
		while (p_new.aggregate(p_old, Functions.plus, Functions.chain(Functions.square, Functions.minus)) > norm_threshold && loops < itercutoff) {
			// The first pass keeps p_old as the prior vector.
			if (loops != 0) {
				p_old = (SparseDoubleMatrix1D) p_new.copy();
			}
			// spread the scores over the neighbours, mix them with the prior scores, then normalise to sum 1
			Adj.zMult(p_old, p_new, 1, 0, true);
			// The two weights add up to 0.99, so the rescale below is what brings the sum back to
			// 1.
			p_new.assign(Functions.mult(0.66));
			p_new.assign(p_start, Functions.plusMult(0.33));
			p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity)));
			loops++;
		}

		Update_Results(p_new, cliquesize);

	}

	/**
	 * Returns the endpoint of e that is not node; if node is neither endpoint, the source is
	 * returned.
	 */
	public Node getOpposite(Node node, Edge e) {
		if (e.getSource().equals(node)) {
			return e.getDest();
		} else {
			return e.getSource();
		}
	}

	/**
	 * Collects both endpoints of every edge; duplicates fold into the set.
	 */
	private THashSet<Node> getNodes(THashSet<Edge> kstepEdges) {

		THashSet<Node> nodes = new THashSet<Node>();

		for (Edge e : kstepEdges) {
			if (!nodes.contains(e.getSource())) {
				nodes.add(e.getSource());
			}
			if (!nodes.contains(e.getDest())) {
				nodes.add(e.getDest());
			}
		}

		return nodes;

	}

	/**
	 * For each given node, lists the edges that have it as either endpoint, scanning all edges
	 * once per node; a node with none gets an empty list.
	 */
	private THashMap<Node, LinkedList<Edge>> getIncidentEdges(THashSet<Node> rootNodes, THashSet<Edge> kstepEdges) {
		THashMap<Node, LinkedList<Edge>> edgemap = new THashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		for (Node n : rootNodes) {
			edges = new LinkedList<Edge>();
			for (Edge e : kstepEdges) {
				if (e.getSource().equals(n) || e.getDest().equals(n)) {
					edges.add(e);
				}
			}

			edgemap.put(n, edges);
		}

		return edgemap;
	}

	/**
	 * Returns every endpoint of every edge in all the lists.
	 */
	private THashSet<Node> getEndNodes(THashMap<Node, LinkedList<Edge>> edges_l) {

		THashSet<Node> nodes = new THashSet<Node>();

		for (LinkedList<Edge> e : edges_l.values()) {
			for (Edge ed : e) {
				nodes.add(ed.getDest());
				nodes.add(ed.getSource());
			}
		}

		return nodes;
	}

	// counts how often each rounded score value occurs for this clique size
	private synchronized void Update_Results(SparseDoubleMatrix1D p_new, Integer cliquesize) {
		// Both branches count the same way; this one adds to the map already kept for the size.
		// Each entry is formatted to at most four decimals and parsed back, so 0.123456 becomes
		// 0.1235, and zero entries are counted under 0.0.
		if (pop_global.containsKey(cliquesize)) {
			TDoubleIntHashMap pop_global_current = pop_global.get(cliquesize);
			int target = 0;
			Double current = new Double(0.0);
			for (int i = 0; i < p_new.size(); i++) {
				target = 0;
				current = Double.valueOf(df.format(p_new.get(i)));
				if (pop_global_current.containsKey(current)) {
					target = pop_global_current.get(current);
					target++;
					pop_global_current.put(current, target);
				} else {
					pop_global_current.put(current, 1);
				}
			}

			pop_global.replace(cliquesize, pop_global_current);
		} else {
			TDoubleIntHashMap pop_global_current = new TDoubleIntHashMap();
			int target = 0;
			Double current = new Double(0.0);
			for (int i = 0; i < p_new.size(); i++) {
				target = 0;
				current = Double.valueOf(df.format(p_new.get(i)));
				if (pop_global_current.containsKey(current)) {
					target = pop_global_current.get(current);
					target++;
					pop_global_current.put(current, target);
				} else {
					pop_global_current.put(current, 1);
				}
			}

			pop_global.put(cliquesize, pop_global_current);
		}

	}

	/**
	 * Returns a new, empty map on every call.
	 */
	public THashMap<String, String> getResults() {
		THashMap<String, String> results = new THashMap<String, String>();

		return results;
	}

	/**
	 * The matrix is sized by the number of keys in graph, and each edge sets only the cell at the
	 * dest row and source column, so node_Map indices must lie below that count.
	 */
	public DoubleMatrix CreateMatrix(HashMap<Node, LinkedList<Edge>> graph, TObjectIntHashMap<Node> node_Map) {
		int nvertices = graph.keySet().size();
		DoubleMatrix ADJ = DoubleMatrix.zeros(nvertices, nvertices);
		for (Node n : graph.keySet()) {
			for (Edge e : graph.get(n)) {
				ADJ.put(node_Map.get(e.getDest()), node_Map.get(e.getSource()), e.getlength());
			}
		}
		return ADJ;
	}

}
