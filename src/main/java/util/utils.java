/*
 * Builds weighted JUNG graphs of Node and Edge objects from tab-separated text rows, then filters,
 * copies and reshapes them into best-hit, hub-and-member and flow graphs. It also turns per-node
 * expression tables and flow-graph neighbour lists into per-query profiles, entropy, fold change
 * and gene-set enrichment text for reports. Most graph methods fill a fresh graph through copyNet,
 * while trimGraph, labelNodes and the defineNet variants that take a graph change and return the
 * object they receive. Text parsers split rows on tabs or spaces and read fixed columns, so a
 * short row throws ArrayIndexOutOfBoundsException and a non-numeric field throws
 * NumberFormatException. The only state the methods share is one DecimalFormat used to print
 * numbers.
 */
package util;

import cern.colt.list.DoubleArrayList;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.tdouble.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.tdouble.impl.SparseDoubleMatrix2D;
import cern.jet.stat.Descriptive;

import edu.uci.ics.jung.algorithms.shortestpath.BFSDistanceLabeler;
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseMultigraph;

import gnu.trove.iterator.TDoubleIterator;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import io.writeFile;

import java.awt.Color;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds stateless helpers apart from the shared number format, so one instance can serve a whole
 * run; the nested Expression class carries one query's combined expression profile and the members
 * that produced it.
 */
public class utils {
	Graph<Node, Edge> G;
	Graph<Node, Edge> G2;
	/**
	 * Prints at most three decimals and drops trailing zeros, so 0.5 prints as 0.5 and 12.3456 as
	 * 12.346; stickmembers, getFoldChange, ExtractMIfromExpression, ExtractSDfromExpression and
	 * formatEnrichmentResults all use it.
	 */
	private final DecimalFormat df = new DecimalFormat("###.###");

	/**
	 * Copies Net into a new undirected graph, deletes every edge whose two endpoints report the
	 * same species (ignoring case), then drops vertices left with no neighbour, so only links
	 * between species remain. Net itself is left unchanged, and the result shares its Node and
	 * Edge objects.
	 */
	public Graph<Node, Edge> RemoveParalogs(Graph<Node, Edge> Net) {
		Graph<Node, Edge> G = copyNet(Net,
				new UndirectedSparseGraph<Node, Edge>());

		Collection<Edge> ed = Net.getEdges();

		// Walking the edges of Net while removing from the copy G means the collection being
		// iterated is never modified.
		Iterator<Edge> it = ed.iterator();
		while (it.hasNext()) {
			Edge cur = it.next();
			if (cur.getSource().getSpecies()
					.equalsIgnoreCase((cur.getDest().getSpecies()))) {
				G.removeEdge(cur);
			}
		}

		// Orphans are removed after the edge pass because a vertex loses its last neighbour only
		// once its same-species edges are gone.
		G = RemoveOrphanNodes(G);

		return G;
	}

	/**
	 * Returns a copy without the vertices that have no neighbours; an empty graph gives an empty
	 * copy.
	 */
	private Graph<Node, Edge> RemoveOrphanNodes(Graph<Node, Edge> Net) {

		Graph<Node, Edge> G = copyNet(Net,
				new UndirectedSparseGraph<Node, Edge>());

		// Degrees are read from Net and removals go to the copy, so removal never disturbs this
		// loop.
		for (Node n : Net.getVertices()) {
			if (Net.getNeighborCount(n) == 0) {
				G.removeVertex(n);
			}
		}

		return G;
	}

	/**
	 * Adds each vertex and then each edge of Net1 to Net2 and returns Net2 itself, so callers may
	 * ignore the return value; the same Node and Edge objects end up in both graphs.
	 */
	public Graph<Node, Edge> copyNet(Graph<Node, Edge> Net1,
			Graph<Node, Edge> Net2) {

		// Vertices are added first so that isolated vertices survive the copy, not just those
		// touched by an edge.
		for (Node nod : Net1.getVertices()) {
			Net2.addVertex(nod);
		}

		// Each edge is attached to the endpoint pair Net1 reports, so the copy keeps Net1's
		// endpoints whatever the target graph's type.
		for (Edge edg : Net1.getEdges()) {
			Net2.addEdge(edg, Net1.getIncidentVertices(edg));
		}

		return Net2;
	}

	/**
	 * Same vertex-then-edge copy as copyNet for graphs keyed by String names with Integer edge
	 * objects.
	 */
	public Graph<String, Integer> copyNet2(Graph<String, Integer> Net1,
			Graph<String, Integer> Net2) {

		for (String nod : Net1.getVertices()) {
			Net2.addVertex(nod);
		}

		for (Integer edg : Net1.getEdges()) {
			Net2.addEdge(edg, Net1.getIncidentVertices(edg));
		}

		return Net2;
	}

	/**
	 * Builds a directed best-hit graph: for each vertex, every incident edge is seen with the
	 * vertex as source, and for each destination species only the longest edge is kept and added
	 * as vertex→neighbour. Example: node A with edges to B1 (length 5) and B2 (length 8) of one
	 * species and to C (length 3) of another yields A→B2 and A→C. An edge whose both endpoints
	 * keep each other as best hit appears in both directions.
	 */
	public DirectedSparseGraph<Node, Edge> createBestHitGraph(
			Graph<Node, Edge> ortho) {
		DirectedSparseGraph<Node, Edge> BHG = new DirectedSparseGraph<Node, Edge>();

		for (Node node : ortho.getVertices()) {
			HashMap<String, Edge> map = new HashMap<String, Edge>();
			for (Edge edge : ortho.getIncidentEdges(node)) {
				Edge new_edge;
				// Turning every edge to point away from the current node lets getDest() name the
				// neighbour, whose species is the grouping key; reversed edges are new Edge
				// objects of the same length.
				if (edge.getDest().equals(node)) {
					new_edge = new Edge(edge.getlength(), edge.getDest(),
							edge.getSource());
				} else {
					new_edge = edge;
				}
				if (!map.containsKey(new_edge.getDest().getSpecies())) {
					map.put(new_edge.getDest().getSpecies(), new_edge);
				} else if (map.get(new_edge.getDest().getSpecies()).getlength() < edge
						.getlength()) {
					// Reached only when the new edge is strictly longer than the one stored for
					// this species, so a tie keeps the edge seen first.
					map.put(new_edge.getDest().getSpecies(), new_edge);
				}
			}
			Collection<Edge> mapset = map.values();
			for (Edge ed : mapset) {
				// Both endpoints are added before the edge so addEdge always has its vertices;
				// adding a vertex that is already present changes nothing.
				BHG.addVertex(ed.getSource());
				BHG.addVertex(ed.getDest());
				BHG.addEdge(ed, ed.getSource(), ed.getDest());
			}
		}

		return BHG;
	}

	/**
	 * Linear scan that returns the first vertex whose name equals s ignoring case, or null when
	 * none does; getQueryList passes that null on unchanged.
	 */
	public Node FetchNode(String s, Graph<Node, Edge> G) {
		Node res = null;
		for (Node node : G.getVertices()) {
			if (node.getName().equalsIgnoreCase(s)) {
				res = node;
				break;
			}
		}
		return res;
	}

	/**
	 * Returns the edge with the greatest length, keeping the first one on ties, or null when G has
	 * no edges.
	 */
	public Edge longestEdge(Graph<Node, Edge> G) {
		Edge ed = null;
		Collection<Edge> el = G.getEdges();
		for (Edge e : el) {
			if (ed == null) {
				ed = e;
			} else {
				if (e.getlength() > ed.getlength()) {
					ed = e;
				}
			}
		}
		return ed;
	}

	/**
	 * Reads rows of source, destination, score and a second value separated by tabs, adds a fresh
	 * Edge per row with the score as its length, and records both numbers in an EdgeParams keyed
	 * by that Edge. The filled graph is then copied into a new UndirectedSparseGraph, which is
	 * returned together with the parameter map.
	 */
	public Net_Parameter defineNet(UndirectedSparseGraph<Node, Edge> Net,
			LinkedList<String> rows) {
		Iterator<String> it = rows.iterator();

		String cur_row;
		THashMap<Edge, EdgeParams> Edge_param = new THashMap<Edge, EdgeParams>();

		while (it.hasNext()) {
			cur_row = it.next();
			String[] arr = cur_row.split("\t");

			Node src = new Node(arr[0]);
			Node des = new Node(arr[1]);

			Net.addVertex(src);
			Net.addVertex(des);

			// The score is parsed twice, as Float for the edge length and as Double for
			// EdgeParams, so both hold the value of column three.
			Edge e = new Edge(new Float(arr[2]), src, des);
			Net.addEdge(e, src, des);

			// A row with fewer than four fields throws ArrayIndexOutOfBoundsException here, after
			// its edge has already been added to Net.
			EdgeParams ep = new EdgeParams(e, new Double(arr[2]), new Double(
					arr[3]));
			Edge_param.put(e, ep);
		}

		UndirectedSparseGraph<Node, Edge> Net2 = new UndirectedSparseGraph<Node, Edge>();
		// The cast holds because copyNet returns the very graph passed in as its second argument.
		Net2 = (UndirectedSparseGraph<Node, Edge>) copyNet(Net, Net2);
		// Only the local reference is cleared; the caller's graph keeps every vertex and edge
		// added above.
		Net = null;

		return new Net_Parameter(Net2, Edge_param);
	}

	/**
	 * Same parsing as the first defineNet, but returns the caller's graph itself together with the
	 * parameter map instead of a copy.
	 */
	public Undirected_Net_Parameter defineNet2(
			UndirectedSparseGraph<Node, Edge> Net, LinkedList<String> rows) {

		Iterator<String> it = rows.iterator();

		String cur_row;
		THashMap<Edge, EdgeParams> edge_param = new THashMap<Edge, EdgeParams>();

		while (it.hasNext()) {
			cur_row = it.next();
			String[] arr = cur_row.split("\t");

			Node src = new Node(arr[0]);
			Node des = new Node(arr[1]);

			Net.addVertex(src);
			Net.addVertex(des);

			Edge e = new Edge(new Float(arr[2]), src, des);
			Net.addEdge(e, src, des);

			edge_param.put(e, new EdgeParams(e, Double.parseDouble(arr[2]),
					Double.parseDouble(arr[3])));
		}

		return new Undirected_Net_Parameter(Net, edge_param);
	}

	/**
	 * Extends Net from tab rows, keeping a row only when its score passes compareValues against
	 * threshold and its two names differ, which keeps self-loops out. When the pair is already
	 * joined, the stored edge is swapped for a new one if the new score is at least as large.
	 * Example: stored length 0.7 and a row scoring 0.7 replace the edge with an equal one, while a
	 * row scoring 0.5 leaves it in place.
	 */
	public UndirectedSparseGraph<Node, Edge> defineNet(
			UndirectedSparseGraph<Node, Edge> Net, LinkedList<String> rows,
			float threshold, String Comparetype) {
		Iterator<String> it = rows.iterator();

		String cur_row;

		int i = -1;
		int r = 0;

		while (it.hasNext()) {
			i = i + 1;
			cur_row = it.next();
			String[] arr = cur_row.split("\t");

			// Float.valueOf throws NumberFormatException on a non-numeric score, and any row with
			// fewer than three fields stops the whole parse.
			if (compareValues(Float.valueOf(arr[2]), threshold, Comparetype)
					&& !arr[0].equals(arr[1])) {

				Node src = new Node(arr[0]);
				Node des = new Node(arr[1]);

				// The four branches cover both, only source, only destination or neither endpoint
				// present; each adds the missing vertices before the edge is added.
				if (Net.containsVertex(src) && Net.containsVertex(des)) {
					// getEdge scans the incident edges of des for one touching src and ignores
					// direction, so a pair stored as des–src is found too.
					if (getEdge(src, des, Net) != null) {
						Edge e = getEdge(src, des, Net);
						// GREATERTHAN is inclusive in compareValues, so an equal score also
						// replaces the stored edge; the length is narrowed to float before
						// comparing.
						if (compareValues(Float.valueOf(arr[2]),
								(float) e.getlength(), "GREATERTHAN")) {
							Net.removeEdge(e);
							Net.addEdge(
									new Edge(new Float(arr[2]), src, des), src,
									des);
						} else {
							r = r + 1;
						}

					} else {
						Net.addEdge(new Edge(new Float(arr[2]), src, des),
								src, des);
					}
				} else if (Net.containsVertex(src)) {
					Net.addVertex(des);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				} else if (Net.containsVertex(des)) {
					Net.addVertex(src);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				} else {
					Net.addVertex(des);
					Net.addVertex(src);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				}

			}
		}

		return Net;
	}

	/**
	 * Works like the threshold defineNet, except that the absolute score is tested, so strongly
	 * negative values pass as well. Example: with threshold 0.8 and GREATERTHAN, a row scoring
	 * -0.9 is kept and stored with its sign as length -0.9.
	 */
	public UndirectedSparseGraph<Node, Edge> defineCorrelationNet(
			UndirectedSparseGraph<Node, Edge> Net, LinkedList<String> rows,
			float threshold, String Comparetype) {
		Iterator<String> it = rows.iterator();

		String cur_row;

		int i = -1;
		int r = 0;

		while (it.hasNext()) {
			i = i + 1;
			cur_row = it.next();
			String[] arr = cur_row.split("\t");

			if (compareValues(Math.abs(Float.valueOf(arr[2])), threshold,
					Comparetype) && !arr[0].equals(arr[1])) {

				Node src = new Node(arr[0]);
				Node des = new Node(arr[1]);

				if (Net.containsVertex(src) && Net.containsVertex(des)) {
					if (getEdge(src, des, Net) != null) {
						Edge e = getEdge(src, des, Net);
						// The replacement test compares signed values, so for an existing pair a
						// later positive score replaces a stored negative one, while a later
						// negative score replaces only a smaller stored value.
						if (compareValues(Float.valueOf(arr[2]),
								(float) e.getlength(), "GREATERTHAN")) {
							Net.removeEdge(e);
							Net.addEdge(
									new Edge(new Float(arr[2]), src, des), src,
									des);
						} else {
							r = r + 1;
						}

					} else {
						Net.addEdge(new Edge(new Float(arr[2]), src, des),
								src, des);
					}
				} else if (Net.containsVertex(src)) {
					Net.addVertex(des);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				} else if (Net.containsVertex(des)) {
					Net.addVertex(src);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				} else {
					Net.addVertex(des);
					Net.addVertex(src);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				}

			}
		}

		return Net;
	}

	/**
	 * Compares through Float.compareTo, which makes GREATERTHAN mean at least and LESSTHAN at
	 * most, while EQUAL needs an exact match. Any other type string prints a message and rejects
	 * the value, so a misspelt type silently filters out every row.
	 */
	private boolean compareValues(Float value, float threshold,
			String comparetype) {
		if (comparetype.equals("GREATERTHAN")) {
			// Float.compareTo ranks NaN above every number and -0.0 below 0.0, so a NaN score
			// passes GREATERTHAN and -0.0 fails EQUAL against 0.0.
			if (value.compareTo(threshold) >= 0) {
				return true;
			} else {
				return false;
			}
		} else if (comparetype.equals("LESSTHAN")) {
			if (value.compareTo(threshold) <= 0) {
				return true;
			} else {
				return false;
			}
		} else if (comparetype.equals("EQUAL")) {
			if (value.compareTo(threshold) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			System.out
					.println("The compare type should be GREATERTHAN LESSTHAN or EQUAL");
			return false;
		}
	}

	/**
	 * Turns each node set into one line of names joined by tabs, in the set's own iteration order;
	 * an empty set yields an empty line.
	 */
	public LinkedList<String> extractIdfromNodeSet(LinkedList<Set<Node>> list) {
		LinkedList<String> orthos = new LinkedList<String>();

		Iterator<Set<Node>> it = list.iterator();

		while (it.hasNext()) {
			Iterator<Node> node_iter = it.next().iterator();

			String row = "";

			while (node_iter.hasNext()) {
				row = row.concat("\t" + node_iter.next().getName());
			}

			// Each name is appended with a tab in front, so the regex strips the single tab at the
			// start of the line.
			orthos.add(row.replaceAll("^\t", ""));
		}

		return orthos;
	}

	/**
	 * True when DSG has an edge from node2 to node1, that is when node1 is among the
	 * out-neighbours GetBestHitsofnode returns for node2.
	 */
	boolean isnode1_a_besthitof_node2(Node node1, Node node2,
			DirectedSparseGraph<Node, Edge> DSG) {

		Collection<Node> besthits = GetBestHitsofnode(DSG, node2);

		if (besthits.contains(node1)) {
			return true;
		}
		return false;
	}

	/**
	 * Reciprocal test that needs directed edges in both directions between the two nodes in the
	 * best-hit graph.
	 */
	boolean are_node1_and_node2_best_hits(Node node1, Node node2,
			DirectedSparseGraph<Node, Edge> DSG) {
		if (isnode1_a_besthitof_node2(node1, node2, DSG)
				&& isnode1_a_besthitof_node2(node2, node1, DSG)) {
			return true;
		}
		return false;
	}

	/**
	 * True only when node1 and every member are reciprocal best hits; an empty set gives true, and
	 * the first failing member ends the scan.
	 */
	public boolean is_nod_besthit_of_all_nodes_in_orthoset(Node node1,
			HashSet<Node> orthoSet, DirectedSparseGraph<Node, Edge> DSG) {
		for (Node n : orthoSet) {
			if (!are_node1_and_node2_best_hits(node1, n, DSG)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Collects the destinations of the edges leaving nod by filtering its incident edges on their
	 * source; a node with several edges to the same neighbour lists it several times.
	 */
	public Collection<Node> GetBestHitsofnode(DirectedSparseGraph<Node, Edge> DSG, Node nod) {
		Collection<Edge> ed = DSG.getIncidentEdges(nod);

		Collection<Node> neigh = new ArrayList<Node>();

		Iterator<Edge> it = ed.iterator();

		while (it.hasNext()) {
			Edge cur = it.next();
			if (cur.getSource().equals(nod)) {
				neigh.add(cur.getDest());
			}
		}

		return neigh;
	}

	/**
	 * True when no member of newSet shares nod's species, compared ignoring case; an empty set
	 * always gives true.
	 */
	public boolean isnewSpecies(Node nod, HashSet<Node> newSet) {

		Iterator<Node> it = newSet.iterator();

		while (it.hasNext()) {

			Node next = it.next();

			if (nod.getSpecies().equalsIgnoreCase(next.getSpecies())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes the given vertices from G in place, which also drops their edges, and returns the
	 * same graph; nodes not in G are skipped.
	 */
	public Graph<Node, Edge> trimGraph(Graph<Node, Edge> G,
			HashSet<Node> nodes) {
		Iterator<Node> it = nodes.iterator();

		Node n = null;

		while (it.hasNext()) {
			n = it.next();
			if (G.containsVertex(n)) {
				G.removeVertex(n);
			}
		}

		return G;
	}

	/**
	 * Union of the neighbours of every node in cur_set; members of cur_set themselves appear when
	 * they are adjacent to another member.
	 */
	public THashSet<Node> getNeighbors(Set<Node> cur_set,
			Graph<Node, Edge> net) {
		THashSet<Node> neighborset = new THashSet<Node>();

		for (Node n : cur_set) {
			neighborset.addAll(net.getNeighbors(n));
		}

		return neighborset;
	}

	/**
	 * Two-stage test: first the share of cur_set adjacent to cand must reach cut_off_overlap, then
	 * some member of cand's own species must be joined to cand by an edge longer than cut_off_ew.
	 * Example: cur_set of 4 with 3 adjacent gives 0.75, which passes a 0.7 cut-off. An empty
	 * cur_set gives 0/0, which is NaN, fails the comparison and returns false.
	 */
	public boolean is_n_closeto_set(Node cand, Set<Node> cur_set,
			Graph<Node, Edge> net, double cut_off_ew, double cut_off_overlap) {
		// is it close in network structure
		Collection<Node> neighbors = net.getNeighbors(cand);

		Set<Node> intersect = new HashSet<Node>();
		intersect.addAll(cur_set);
		intersect.retainAll(neighbors);

		if (!((double) intersect.size() / cur_set.size() >= cut_off_overlap)) {
			return false;
		}

		// if it close in terms of edge score
		for (Node n : cur_set) {
			// Only members of the same species count in the edge-score stage; a member of another
			// species can never make the result true.
			if (cand.getSpecies().equalsIgnoreCase(n.getSpecies())) {
				if (getEdgeLength(n, cand, net) > cut_off_ew) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Length of the edge joining n and cand in either direction, or 0 when they are not joined.
	 */
	private double getEdgeLength(Node n, Node cand, Graph<Node, Edge> net) {

		if (getEdge(n, cand, net) == null) {
			return 0;
		} else {
			return getEdge(n, cand, net).getlength();
		}
	}

	/**
	 * Returns the first incident edge of cand whose source or destination equals n, whatever its
	 * direction, or null when none does. When n is cand itself any incident edge matches, so the
	 * first one is returned.
	 */
	public <V extends Node, E extends EdgeFormat<V>> E getEdge(V n, V cand,
			Graph<V, E> net) {

		Iterator<E> iterator = net.getIncidentEdges(cand).iterator();

		while (iterator.hasNext()) {

			E e = iterator.next();
			if (e.getSource().equals(n) || e.getDest().equals(n)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Returns the vertices of net that do not belong to any ortho set with at least size members;
	 * the two counts are printed to standard output on the way.
	 */
	public ArrayList<Node> getCandidates(ArrayList<Set<Node>> orthosets,
			Graph<Node, Edge> net, int size) {
		ArrayList<Node> set1 = extract_nodes(orthosets, size);

		System.out.println("Nodes in orthosets:" + set1.size());

		Collection<Node> cand = net.getVertices();

		System.out.println("Nodes in Network:cand:" + cand.size());

		// set1 is an ArrayList, so each membership test inside SetDiff is a linear scan and the
		// whole step grows with vertices times members.
		ArrayList<Node> candidates = SetDiff(cand, set1);

		return candidates;
	}

	/**
	 * Keeps, in neighs order, the elements that curr_clust contains; duplicates in neighs stay
	 * duplicated.
	 */
	public Collection<Node> Intersect(Collection<Node> neighs,
			Collection<Node> curr_clust) {
		Collection<Node> res = new ArrayList<Node>();

		for (Node n : neighs) {
			if (curr_clust.contains(n)) {
				res.add(n);
			}
		}

		return res;

	}

	/**
	 * Keeps, in cand order, the elements not contained in al2; the cost of contains depends on the
	 * collection passed as al2.
	 */
	public ArrayList<Node> SetDiff(Collection<Node> cand, Collection<Node> al2) {
		ArrayList<Node> res = new ArrayList<Node>();

		for (Node n : cand) {
			if (!al2.contains(n)) {
				res.add(n);
			}
		}

		return res;
	}

	/**
	 * Flattens every set with at least size members into one list; a node in two such sets appears
	 * twice.
	 */
	private ArrayList<Node> extract_nodes(ArrayList<Set<Node>> orthosets,
			int size) {
		ArrayList<Node> nodelist = new ArrayList<Node>();
		Iterator<Set<Node>> nodesets = orthosets.iterator();
		Set<Node> next_set = new HashSet<Node>();

		while (nodesets.hasNext()) {
			next_set = nodesets.next();
			if (next_set.size() >= size) {
				nodelist.addAll(next_set);
			}
		}

		return nodelist;
	}

	/**
	 * Keeps the sets with at least cutoff_size members, in their original order and without
	 * copying them.
	 */
	public ArrayList<Set<Node>> getCluster(ArrayList<Set<Node>> orthosets,
			int cutoff_size) {
		ArrayList<Set<Node>> clusters = new ArrayList<Set<Node>>();

		Iterator<Set<Node>> nodesets = orthosets.iterator();

		Set<Node> cur_node = new HashSet<Node>();

		while (nodesets.hasNext()) {
			cur_node = nodesets.next();
			if (cur_node.size() >= cutoff_size) {
				clusters.add(cur_node);
			}
		}
		return clusters;
	}

	/**
	 * Returns the members of curr_clust whose species equals that of n ignoring case; no graph is
	 * consulted, and n is included when it is a member.
	 */
	public Set<Node> getNeighborsfromSameSpecies(Node n, Set<Node> curr_clust) {
		Set<Node> res = new HashSet<Node>();

		for (Node n1 : curr_clust) {
			if (n1.getSpecies().equalsIgnoreCase(n.getSpecies())) {
				res.add(n1);
			}
		}

		return res;
	}

	/**
	 * Gives label to every member of a set with more than two nodes that has no label yet, so
	 * labels from earlier calls are never overwritten; Label_Map is changed in place and returned.
	 */
	public Map<Node, String> labelNodes(ArrayList<Set<Node>> orthosets,
			String label, Map<Node, String> Label_Map) {

		for (Set<Node> clust : orthosets) {
			if (clust.size() > 2) {
				for (Node n : clust) {
					if (Label_Map.get(n) == null) {
						Label_Map.put(n, label);
					}
				}
			}
		}

		return Label_Map;
	}

	/**
	 * Builds one line per cluster, starting with a tab, of name(label) entries; a member missing
	 * from layer_Map makes concat receive null and throw NullPointerException.
	 */
	public ArrayList<String> getClustersLabelled(
			ArrayList<Set<Node>> orthosets, Map<Node, String> layer_Map) {

		ArrayList<String> clusters = new ArrayList<String>();

		for (Set<Node> clust : orthosets) {
			String cur = "";
			for (Node n : clust) {
				cur = cur.concat("\t").concat(n.getName()).concat("(")
						.concat(layer_Map.get(n)).concat(")");
			}
			clusters.add(cur);
		}

		return clusters;
	}

	/**
	 * Numbers the vertices from 0 to n-1 in iteration order, giving the row and column indices
	 * that defineArray uses.
	 */
	public Map<Node, Integer> defineIndexMap(Collection<Node> vertices) {
		int i = 0;

		Map<Node, Integer> Imap = new HashMap<Node, Integer>();

		Iterator<Node> it = vertices.iterator();

		while (it.hasNext()) {
			Imap.put(it.next(), i);
			i = i + 1;
		}
		return Imap;
	}

	/**
	 * Builds a dense dim by dim matrix holding each edge's length at [source index][destination
	 * index]. The array grows with the square of the vertex count: 10,000 vertices need 800 MB of
	 * doubles.
	 */
	public double[][] defineArray(Graph<Node, Edge> net,
			Map<Node, Integer> imap) {

		int dim = imap.size();

		double Arr[][] = new double[dim][dim];

		Collection<Edge> edges = net.getEdges();

		Iterator<Edge> itr = edges.iterator();

		Edge curr;

		int row_i = 0;
		int col_i = 0;

		while (itr.hasNext()) {
			curr = itr.next();
			// An endpoint missing from imap makes get return null, and unboxing it into an int
			// throws NullPointerException.
			row_i = imap.get(curr.getSource());
			col_i = imap.get(curr.getDest());

			// Only the source-to-destination cell is written, so an undirected edge is not
			// mirrored, and a later edge between the same ordered pair overwrites an earlier one.
			Arr[row_i][col_i] = curr.getlength();

		}

		return Arr;
	}

	/**
	 * Maps each name to its vertex through FetchNode, so names absent from net add null entries
	 * and the list stays aligned position by position with rootGenes.
	 */
	public LinkedList<Node> getQueryList(LinkedList<String> rootGenes,
			Graph<Node, Edge> net) {
		LinkedList<Node> nodelist = new LinkedList<Node>();

		Iterator<String> itr = rootGenes.iterator();

		String cur;

		while (itr.hasNext()) {
			cur = itr.next();
			Node cur_node = FetchNode(cur, net);
			nodelist.add(cur_node);
		}

		return nodelist;
	}

	/**
	 * Prints all names on one line, each preceded by a space, skipping null entries such as those
	 * getQueryList can produce.
	 */
	public void printNodeNames(Collection<Node> set) {

		Iterator<Node> itr = set.iterator();

		String s = "";

		while (itr.hasNext()) {
			Node cur_node = itr.next();

			if (cur_node != null) {
				s = s + " " + cur_node.getName();
			}
		}
		System.out.println(s);
	}

	/**
	 * Runs one breadth-first labelling from all roots at once, then copies net and deletes every
	 * vertex the search never reached, leaving the union of the components that contain a root.
	 * Counts before and after trimming are printed to standard output.
	 */
	public Graph<Node, Edge> getConnectedcomponent(Graph<Node, Edge> net,
			Collection<Node> rootList) {

		System.out.println("BFS Section");

		System.out.println("Number of roots: \t" + rootList.size());

		BFSDistanceLabeler<Node, Edge> BFS = new BFSDistanceLabeler<Node, Edge>();
		// The roots are copied into a HashSet because labelDistances takes a set of sources;
		// duplicate roots collapse there.
		BFS.labelDistances(net, new HashSet<Node>(rootList));

		List<Node> Vertices_visited = BFS.getVerticesInOrderVisited();

		System.out.println("Vertices in net: \t" + net.getVertices().size());

		// Vertices_visited is a List, so this difference costs vertices times visited comparisons.
		ArrayList<Node> Vertices_unvisited = SetDiff(net.getVertices(),
				Vertices_visited);

		System.out.println("Vertices visited: \t" + Vertices_visited.size());
		System.out.println("Vertices un_visited: \t"
				+ Vertices_unvisited.size());

		Graph<Node, Edge> subgraph = new UndirectedSparseGraph<Node, Edge>();
		subgraph = copyNet(net, subgraph);

		System.out.println("Before:Vertices in trimmed net: \t"
				+ net.getVertices().size());

		System.out.println("Before:Edges in trimmed net: \t"
				+ net.getEdges().size());
		// Trimming the copy rather than net leaves the caller's graph whole.
		subgraph = trimGraph(subgraph, new HashSet<Node>(Vertices_unvisited));

		System.out.println("after:Vertices in trimmed net: \t"
				+ subgraph.getVertices().size());

		System.out.println("after:Edges in trimmed net: \t"
				+ subgraph.getEdges().size());

		return subgraph;
	}

	/**
	 * Rebuilds the graph with vertex names as vertices and each edge's length as the edge object,
	 * giving a simple String and Double graph for drawing.
	 */
	public Graph<String, Double> makeGraphtoDraw(Graph<Node, Edge> net) {

		SparseGraph<String, Double> sg = new SparseGraph<String, Double>();

		for (Node n : net.getVertices()) {
			sg.addVertex(n.getName());
		}

		for (Edge e : net.getEdges()) {
			sg.addEdge(e.getlength(), e.getSource().getName(), e.getDest()
					.getName());
		}

		return sg;
	}

	/**
	 * Keeps edges strictly longer than alpha_cutoff, copying each as a new Edge into a multigraph;
	 * vertices without a surviving edge are left out. Example: with cutoff 0.5, an edge of 0.51 is
	 * kept and one of exactly 0.5 is dropped.
	 */
	public Graph<Node, Edge> filterGraph(Graph<Node, Edge> net,
			float alpha_cutoff) {

		Graph<Node, Edge> trimmedG = new UndirectedSparseMultigraph<Node, Edge>();
		Collection<Edge> edges = net.getEdges();

		Iterator<Edge> iter = edges.iterator();
		Edge e;
		while (iter.hasNext()) {

			e = iter.next();
			if (e.getlength() > alpha_cutoff) {
				Node src = e.getSource();
				Node des = e.getDest();

				Edge E = new Edge(e.getlength(), src, des);

				trimmedG.addVertex(src);
				trimmedG.addVertex(des);

				trimmedG.addEdge(E, src, des);
			}
		}

		return trimmedG;
	}

	/**
	 * Divides every score by the largest one and rounds to two decimals, writing the results back
	 * into the map it was given and returning that map. Example: scores 3 and 4 become 0.75 and
	 * 1.0. When no score is above zero the divisor is 0, and Math.round turns the resulting NaN
	 * into 0 and positive infinity into Long.MAX_VALUE.
	 */
	public HashMap<Node, Double> normalize_NodeScores_withMax(
			HashMap<Node, Double> node_scores) {
		HashMap<Node, Double> Node_scores = node_scores;

		//find max score
		Double MaxScore = findMax(node_scores);

		Set<Node> nodes = Node_scores.keySet();

		for (Node nod : nodes) {
			// Overwriting the value of a key that already exists is not a structural change to a
			// HashMap, so updating while iterating keySet does not throw
			// ConcurrentModificationException.
			Node_scores.put(nod, Math.round(
					(node_scores.get(nod) / MaxScore) * 100.00) / 100.00);
		}
		return Node_scores;
	}

	/**
	 * Returns the largest value, but never less than 0.00 because the search starts there; an
	 * empty map gives 0.
	 */
	private Double findMax(HashMap<Node, Double> node_scores) {
		Double MaxScore = 0.00;
		Double Score = 0.00;

		Set<Node> nodes = node_scores.keySet();
		for (Node nod : nodes) {
			Score = node_scores.get(nod);
			if (Score > MaxScore) {
				MaxScore = Score;
			}
		}
		return MaxScore;
	}

	/**
	 * Divides every score by the total and rounds to two decimals in place. Example: scores 1, 1
	 * and 2 sum to 4 and become 0.25, 0.25 and 0.5. Rounding means the results need not add up to
	 * exactly 1.
	 */
	public HashMap<Node, Double> normalize_NodeScores_withSum(
			HashMap<Node, Double> node_scores) {

		HashMap<Node, Double> Node_scores = node_scores;

		//find sum score
		Double SumScore = findSum(node_scores);

		Set<Node> nodes = Node_scores.keySet();

		for (Node nod : nodes) {
			Node_scores.put(nod, Math.round(
					(node_scores.get(nod) / SumScore) * 100.00) / 100.00);
		}
		return Node_scores;
	}

	/**
	 * Plain total of all values; an empty map gives 0, and the normalization then divides by zero.
	 */
	private Double findSum(HashMap<Node, Double> node_scores) {
		Double SumScore = 0.00;

		for (Node nod : node_scores.keySet()) {
			SumScore = SumScore + node_scores.get(nod);
		}

		return SumScore;
	}

	/**
	 * Collects the names of the non-null nodes and hands them to writeFile, which writes them to
	 * file_name; its IOException passes to the caller.
	 */
	public void writeNodeNames(Collection<Node> collection, String file_name)
			throws IOException {
		ArrayList<String> Nodes = new ArrayList<String>();
		Iterator<Node> itr = collection.iterator();

		while (itr.hasNext()) {
			Node cur_node = itr.next();

			if (cur_node != null) {
				Nodes.add(cur_node.getName());
			}
		}

		writeFile wf = new writeFile();
		wf.writeToFile(Nodes, file_name);
	}

	/**
	 * Trove version of max normalization with the same two-decimal rounding, applied in place to
	 * the primitive double map.
	 */
	public TObjectDoubleHashMap<Node>   normalize_NodeScores_withMax(
			TObjectDoubleHashMap<Node> node_scores) {
		TObjectDoubleHashMap<Node> Node_scores = node_scores;

		//find max score
		Double MaxScore = findMax(node_scores);

		Set<Node> nodes = Node_scores.keySet();

		for (Node nod : nodes) {
			Node_scores.put(nod, Math.round(
					(node_scores.get(nod) / MaxScore) * 100.00) / 100.00);
		}

		return Node_scores;
	}

	/**
	 * Largest value of the Trove map, floored at 0.00 like the HashMap version.
	 */
	private Double findMax(TObjectDoubleHashMap<Node> node_scores) {
		Double max=0.00;

		for(Node n: node_scores.keySet())
		{
			if(node_scores.get(n)>max)
			{
				max=node_scores.get(n);
			}
		}

		return max;
	}

	/**
	 * Trove version of sum normalization; the local named MaxScore actually holds the sum from
	 * findSum.
	 */
	public TObjectDoubleHashMap<Node>  normalize_NodeScores_withSum(
			TObjectDoubleHashMap<Node> node_scores) {
		TObjectDoubleHashMap<Node> Node_scores = node_scores;

		//find sum score
		Double MaxScore = findSum(node_scores);

		Set<Node> nodes = Node_scores.keySet();

		for (Node nod : nodes) {
			Node_scores.put(nod, Math.round(
					(node_scores.get(nod) / MaxScore) * 100.00) / 100.00);
		}
		return Node_scores;

	}

	/**
	 * Total of all values in the Trove map; empty gives 0.
	 */
	private Double findSum(TObjectDoubleHashMap<Node> node_scores) {

		Double sum=0.00;

		for(Node n: node_scores.keySet())
		{
			sum=sum+node_scores.get(n);
		}
		return sum;
	}

	/**
	 * Builds a hub-and-member graph: each set gets a hub node named Cluster_k, with k counting
	 * from 1 in list order, joined to every member by an edge of length 1. A node in several sets
	 * is linked to several hubs.
	 */
	public UndirectedSparseGraph<Node, Edge> createContig_Cluster_Graph(
			LinkedList<Set<Node>> orthosets) {

		UndirectedSparseGraph<Node, Edge> CCG = new UndirectedSparseGraph<Node, Edge>();
		int Clusterid = 0;
		for (Set<Node> Cluster : orthosets) {
			Clusterid = Clusterid + 1;

			Node curr = new Node("Cluster_" + Clusterid);

			CCG.addVertex(curr);

			for (Node n : Cluster) {

				CCG.addVertex(n);
				// Every member edge has the same length 1.00, so edgeNormalize later gives each
				// hub of a node an equal share.
				CCG.addEdge(new Edge(1.00, curr, n), curr, n);
			}
		}

		return CCG;
	}

	public boolean isnodecluster(Node cur) {
		if (cur.getSpecies() == "Cluster") {
			return true;
		}
		return false;
	}

	/**
	 * For every non-hub vertex, rescales its incident weights to sum to 1 through edgeNormalize
	 * and copies those weighted edges into a new graph of Double edges.
	 */
	public UndirectedSparseGraph<Node, Double> getContig_ClusterNetwork(
			UndirectedSparseGraph<Node, Double> cCG_Final) {
		UndirectedSparseGraph<Node, Double> Cont_Clust = new UndirectedSparseGraph<Node, Double>();

		for (Node nod : cCG_Final.getVertices()) {
			if (!isnodecluster(nod)) {
				UndirectedSparseGraph<Node, Double> Node_Neighbors_norm = edgeNormalize(
						cCG_Final, nod);
				for (Double e : Node_Neighbors_norm.getEdges()) {
					Cont_Clust.addVertex(Node_Neighbors_norm.getSource(e));// node
					Cont_Clust.addVertex(Node_Neighbors_norm.getDest(e));// neighbour
					Cont_Clust.addEdge(e,
							Node_Neighbors_norm.getSource(e),
							Node_Neighbors_norm.getDest(e));
				}

			}
		}

		return Cont_Clust;
	}

	/**
	 * Sums the Double edge values around nod, then adds each edge again divided by that sum
	 * between nod and the vertex at its other end. Example: weights 2 and 6 sum to 8 and become
	 * 0.25 and 0.75. A node with no edges returns a graph holding only nod.
	 */
	public UndirectedSparseGraph<Node, Double> edgeNormalize(
			UndirectedSparseGraph<Node, Double> cCG_Final, Node nod) {
		UndirectedSparseGraph<Node, Double> node_neighbors = new UndirectedSparseGraph<Node, Double>();
		Double sum = 0.00;
		for (Double e : cCG_Final.getIncidentEdges(nod)) {
			sum = sum + e;
		}
		node_neighbors.addVertex(nod);
		for (Double e : cCG_Final.getIncidentEdges(nod)) {
			Node opp = cCG_Final.getOpposite(nod, e);
			node_neighbors.addVertex(opp);
			// The normalized value itself becomes the new edge object; a zero sum makes it NaN or
			// infinite.
			node_neighbors.addEdge(e / sum, nod, opp);
		}

		return node_neighbors;
	}

	/**
	 * Cuts the list into consecutive chunks of ceil(n / processors) sets for parallel work; the
	 * last chunk may be shorter, and fewer chunks than processors can result. Example: 10 sets and
	 * 4 processors give size 3 and chunks 0–2, 3–5, 6–8 and 9. An empty list gives no chunks.
	 */
	public LinkedList<LinkedList<Set<Node>>> split_orthosets(
			LinkedList<Set<Node>> orthosets, int processors) {
		// With processors at 0 the quotient is infinite and the cast yields Integer.MAX_VALUE, so
		// a non-empty list becomes a single chunk.
		int split_size = (int) Math.ceil((double) orthosets.size() / processors);

		System.out.println("Split size is: " + split_size);

		LinkedList<LinkedList<Set<Node>>> Split_orthosets = new LinkedList<LinkedList<Set<Node>>>();

		int start = 0, end = 0;
		int numofclusts = orthosets.size();
		System.out.println("Number of clusters is: " + numofclusts);

		while (start < numofclusts) {

			// min keeps the last chunk inside the list; start then moves one past end, so chunks
			// neither overlap nor skip.
			end = Math.min(numofclusts - 1, start + split_size - 1);

			LinkedList<Set<Node>> list = new LinkedList<Set<Node>>();

			for (int i = start; i <= end; i++) {
				list.add(orthosets.get(i));
			}

			Split_orthosets.add(list);

			start = end + 1;
		}

		return Split_orthosets;
	}

	/**
	 * Waits on each future in list order and rebuilds only the hub part of each partial graph into
	 * one graph. Hubs, the vertices whose name contains Cluster, are renamed with their number
	 * plus an offset equal to the highest label already issued, so numbers from different workers
	 * do not collide. Example: if the first worker has Cluster_1 to Cluster_5, the second worker's
	 * Cluster_1 becomes Cluster_6. Other vertices enter only as hub neighbours, with edge lengths
	 * carried over through getEdgeLength.
	 */
	public UndirectedSparseGraph<Node, Edge> mergeGraphs(
			LinkedList<Future<UndirectedSparseGraph<Node, Edge>>> futures)
			throws TimeoutException {

		UndirectedSparseGraph<Node, Edge> CCG = new UndirectedSparseGraph<Node, Edge>();

		System.out.println("There  are " + futures.size() + " futures;");
		int pindex = 0;
		int last_j = 0;

		for (Future<UndirectedSparseGraph<Node, Edge>> f : futures) {
			try {
				pindex = pindex + 1;
				System.out.println("Querying processor " + pindex
						+ " Not done yet");

				// The loop exits only once the future is done, so the following get returns at
				// once with its result or throws ExecutionException.
				while (!f.isDone()) {

				}

				UndirectedSparseGraph<Node, Edge> ccg_f = f.get(5,
						TimeUnit.SECONDS);

				System.out.println(pindex + "  ccgf_vertexsize: "
						+ ccg_f.getVertexCount());
				System.out.println(pindex + "  ccgf_edgesize: "
						+ ccg_f.getEdgeCount());

				// Highest label seen for this future; it is kept apart from last_j so that every
				// hub of the same future is shifted by the same offset.
				int last_j_cand = last_j;

				for (Node n : ccg_f.getVertices()) {
					if (n.getName().contains("Cluster")) {

						String[] sp = n.getName().split("_");

						// Takes the number after the last underscore; a hub name whose tail is not
						// an integer throws NumberFormatException.
						Integer label = Integer.parseInt(sp[sp.length - 1])
								+ last_j;

						if (label > last_j_cand) {
							last_j_cand = label;
							System.out.println("last_j " + last_j_cand
									+ " updated with " + label);
						}

						Node newnode = new Node("Cluster_" + label);

						CCG.addVertex(newnode);

						for (Node seq_node : ccg_f.getNeighbors(n)) {
							CCG.addEdge(
									new Edge(getEdgeLength(n, seq_node, ccg_f),
											newnode, seq_node), newnode,
									seq_node);
						}
					}
				}

				// The next future's offset becomes the largest label issued here; a future without
				// hubs leaves it unchanged.
				last_j = last_j_cand;

			} catch (InterruptedException e) {
				// Restores the interrupt flag before wrapping, so code higher up can still see
				// that the thread was interrupted.
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			} catch (ExecutionException e) {
				throw new IllegalStateException(e);
			}
		}

		System.out.println(CCG.getVertexCount());
		System.out.println(CCG.getEdgeCount());

		return CCG;
	}

	/**
	 * Keeps the sets with at least minsize members, in order and without copying them.
	 */
	public LinkedList<Set<Node>> trimOrthoset(
			LinkedList<Set<Node>> wholeorthosets, int minsize) {
		LinkedList<Set<Node>> trimmed = new LinkedList<Set<Node>>();

		for (Set<Node> s : wholeorthosets) {
			if (s.size() >= minsize) {
				trimmed.add(s);
			}
		}
		return trimmed;
	}

	/**
	 * Prints each edge as a tab-separated pair of names between two marker lines.
	 */
	public void printNetwork(UndirectedSparseGraph<Node, Edge> net) {
		System.out.println("*****");
		for (Edge e : net.getEdges()) {
			System.out.println(e.getSource().getName() + "\t"
					+ e.getDest().getName());
		}
		System.out.println("*****");
	}

	/**
	 * Removes from a copy every vertex whose degree in the original is below degree_cut. Degrees
	 * come from udg, so this is a single pass: with a cut of 2, leaves go, but a node reduced to
	 * one neighbour by their removal stays.
	 */
	public UndirectedSparseGraph<Node, Edge> trimGraphbyDegree(
			UndirectedSparseGraph<Node, Edge> udg, int degree_cut) {

		UndirectedSparseGraph<Node, Edge> Gcopy = new UndirectedSparseGraph<Node, Edge>();
		copyNet(udg, Gcopy);

		for (Node n : udg.getVertices()) {
			// Reading the degree from udg rather than Gcopy makes the result independent of the
			// order in which vertices are visited.
			if (udg.degree(n) < degree_cut) {
				Gcopy.removeVertex(n);
			}
		}

		return Gcopy;
	}

	/**
	 * Prints the P, X and R node sets on one line, each name followed by a comma.
	 */
	public void printPXR(THashSet<Node> p, THashSet<Node> x, THashSet<Node> r) {

		String S = "P: {";
		for (Node n : p) {
			S = S.concat(n.getName()).concat(",");
		}

		S = S.concat("}  X: {");

		for (Node n : x) {
			S = S.concat(n.getName()).concat(",");
		}

		S = S.concat("}  R: {");

		for (Node n : r) {
			S = S.concat(n.getName()).concat(",");
		}
		S = S.concat("}");

		System.out.println(S);

	}

	/**
	 * Prints one name -> value line per map entry in map iteration order.
	 */
	public void printHashMap(HashMap<Node, Integer> node_Score) {

		for (Node n : node_Score.keySet()) {
			System.out.println(n.getName() + " -> " + node_Score.get(n));
		}
	}

	/**
	 * Prints each clique on its own line, prefixed with its list position from 0.
	 */
	public void printCliques(LinkedList<THashSet<Node>> cliques) {

		for (int i = 0; i < cliques.size(); i++) {
			System.out.print(i + " -> ");
			printNodeNames(cliques.get(i));
		}

	}

	/**
	 * Numbers the vertices from 1 in iteration order, writes one tab-separated id pair per edge to
	 * filename, and returns the node-to-id map needed to translate results keyed by those ids back
	 * to nodes.
	 */
	public HashMap<Node, Integer> write_GraphforFindingCliques(
			UndirectedSparseGraph<Node, Edge> net, String filename)
			throws IOException {

		HashMap<Node, Integer> Node_id = new HashMap<Node, Integer>();
		// Ids start at 1, not 0, so the file holds only positive vertex numbers.
		int i = 1;

		for (Node n : net.getVertices()) {
			Node_id.put(n, i);
			i = i + 1;
		}

		ArrayList<String> rows = new ArrayList<String>();

		for (Edge e : net.getEdges()) {
			rows.add(Node_id.get(e.getSource()) + "\t"
					+ Node_id.get(e.getDest()));
		}

		writeFile wf = new writeFile();

		wf.writeToFile(rows, filename);

		return Node_id;
	}

	/**
	 * String-keyed version of trimGraph: removes the listed vertices from G in place and returns
	 * the same graph.
	 */
	public UndirectedSparseGraph<String, Integer> trimGraph(
			UndirectedSparseGraph<String, Integer> G, HashSet<String> nodes) {
		Iterator<String> it = nodes.iterator();

		String n = null;

		while (it.hasNext()) {
			n = it.next();
			if (G.containsVertex(n)) {
				G.removeVertex(n);
			}
		}

		return G;
	}

	/**
	 * Formats names as {a,b,}, keeping the comma after the last name; an empty collection gives
	 * {}.
	 */
	public String getNodeNames(Collection<Node> linkedList) {

		String r = "{";

		for (Node n : linkedList) {
			r = r + n.getName() + ",";
		}

		r = r + "}";

		return r;
	}

	/**
	 * Formats every edge as (source,dest), all enclosed in braces, with a trailing comma after the
	 * last pair.
	 */
	public String ListNetworkEdges(UndirectedSparseGraph<Node, Edge> g3) {

		String n = "{";

		for (Edge e : g3.getEdges()) {
			n = n + "(" + e.getSource().getName() + "," + e.getDest().getName()
					+ "),";
		}

		n = n + "}";

		return n;
	}

	/**
	 * Serializes one search state into a single line, in the order P, R, X and then the edge list
	 * of h, using getNodeNames and ListNetworkEdges.
	 */
	public String DefineBKBJob(THashSet<Node> p, THashSet<Node> r,
			THashSet<Node> x, UndirectedSparseGraph<Node, Edge> h) {

		String rows = "";

		rows = rows + "P: " + getNodeNames(p) + ";" + "R: " + getNodeNames(r)
				+ ";" + "X: " + getNodeNames(x) + ";" + "G: "
				+ ListNetworkEdges(h);

		return rows;
	}

	/**
	 * Reads lines whose third space-separated field holds comma-separated node names and keeps,
	 * per line, the names that are vertices of net; lines left with no such name are dropped. Each
	 * decision is printed to standard output.
	 */
	public LinkedList<THashSet<Node>> ParseCliqueList(LinkedList<String> rows,
			UndirectedSparseGraph<Node, Edge> net) {

		LinkedList<THashSet<Node>> Cliques = new LinkedList<THashSet<Node>>();

		THashSet<Node> Nodes = new THashSet<Node>();

		THashSet<Node> currentSet = new THashSet<Node>();

		Iterator<String> it = rows.iterator();

		String cur_row = "";

		while (it.hasNext()) {
			currentSet = new THashSet<Node>();
			cur_row = it.next();
			System.out.println(cur_row);
			// A line with fewer than three space-separated fields throws
			// ArrayIndexOutOfBoundsException here.
			String[] arr = cur_row.split(" ")[2].split(",");

			for (String s : arr) {
				Node n = new Node(s);
				// A new Node is built from each name, so finding it in net depends on how Node
				// defines equality.
				if ((!Nodes.contains(n)) && (net.containsVertex(n))) {
					System.out.println("added " + n.getName());
					currentSet.add(n);
				} else {
					System.out.println("not added " + n.getName());
				}
			}
			if (currentSet.size() > 0) {
				Cliques.add(currentSet);
			}
		}

		return Cliques;
	}

	/**
	 * Prints every entry as name(value) on one line, comma-separated.
	 */
	public void printprob(HashMap<Node, Double> p_old) {

		String s = "";

		for (Node n : p_old.keySet()) {
			s = s + n.getName() + "(" + p_old.get(n) + "),";
		}

		System.out.println(s);
	}

	/**
	 * Prints the edges as (source,dest->length) inside braces.
	 */
	public void printEdges(LinkedList<Edge> edges_n) {

		String s = "{";

		for (Edge e : edges_n) {
			s = s + "(" + e.getSource().getName() + ","
					+ e.getDest().getName() + "->" + e.getlength() + "),";
		}

		System.out.println(s + "}");
	}

	/**
	 * Prints one edge with labelled source and destination names and its length.
	 */
	public void printEdge(Edge e) {

		System.out.println("(Source: " + e.getSource().getName() + ",Dest: "
				+ e.getDest().getName() + "->" + e.getlength() + ")");

	}

	/**
	 * Prints every cell row by row, zeros included, so a large sparse matrix prints rows times
	 * columns values.
	 */
	public void print(SparseDoubleMatrix2D adj) {

		System.out.println("****");

		for (int i = 0; i < adj.rows(); i++) {
			String s = "";
			for (int j = 0; j < adj.columns(); j++) {
				s = s+ " "+adj.get(i, j);
			}
			System.out.println(s);
		}

		System.out.println("****");
	}

	/**
	 * Prints every entry of the vector, each preceded by a space, on one line.
	 */
	public void print(SparseDoubleMatrix1D adj) {

		String s = "";
		for (int j = 0; j < adj.size(); j++) {
			s = s+ " "+adj.get(j);
		}
		System.out.println(s);
	}

	/**
	 * Prints each node name with its integer value.
	 */
	public void print(TObjectIntHashMap<Node> node_int_Map) {

		for(Node n: node_int_Map.keySet()){
			System.out.println(n.getName()+"->"+node_int_Map.get(n));
		}
	}

	/**
	 * Prints every edge in each adjacency list; for a map from createConcurrentNetwork an
	 * undirected edge appears once under each endpoint, so twice in all.
	 */
	public void print(ConcurrentHashMap<Node, LinkedList<Edge>> graph) {

		for(Node n: graph.keySet()){
			LinkedList<Edge> edge=graph.get(n);

			for(Edge e: edge){
				System.out.println(e.getSource().getName()+" "+e.getDest().getName()+" "+e.getlength());
			}
		}

	}

	/**
	 * Lists the distinct clique sizes in the order first seen; contains is a linear scan over the
	 * sizes found so far.
	 */
	public TIntArrayList GetCliqueSizes(LinkedList<THashSet<Node>> cliquesSet) {
		TIntArrayList cliquesizes = new TIntArrayList();

		int size = 0;

		for (THashSet<Node> cls : cliquesSet) {
			size = cls.size();
			if (!cliquesizes.contains(size)) {
				cliquesizes.add(size);
			}
		}

		return cliquesizes;
	}

	/**
	 * Groups rows of id, value and count into id → (value → count), the value-to-count form that
	 * standerdize and estimate_pvalue take. Example: rows 1 0.5 3 and 1 0.7 2 give {1: {0.5: 3,
	 * 0.7: 2}}. A repeated value under the same id overwrites its earlier count.
	 */
	public HashMap<Integer, TDoubleIntHashMap> ParsePopulation(LinkedList<String> rows) {
		HashMap<Integer, TDoubleIntHashMap> map = new HashMap<Integer, TDoubleIntHashMap>();

		Iterator<String> it = rows.iterator();

		String cur_row;
		TDoubleIntHashMap local_map = new TDoubleIntHashMap();
		while (it.hasNext()) {
			cur_row = it.next();
			String[] arr = cur_row.split("\t");
			int id = Integer.valueOf(arr[0]);
			double val = Double.valueOf(arr[1]);
			int count = Integer.valueOf(arr[2]);

			// local_map is changed in place, so the replace call only stores the same object
			// again.
			if (map.containsKey(id)) {
				local_map = map.get(id);
				local_map.put(val, count);
				map.replace(id, local_map);
			} else {
				local_map = new TDoubleIntHashMap();
				local_map.put(val, count);
				map.putIfAbsent(id, local_map);
			}
		}
		return map;
	}

	/**
	 * Reads a name and four numbers into a per-node map keyed nor_prob, prob, p_value and
	 * clust_id. When a node repeats, the row with the strictly higher nor_prob wins and a tie
	 * keeps the first. Example: two rows for A with nor_prob 0.3 and then 0.6 keep the second row.
	 */
	public THashMap<Node, THashMap<String, Float>> defineNodeParameters(LinkedList<String> rows) {

		THashMap<Node, THashMap<String, Float>> node_params = new THashMap<Node, THashMap<String, Float>>();

		Iterator<String> it = rows.iterator();

		String cur_row;

		while (it.hasNext()) {

			cur_row = it.next();
			String[] arr = cur_row.split("\t");

			Node n = new Node(arr[0]);

			THashMap<String, Float> map = new THashMap<String, Float>();
			map.put("nor_prob", Float.valueOf(arr[1]));
			map.put("prob", Float.valueOf(arr[2]));
			map.put("p_value", Float.valueOf(arr[3]));
			map.put("clust_id", Float.valueOf(arr[4]));

			if (node_params.containsKey(n)) {
				// Whether a repeated row counts as the same node depends on Node equality for two
				// nodes built from the same name.
				if (map.get("nor_prob") > node_params.get(n).get("nor_prob")) {
					node_params.replace(n, map);
				}
			} else {
				node_params.put(n, map);
			}
		}
		return node_params;
	}

	/**
	 * Makes one node from each whole row, so the rows must hold just a name each.
	 */
	public THashSet<Node> defineNodes(LinkedList<String> rows) {
		THashSet<Node> nodes = new THashSet<Node>();
		Iterator<String> it = rows.iterator();

		while (it.hasNext()) {
			nodes.add(new Node(it.next()));
		}

		return nodes;
	}

	/**
	 * Copies the parameter maps of the given vertices; a vertex without parameters is stored with
	 * a null value.
	 */
	public THashMap<Node, THashMap<String, Float>> fetchNodeParams(
			Collection<Node> vertices,
			THashMap<Node, THashMap<String, Float>> node_params) {

		THashMap<Node, THashMap<String, Float>> subparams = new THashMap<Node, THashMap<String, Float>>();

		for (Node n : vertices) {
			subparams.put(n, node_params.get(n));
		}

		return subparams;
	}

	/**
	 * Labels every vertex with its hop count from the nearest source using one breadth-first
	 * search; BFSDistanceLabeler reports -1 for vertices it never reached.
	 */
	public TObjectIntHashMap<Node> getDistance(UndirectedSparseGraph<Node, Edge> subnet,THashSet<Node> sources) {

		TObjectIntHashMap<Node> stepdistance=new TObjectIntHashMap<Node>();

		BFSDistanceLabeler<Node, Edge> BFSD=new BFSDistanceLabeler<Node, Edge>();

		BFSD.labelDistances(subnet, sources);

		for(Node n:subnet.getVertices()){
			// putIfAbsent stores each vertex once; the vertex set has no duplicates, so it never
			// skips one.
			stepdistance.putIfAbsent(n, BFSD.getDistance(subnet,n));
		}

		return stepdistance;

	}

	/**
	 * Prints the vector inside braces with a comma before every value, including the first.
	 */
	public void print(cern.colt.matrix.impl.SparseDoubleMatrix1D p_old) {
		String x="{";

		for(int i=0;i<p_old.size();i++){
			x=x+","+p_old.get(i);
		}

		x=x+"}";

		System.out.println(x);
	}

	/**
	 * Skips row 0 as a header and builds a Query from each later row. Ids count from 0 and are
	 * given only to queries with at least one node, so the kept ids have no gaps.
	 */
	public LinkedList<Query> GetQueries(LinkedList<String> mappings) {
		LinkedList<Query> queries=new LinkedList<Query>();
		System.out.println("Number of rows" + mappings.size());
		int id=0;

		// get(i) on a LinkedList walks from one end on each call, so this loop is quadratic in the
		// number of rows.
		for(int i=1;i<mappings.size();i++){
			String row=mappings.get(i);

			Query q=new Query(row,String.valueOf(id));

			if(q.getqueries().size()>0){
				queries.add(q);
				id=id+1;
				
			}else{
				q=null;
			}

		}
		return queries;
	}

	/**
	 * Assigns a species label from the start of the name; the prefixes are tested in the order
	 * written and the first match wins, case-sensitively. Example: a name starting with F, if no
	 * earlier prefix matches, gets the last group's label. A name matching no prefix prints a
	 * notice and returns the empty string.
	 */
	public String getSpecies(String Name) {
		String Species="";

		if(Name.startsWith("AT")){
			Species="Tair";

		}else if(Name.startsWith("Cre")||Name.startsWith("3055")){
			Species="Chlamy";

		}else if(Name.startsWith("Emi") || Name.startsWith("gi_") ||Name.startsWith("comp")){
			Species="Ehux";

		}else if(Name.startsWith("Coc")){
			Species="Coco";
		}else if(Name.startsWith("Vo")){
			Species="Volvox";
		}else if(Name.startsWith("ChlNC")){
			Species="Chlor";
		}else if(Name.startsWith("Phatr2")){
			Species="Phatr";
		}else if(Name.startsWith("Thaps3")){
			Species="Thap";
		}else if(Name.startsWith("GRM")|| Name.startsWith("AC")||Name.startsWith("AF")|| Name.startsWith("EF") || Name.startsWith("AY")){
			Species="Zea";

		}
		else if(Name.startsWith("LOC")||Name.startsWith("Chr") || Name.startsWith("13113.m") || Name.startsWith("13114.m")){
			Species="Oryz";

		}else if(Name.startsWith("17767")){
			Species="Pea";
			
		}
		else if(Name.startsWith("Mo17")){
			Species="MO17";
			
		}else if(Name.startsWith("w64")){
			Species="W64";
			
		}else if(Name.startsWith("Med")){
			Species="Med";
			
		}else if(Name.startsWith("Gly")){
			Species="Gly";
			
		}else if(Name.startsWith("COG")|| Name.startsWith("NOG") || Name.startsWith("KOG")){
			Species="KOG";

		}else if(Name.startsWith("U572_") || Name.startsWith("F") || Name.startsWith("KA") || Name.startsWith("GU") ){
			Species="Br";

		}else{

			System.out.println("No Species name Assigned");
			System.out.println(Name);
		}

		return Species;
	}

	/**
	 * Collects the node set of each query in list order, sharing the sets rather than copying
	 * them.
	 */
	public LinkedList<THashSet<Node>> GetQueryList(LinkedList<Query> queries) {
		LinkedList<THashSet<Node>> querylist = new LinkedList<THashSet<Node>>();

		for (Query q : queries) {
			querylist.add(q.getqueries());
		}

		return querylist;

	}

	/**
	 * Reads a table whose first row is a header: fields after the first are sample labels, and
	 * each later row maps the node named in its first field to label → value. Example: a header id
	 * t1 t2 and a row g1 0.5 1.2 give g1 → {t1: 0.5, t2: 1.2}. A repeated node name keeps the
	 * later row.
	 */
	public HashMap<Node, TObjectDoubleHashMap<String>>  createExpression(
			LinkedList<String> rows) {

		HashMap<Node, TObjectDoubleHashMap<String>> contig_Expression= new HashMap<Node,TObjectDoubleHashMap<String>> ();

		int size = rows.size();

		// the first row holds the column labels
		String[] tmp = rows.get(0).split("\t");

		// One label per header field after the first, so labels[c - 1] lines up with data column
		// c.
		String[] labels = new String[tmp.length - 1];

		int j = 0;

		for (int i = 1; i < tmp.length; i++) {
			labels[j] = tmp[i];
			j = j + 1;
		}

		String row[] = new String[tmp.length];

		TObjectDoubleHashMap<String> time_expr = new TObjectDoubleHashMap<String>();

		for (int r = 1; r < size; r++) {

			row = rows.get(r).split("\t");
			Node contig = new Node(row[0]);
			time_expr = new TObjectDoubleHashMap<String>();

			for (int c = 1; c < row.length; c++) {

				// A data row with more fields than the header throws
				// ArrayIndexOutOfBoundsException here; a shorter row just leaves its last labels
				// unset.
				String label = labels[c - 1];
				Double expr = Double.valueOf(row[c]);

				time_expr.put(label,expr);
			}
			contig_Expression.put(contig,time_expr);
		}


		return contig_Expression;

	}

	/**
	 * For each query id, sums the expression profiles of its members that have expression, each
	 * weighted by the member's species-normalized score, starting from a zero profile. Example:
	 * weights 0.6 and 0.4 with values 10 and 5 at t1 give 8 at t1. Members without expression are
	 * skipped and do not appear in the stored neighbour list.
	 */
	public HashMap<String, Expression> TransferExpression(
			HashMap<Node, TObjectDoubleHashMap<String>> expression,
			THashMap<String, LinkedList<ClusterMember>> filteredClustermap) {

		HashMap<String, Expression> ClusterExpression = new HashMap<String,Expression>();

		// first get the keyset of the <node, map> map

		Set<Node> Nodes_with_expr = expression.keySet();

		String x="";

		for(Node n: Nodes_with_expr){
			x=x+";"+n.getName();
		}

		// for every query
		TObjectDoubleHashMap<String> i_expression =new TObjectDoubleHashMap<String>();

		TObjectDoubleHashMap<String> neigh_expression =new TObjectDoubleHashMap<String>();

		// The time points come from whichever node the key set returns first, so every profile is
		// expected to carry the same labels; an empty expression map makes toArray()[0] throw.
		LinkedList<String> time_points=getpoints(expression.get(expression.keySet().toArray()[0]));

		LinkedList<ClusterMember> neigh_nodes_expressed=new LinkedList<ClusterMember>();

		for (String id : filteredClustermap.keySet()) {// per query

			i_expression = initiate_i_expression(time_points);

			neigh_expression=new TObjectDoubleHashMap<String>();

			neigh_nodes_expressed =new LinkedList<ClusterMember>();

			LinkedList<ClusterMember> clus_membs_i = filteredClustermap.get(id);

			for(ClusterMember memb: clus_membs_i){// for each contig in the clus_membs_i
				if (Nodes_with_expr.contains(memb.getNode())) { //if it has expression
					// extract the expression of this neighboring node
					neigh_nodes_expressed.add(memb);

					neigh_expression = expression.get(memb.getNode());

					// update the expression of this i
					i_expression =update_i_expression(i_expression,neigh_expression,memb.getSpecies_norm_score());
				}

			}

			ClusterExpression.put(id,new Expression(i_expression,neigh_nodes_expressed));

		}

		return ClusterExpression;
	}

	private void print(TObjectDoubleHashMap<String> i_expression, String i) {
		for(String n: i_expression.keySet()){
			System.out.println("expression "+i+"\t"+n+"\t"+i_expression.get(n));
		}
	}

	/**
	 * Starts a profile at 0.00 for every time point, so a query with no expressed member ends with
	 * an all-zero profile.
	 */
	private TObjectDoubleHashMap<String> initiate_i_expression(
			LinkedList<String> time_points) {

		TObjectDoubleHashMap<String> node_expression = new TObjectDoubleHashMap<String>();

		for(String time: time_points){
			node_expression.put(time,0.00);// by default a time point is not expressed
		}

		return node_expression;
	}

	/**
	 * Copies the labels of one sample profile into a list, in the map's iteration order.
	 */
	private LinkedList<String> getpoints(
			TObjectDoubleHashMap<String> samplenode) {
		LinkedList<String> tpoints = new LinkedList<String>();

		tpoints.addAll(samplenode.keySet());

		return tpoints;
	}

	/**
	 * Returns a new map holding i + neighbour × d at each time point. Only labels of i_expression
	 * are visited, so extra labels in the neighbour are dropped, and a missing label reads as the
	 * Trove map's no-entry value.
	 */
	private TObjectDoubleHashMap<String> update_i_expression(
			TObjectDoubleHashMap<String> i_expression,
			TObjectDoubleHashMap<String> neigh_expression, double d) {
		TObjectDoubleHashMap<String> updated_expression=new TObjectDoubleHashMap<String>();

		for(String time: i_expression.keySet()){
			updated_expression.put(time, i_expression.get(time) + (neigh_expression.get(time)*d));
		}

		return updated_expression;
	}

	/**
	 * Builds a report: a header, then one row per query id with pathway, enzyme, symbol and EC id
	 * (-- when empty), the query's node names, its members of species from stickmembers, the
	 * rounded expression values and the enrichment stats, or NA when there are none. An empty
	 * querySet_Expression makes itr.next() throw NoSuchElementException.
	 */
	public LinkedList<String> formatEnzymeExpression(
			HashMap<String, Expression> querySet_Expression,
			LinkedList<Query> queries,
			THashMap<String, LinkedList<ClusterMember>> flowMap,
			HashMap<String, String> query_EnrichStats, String species) {

		LinkedList<String> rows=new LinkedList<String>();

		TObjectDoubleHashMap<String> expr=new TObjectDoubleHashMap<String>();

		String neighbors="";
		String expressionlabels="";

		Iterator<String> itr=querySet_Expression.keySet().iterator();

		String first=itr.next();

		LinkedList<String> labels=new LinkedList<String>();

		labels.addAll(querySet_Expression.get(first).getExpression().keySet());

		// Labels come from the first profile and are sorted once, so every row's values follow the
		// same column order as the header.
		Collections.sort(labels);

		for(String lab: labels){
			expressionlabels=expressionlabels+"\t"+lab;
		}

		String Title="Pathway_Name\tEnzyme_ID\tSymbol\tEC_ID\tQuerySequences\tNeighbors(Orthofuzz Score)"+expressionlabels+"\tGeneSetMeasure\tGeneSetStatistics";

		rows.add(Title);

		for(String id: querySet_Expression.keySet()){

			expr=querySet_Expression.get(id).getExpression();

			neighbors=stickmembers(flowMap.get(id),species);

			String exp="";

			for(String time: labels){
				// Each value is followed by a tab, so the stats field comes straight after the
				// last value when the row is joined.
				exp=exp+round(expr.get(time))+"\t";
			}

			Query curq=fetchQuerywithid(queries,id);

			String querynodes="";

			for(Node nod: curq.getqueries()){
				querynodes=querynodes+nod.getName()+";";
			}

			String stats="NA";

			// An id missing from queries leaves curq null, and this call then throws
			// NullPointerException.
			if(query_EnrichStats.containsKey(curq.getId())){
				stats=query_EnrichStats.get(curq.getId());
			}

			String pathway="--";
			String enzymeid="--";
			String symbolid="--";
			String ecid="--";

			if(!curq.getpathway().isEmpty()){
				pathway=curq.getpathway();
			}

			if(!curq.getSymbol().isEmpty()){
				symbolid=curq.getSymbol();
			}

			if(!curq.getenzyme().isEmpty()){
				enzymeid=curq.getenzyme();
			}

			if(!curq.getECid().isEmpty()){
				ecid=curq.getECid();
			}

			rows.add(pathway+"\t"+enzymeid+"\t"+symbolid+"\t"+ecid+"\t"+querynodes+"\t"+neighbors+"\t"+exp+stats);
		}

		return rows;
	}

	/**
	 * Linear search by id; a miss prints a notice and returns null.
	 */
	private Query fetchQuerywithid(LinkedList<Query> queries, String id) {

		for(Query q: queries){
			if(q.getId().equals(id)){
				return q;
			}
		}

		System.out.println("Query with id "+id+" not found");

		return null;
	}

	/**
	 * Holds one query's label → value profile and the members that contributed to it, and derives
	 * formatted values, entropy, mean and standard deviation from the profile values.
	 */
	public class Expression{

		private TObjectDoubleHashMap<String> expression;
		private LinkedList<ClusterMember> neighborswithexpression;

		public Expression(TObjectDoubleHashMap<String> expression, LinkedList<ClusterMember> neighbors){
			setExpression(expression);
			setNeighborswithexpression(neighbors);
		}

		public TObjectDoubleHashMap<String> getExpression() {
			return expression;
		}

		public void setExpression(TObjectDoubleHashMap<String> expression) {
			this.expression = expression;
		}

		public LinkedList<ClusterMember> getNeighborswithexpression() {
			return neighborswithexpression;
		}

		public void setNeighborswithexpression(
				LinkedList<ClusterMember> neighbors) {
			this.neighborswithexpression = neighbors;
		}

		/**
		 * Joins the labels with tabs in map iteration order; gettabdelimData walks the same map,
		 * so the two lines line up as long as the map is not changed between the calls.
		 */
		public String gettabdelimLabels() {
			String label="";

			for(String lab: expression.keySet()){
				label=label+lab+"\t";
			}

			// Cuts the trailing tab; an empty profile makes substring(0, -1) throw
			// StringIndexOutOfBoundsException.
			label=label.substring(0,label.length()-1);

			return label;
		}

		/**
		 * Joins the values, each rounded to three decimals, with tabs in the same order as
		 * gettabdelimLabels.
		 */
		public String gettabdelimData() {
			String Data="";
			for(String key: expression.keySet()){
				Data=Data+Math.round(expression.get(key)*1000.00)/1000.00+"\t";
			}

			Data=Data.substring(0,Data.length()-1);

			return Data;
		}

		/**
		 * Treats each distinct value as a symbol and returns the base-2 entropy of the symbol
		 * frequencies, rounded to three decimals. Example: values 1, 1, 2 and 3 have frequencies
		 * 0.5, 0.25 and 0.25, giving 1.5. An empty profile gives 0, and values that differ in any
		 * digit count as different symbols.
		 */
		public Double getShannonEntropy() {
			double[] values = expression.values(); 

			HashMap<Double, Integer> map = new HashMap<Double, Integer>();

			for (int i = 0; i < values.length; i++) {

				if (!map.containsKey(values[i])) {
					map.put(values[i], 0);
				}
				map.put(values[i], map.get(values[i]) + 1);
			}

			Double result = 0.0;

			for (Double sequence : map.keySet()) {

				Double frequency = (double) map.get(sequence) / values.length;
				// Dividing the natural log by ln 2 turns it into bits, so four equally frequent
				// values give exactly 2.
				result -= frequency * (Math.log(frequency) / Math.log(2));
			}

			return Math.round(result*1000.00)/1000.00;

		}

		/**
		 * Mean of the values rounded to three decimals, for example a sum of 7 over 3 values gives
		 * 2.333; an empty profile gives 0/0, which Math.round turns into 0.
		 */
		public Double getAverageExpression() {
			DenseDoubleMatrix1D expr=new DenseDoubleMatrix1D(expression.values());
			return Math.round(expr.zSum()*1000.00/expr.size())/1000.00;
		}

		/**
		 * Sample standard deviation through Colt's Descriptive, using the rounded mean from
		 * getAverageExpression, so the variance is taken around that rounded mean before the
		 * result is rounded again.
		 */
		public double getExpressionSD() {
			DenseDoubleMatrix1D expr=new DenseDoubleMatrix1D(expression.values());

			return Math.round(Descriptive.sampleStandardDeviation(expression.values().length, Descriptive.sampleVariance(new DoubleArrayList(expr.toArray()), getAverageExpression()))*1000.00)/1000.00;
		}

	}

	/**
	 * Returns a new list holding the same set objects, each narrowed in place to the nodes in
	 * vertices, so the caller's sets change too; sets left empty are kept.
	 */
	public LinkedList<THashSet<Node>> trimCliqueLists(LinkedList<THashSet<Node>> cliqueLists,
			Collection<Node> vertices) {

		LinkedList<THashSet<Node>> cliquelists=new LinkedList<THashSet<Node>>();

		for(THashSet<Node> queries: cliqueLists){
			cliquelists.add(queries);

			queries.retainAll(vertices);
		}

		return cliquelists;
	}

	/**
	 * Narrows each query's node set to vertices and rebuilds the queries with consecutive ids from
	 * 0, dropping those left empty; the pathway, enzyme, symbol and EC fields are carried over.
	 */
	public LinkedList<Query> trimQueries(LinkedList<Query> queries,
			Collection<Node> vertices) {

		LinkedList<Query> trimmedlist=new LinkedList<Query>();

		THashSet<Node> cliquelists = new THashSet<Node>();

		int id=0;

		for(int i=0;i<queries.size();i++){

			Query q= queries.get(i);

			cliquelists=q.getqueries();

			// retainAll acts directly on the set getqueries returns, so the surviving nodes are
			// exactly those also present in vertices.
			cliquelists.retainAll(vertices);

			if(cliquelists.size()>0){
				trimmedlist.add(new Query(String.valueOf(id), q.getpathway(), q.getenzyme(), q.getSymbol(),q.getECid(),cliquelists));
				id=id+1;
			}
		}

		System.out.println("returned "+trimmedlist.size()+" queries after trimming");

		return trimmedlist;
	}
	
	/**
	 * Rounds to three decimals with Math.round, so 2.71828 becomes 2.718 and halves round toward
	 * positive infinity.
	 */
	public double round(double x){
 		return Math.round(x*1000.00)/1000.00;
 	}

	/**
	 * Returns the names joined by semicolons, with a trailing semicolon after the last one.
	 */
	public String print(THashSet<Node> queries) {
		String s="";
		Iterator<Node> itr=queries.iterator();

		while(itr.hasNext()){
			s=s+itr.next().getName()+";";
		}

		return s;
	}

	/**
	 * Keeps query ids that have at least one member, gathers for each trimmed query its members of
	 * species Species, and runs GeneSetEnrichment on those node lists against Node_Statistics with
	 * arguments 10 and 1. Each result becomes [score,pvalue], with the score rounded to three
	 * decimals.
	 */
	public THashMap<String,String> Estimate_Statistics(THashMap<String, LinkedList<ClusterMember>> filteredClustermap,
			THashMap<Node, Double> Node_Statistics, LinkedList<Query> trimmedQueries,String Species) {

		LinkedList<String> querieswithmembers=new LinkedList<String>();

		for(String key: filteredClustermap.keySet()){
			if(filteredClustermap.get(key).size()>0){
				querieswithmembers.add(key);
			}
		}

		
		THashMap<String,LinkedList<Node>> querysets=new THashMap<String,LinkedList<Node>>();
		
		LinkedList<Node> pea_members = new LinkedList<Node>();
		
		for(Query q: trimmedQueries){
			// querieswithmembers is a LinkedList, so each contains call is a linear scan over the
			// ids.
			if(querieswithmembers.contains(q.getId())){
				LinkedList<ClusterMember> ClusterMembers=filteredClustermap.get(q.getId());
		
				pea_members=getSpeciesmembers(filteredClustermap.get(q.getId()),Species);

				
				if(pea_members.size()>0){
					querysets.put(q.getId(),pea_members);
				}
			}
		}

		// Queries with no member of the chosen species were never put into querysets, so they get
		// no result.
		GeneSetEnrichment<String> GSE=new GeneSetEnrichment<String>(querysets,Node_Statistics,10,1);
		
		GSE.Estimate_Enrichment();

		THashMap<String,GeneSetEnrichment<String>.Results> TempResults=GSE.GetEnrichmentResults();
		

		THashMap<String,String> toReturn=new THashMap<String,String>();

		for(String s: TempResults.keySet()){
			toReturn.put(s, "["+Math.round(TempResults.get(s).getScore()*1000.00)/1000.00+","+TempResults.get(s).getPval()+"]");
		}
		
		return toReturn;
	}

	private void printClusterMembers(LinkedList<ClusterMember> clusterMembers) {
		System.out.println("****");
		for(ClusterMember cm:clusterMembers){
			System.out.println(cm.getNode().getName()+"\t"+cm.getNorm_score());
		}
		System.out.println("****");

	}

	/**
	 * Keeps members whose species equals species exactly, case included.
	 */
	private LinkedList<Node> getSpeciesmembers(LinkedList<ClusterMember> members,String species) {

		LinkedList<Node> membersofspecies=new LinkedList<Node>();
		
		for(ClusterMember member:members){
			if(member.getNode().getSpecies().equals(species)){
				membersofspecies.add(member.getNode());
			}
		}

		return membersofspecies;
	}

	/**
	 * Shuffles all keys and copies the first qsize of them with their values into a new map, a
	 * random sample without replacement that differs from run to run.
	 */
	public <E,V> THashMap<E, V> getSample(THashMap<E, V> node_Statistics,Integer qsize) {
		THashMap<E, V> Samplestats=new THashMap<E,V>();
		
		List<E> Allkeys=new LinkedList<E>();
		
		Allkeys.addAll(node_Statistics.keySet());
		
		Collections.shuffle(Allkeys);
		
		List<E> Samplekeys=new LinkedList<E>();
		
		// subList throws IndexOutOfBoundsException when qsize exceeds the number of keys.
		Samplekeys.addAll(Allkeys.subList(0,qsize));
		
		for(E key: Samplekeys){
			Samplestats.put(key, node_Statistics.get(key));
		}
		
		return Samplestats;
	}

	/**
	 * Returns second on a tie; a NaN as first is passed over, while a NaN as second is returned.
	 */
	public double max(double first, double second) {
		if(first>second){
			return first;
		}else{
			return second;
		}
	}
	
	/**
	 * Returns second on a tie; like max, only a NaN in second position comes back.
	 */
	public double min(double first, double second) {
		if(first<second){
			return first;
		}else{
			return second;
		}
	}

	/**
	 * z-score of score against a value → count histogram, using its weighted mean and weighted
	 * sample standard deviation. Example: values 1 and 3, each with count 2, give mean 2 and
	 * deviation sqrt(4/3), about 1.155, so a score of 4 gives about 1.732.
	 */
	public double standerdize(double score, TDoubleIntHashMap pop_geneset) {
		double meanval=findmean(pop_geneset);
		
		return (score-meanval)/findsd(pop_geneset,meanval);
	}

	/**
	 * Sums each squared deviation times its count over the total count minus one.
	 */
	private double findsd(TDoubleIntHashMap pop_geneset, double mean) {
		TDoubleIterator Values = pop_geneset.keySet().iterator();
		
		double val=0.00;
		int count=0;
		double sum_of_sq=0.00;
		int val_count=0;
		
		while(Values.hasNext()){
			val=Values.next();
			val_count=pop_geneset.get(val);
			
			sum_of_sq=sum_of_sq+Math.pow(val-mean, 2)*val_count;
			count=count+val_count;
		}
		
		// A histogram holding a single observation divides 0 by 0 and returns NaN.
		return Math.sqrt(sum_of_sq/(count-1));
	}

	/**
	 * Weighted mean, the sum of value × count over the total count; an empty histogram gives 0/0,
	 * which is NaN.
	 */
	private double findmean(TDoubleIntHashMap pop_geneset) {
		TDoubleIterator Values = pop_geneset.keySet().iterator();
		double val=0.00;
		int count=0;
		double sum=0.00;
		int val_count=0;
		
		while(Values.hasNext()){
			val=Values.next();
			val_count=pop_geneset.get(val);
			sum=sum+val*val_count;
			count=count+val_count;
		}
		
		return sum/count;
	}

	/**
	 * Returns the share of population counts whose value lies strictly above the absolute score,
	 * rounded to three decimals. Example: values 0.5 (count 8) and 2.0 (count 2) with a score of
	 * -1.5 give 2/10 = 0.2.
	 */
	public double estimate_pvalue(double score, TDoubleIntHashMap pop_geneset) {
		TDoubleIterator Values = pop_geneset.keySet().iterator();
		
		double count_gt_score=0.00;
		
		double val_count=0.00;
		double count_sum=0.00;
		double val=0.00;
		
		while(Values.hasNext()){
			
			val=Values.next();
			
			val_count=pop_geneset.get(val);
		
			count_sum=count_sum+val_count;
			
			// Comparing against the absolute score counts only the upper tail, and a value equal
			// to it does not count.
			if(val > Math.abs(score)){
				count_gt_score=count_gt_score+val_count;
			}
	
		}
		
		
		return Math.round((count_gt_score/count_sum)*1000.00)/1000.00;
	}

	/**
	 * For each id, takes the natural log of HighHC over LowHC + 0.001, rounds it to three decimals
	 * and formats it. Example: HighHC 2 and LowHC 1 give ln(2 / 1.001), about 0.692.
	 */
	public HashMap<String, String> getFoldChange(
			HashMap<String, Expression> hashMap) {
		HashMap<String, String> node_foldchange=new HashMap<String,String>();
		
		for(String n: hashMap.keySet()){
			
			TObjectDoubleHashMap<String> nodexpr=hashMap.get(n).getExpression();
			
			Double LHC=nodexpr.get("LowHC");
			Double HHC=nodexpr.get("HighHC");

			// The added 0.001 keeps a zero LowHC from dividing by zero, so a HighHC of 1 with
			// LowHC 0 gives ln(1000), about 6.908.
			node_foldchange.put(n,df.format(Math.round(Math.log(HHC/(LHC+0.001))*1000.00)/1000.00));
			
		}
		return node_foldchange;
	}

	/**
	 * Picks which column holds edge weights: AllNorm reads index 3, SpeciesNorm index 4 and NoNorm
	 * index 2, always after the source and target names; any other type returns an empty graph.
	 */
	public DirectedSparseGraph<Node, Edge> createFlowGraph(LinkedList<String> rows,String type) {
		
		DirectedSparseGraph<Node,Edge> graph=new DirectedSparseGraph<Node,Edge>();

		Iterator<String> it=rows.iterator();
		
		if(type.equals("AllNorm")){
			
			graph=addEdgestoGraph(graph,it,3);
			
		}else if(type.equals("SpeciesNorm")){
			
			graph=addEdgestoGraph(graph,it,4);
		}else if(type.equals("NoNorm")){
			graph=addEdgestoGraph(graph,it,2);
		}
		return graph;
	}

	/**
	 * Adds one directed edge per row from the column-0 node to the column-1 node, weighted by the
	 * chosen column; nodes are built fresh from the names on each row.
	 */
	private DirectedSparseGraph<Node, Edge> addEdgestoGraph(DirectedSparseGraph<Node, Edge> graph, Iterator<String> it, int column) {
		String Source="";
		String Target="";	
		
		while(it.hasNext()){
			String cur_row=it.next();
			String[] arr=cur_row.split("\t");
			Source=arr[0];
			Target=arr[1];
			Node src=new Node(Source);
			Node des=new Node(Target);
			graph.addEdge(new Edge(Double.valueOf(arr[column]),src,des), src, des);
		}
		
		return graph;
	}

	/**
	 * Makes an adjacency snapshot in which each vertex maps to a new list of its incident edges,
	 * so an undirected edge sits in both endpoint lists. The map is filled as a HashMap and copied
	 * in with putAll.
	 */
	public ConcurrentHashMap<Node, LinkedList<Edge>> createConcurrentNetwork(UndirectedSparseGraph<Node, Edge> G) {

		ConcurrentHashMap<Node, LinkedList<Edge>> graph=new ConcurrentHashMap<Node, LinkedList<Edge>>();

		LinkedList<Node> AllNodes=new LinkedList<Node>();

		HashMap<Node, LinkedList<Edge>> hm= new HashMap<Node, LinkedList<Edge>>();

		LinkedList<Edge> edges=new LinkedList<Edge>();

		AllNodes.addAll(G.getVertices());

		for(Node n:AllNodes){		

			edges=new LinkedList<Edge>();		

			// A fresh list per vertex means later changes to one vertex's list do not reach
			// another's.
			edges.addAll(G.getIncidentEdges(n));			

			hm.put(n, edges);	

		}	

		graph.putAll(hm);	

		// Setting these locals to null only drops this method's references; the caller's graph G
		// is unchanged.
		hm=null;	

		G=null;	

		AllNodes=null;	

		edges=null;

		return graph;
	}
	
	

	/**
	 * Directed version that keeps only the vertices with no incoming edges, each mapped to its
	 * outgoing edges; every other vertex is absent from the keys.
	 */
	public ConcurrentHashMap<Node, LinkedList<Edge>> createConcurrentNetworkDirected(DirectedSparseGraph<Node, Edge> G) {

		ConcurrentHashMap<Node, LinkedList<Edge>> graph=new ConcurrentHashMap<Node, LinkedList<Edge>>();

		LinkedList<Node> AllNodes=new LinkedList<Node>();

		HashMap<Node, LinkedList<Edge>> hm= new HashMap<Node, LinkedList<Edge>>();

		LinkedList<Edge> edges=new LinkedList<Edge>();

		AllNodes.addAll(G.getVertices());

		for(Node n:AllNodes){	
			// A vertex reached only as a destination is never a key, so its edges appear only in
			// its parents' lists.
			if(G.inDegree(n)==0){

				edges=new LinkedList<Edge>();		

				edges.addAll(G.getOutEdges(n));			

				hm.put(n, edges);	
			}

		}	

		graph.putAll(hm);	

		hm=null;	

		G=null;	

		AllNodes=null;	

		edges=null;

		return graph;
	}

	/**
	 * Splits each row on runs of whitespace; the first token is the key, and the value is the
	 * remaining tokens each preceded by a single space. Example: K1 followed by alpha and beta
	 * maps K1 to " alpha beta". A repeated key takes the later row, and name_Map is changed in
	 * place and returned.
	 */
	public HashMap<String, String> AddtoNameMap(LinkedList<String> rows, HashMap<String, String> name_Map) {
		
		Iterator<String> it=rows.iterator();
		
		String key="";
		String value="";
		
		while(it.hasNext()){
			String cur_row=it.next();
			// A row with leading whitespace yields an empty first token, so its key is the empty
			// string.
			String[] arr=cur_row.split("\\s+");
			key=arr[0];
			value="";
			for(int i=1;i<arr.length;i++){
				value=value+" "+arr[i];
			}
			name_Map.put(arr[0], value);
		}
		
		return name_Map;
	}

	/**
	 * For each root of the flow graph, maps its name to one ClusterMember per out-neighbour
	 * carrying the edge length in the fourth constructor argument and zeros in the other score
	 * arguments.
	 */
	public THashMap<String, LinkedList<ClusterMember>> formatFlowGraph(DirectedSparseGraph<Node, Edge> flowGraph) {
		
		THashMap<String, LinkedList<ClusterMember>> NeighborMap=new THashMap<String,LinkedList<ClusterMember>>();
		
		LinkedList<ClusterMember> clustmembers=new LinkedList<ClusterMember>();
		
		ClusterMember cm=new ClusterMember(null, 0.00, 0.00, 0.00, 0.00);
		
		Collection<Edge> neighs=new LinkedList<Edge>();
		
		for(Node n: flowGraph.getVertices()){
			// Only vertices with no incoming edges become keys, matching
			// createConcurrentNetworkDirected.
			if(flowGraph.inDegree(n)==0){
				neighs=flowGraph.getOutEdges(n);
				clustmembers=new LinkedList<ClusterMember>();
				for(Edge neigh:neighs){
					
					clustmembers.add(new ClusterMember(neigh.getDest(),0.0,0.0,neigh.getlength(),0.0));
				}
				NeighborMap.put(n.getName(),clustmembers);
			}
		}
		
		return NeighborMap;
	}

	/**
	 * Keeps the edges whose length is at least flow_trim_weight, reusing the same Edge objects;
	 * vertices without such an edge are dropped.
	 */
	public DirectedSparseGraph<Node, Edge> trimFlowGraph(DirectedSparseGraph<Node, Edge> flowGraph, double flow_trim_weight) {
		
		DirectedSparseGraph<Node,Edge> trimmedGraph=new DirectedSparseGraph<Node,Edge>();
		
		for(Edge e: flowGraph.getEdges()){
			// Both numbers are narrowed to float before comparing, so values that differ only
			// beyond float precision compare equal and the edge is kept.
			if(compareValues((float) e.getlength(), (float)flow_trim_weight, "GREATERTHAN")){
				trimmedGraph.addVertex(e.getSource());
				trimmedGraph.addVertex(e.getDest());
				trimmedGraph.addEdge(e, e.getSource(), e.getDest());
			}
		}
		
		flowGraph=null;
		return trimmedGraph;
	}

	/**
	 * Formats each member as name[norm,species-norm,pval] followed by a semicolon, using the
	 * shared three-decimal format; an empty list gives --.
	 */
	public String stickmembers(LinkedList<ClusterMember> linkedList) {
		
		String s="";
		
		if(!linkedList.isEmpty()){
			for(ClusterMember cm: linkedList){
				s=s+cm.getNode().getName()+"["+df.format(cm.getNorm_score())+","+df.format(cm.getSpecies_norm_score())+","+df.format(cm.getPval())+"];";
			}
		}else{
			s="--";
		}
		return s;
	}

	/**
	 * Lists the names of nodes whose species is not in set, as [a,b,]; a non-empty list whose
	 * nodes are all excluded gives [];, while an empty list gives --.
	 */
	public String sticknodes(LinkedList<Node> linkedList,Set<String> set) {
		String s="[";
		
		if(!linkedList.isEmpty()){
			for(Node cm: linkedList){
				if(!set.contains(cm.getSpecies())){
					s=s+cm.getName()+",";
				}
			
			}
			
			s=s+"];";
		}else{
			s="--";
		}
		return s;
	}

	/**
	 * Same as the set version, but excludes a single species compared exactly.
	 */
	public String sticknodes(LinkedList<Node> linkedList, String species) {
		String s="[";
		
		if(!linkedList.isEmpty()){
			for(Node cm: linkedList){
				if(!species.equals(cm.getSpecies())){
					s=s+cm.getName()+",";
				}
			
			}
			
			s=s+"];";
		}else{
			s="--";
		}
		return s;
	}

	/**
	 * Lists every name as [a,b,]; an empty collection gives --.
	 */
	public String sticknodes(Collection<Node> linkedList) {
		String s="[";
		
		if(!linkedList.isEmpty()){
			for(Node cm: linkedList){
				s=s+cm.getName()+",";
			}
			
			s=s+"];";
		}else{
			s="--";
		}
		return s;
	}

	/**
	 * Keeps the units whose flow-map members include at least one species from speciestoReport. A
	 * unit name missing from flow_Map leaves members null, and the loop then throws
	 * NullPointerException.
	 */
	public LinkedList<InteractUnit> filterInteractionUnitsbySpecies(
			LinkedList<InteractUnit> iUnits,
			LinkedList<String> speciestoReport, THashMap<String, LinkedList<ClusterMember>> flow_Map) {
		LinkedList<InteractUnit> filteredunits=new LinkedList<InteractUnit>();
		
		LinkedList<ClusterMember> members=new LinkedList<ClusterMember>();
		
		int flag=0;
		for(InteractUnit iu: iUnits){
			members=flow_Map.get(iu.getName());
			flag=0;
			
			for(ClusterMember n: members){
				if(speciestoReport.contains(n.getNode().getSpecies())){
					flag=1;
				}
			}
			
			if(flag==1){
				filteredunits.add(iu);
			}	
		}
		
		return filteredunits;
	}

	/**
	 * Groups the node values by each node's species into one new map per species, sharing the Node
	 * keys with the input.
	 */
	public HashMap<String, TObjectDoubleHashMap<Node>> splitbySpecies(TObjectDoubleHashMap<Node> values) {
		HashMap<String, TObjectDoubleHashMap<Node>>  species_sep_values=new HashMap<String,TObjectDoubleHashMap<Node>>();

		TObjectDoubleHashMap<Node> cur_val=new TObjectDoubleHashMap<Node>();

		for(Node n: values.keySet()){
			String n_species=n.getSpecies();

			cur_val=new TObjectDoubleHashMap<Node>();
			
			if(species_sep_values.containsKey(n_species)){
				cur_val=species_sep_values.get(n_species);
				cur_val.put(n, values.get(n));
				species_sep_values.replace(n_species, cur_val);
			}else{
				cur_val.put(n, values.get(n));
				species_sep_values.put(n_species, cur_val);
			}

		}

		return species_sep_values;

	}

	/**
	 * Maps the node named in the first field to the remaining fields joined by single spaces; a
	 * row without a tab throws ArrayIndexOutOfBoundsException on arr[1], and a repeated node keeps
	 * the later row.
	 */
	public HashMap<Node, String> createNodeMap(LinkedList<String> rows) {
		HashMap<Node, String> Go_Map =new HashMap<Node, String>();

		Node key=new Node("");
		String value="";

		Iterator<String> it =rows.iterator();

		while(it.hasNext()){
			String cur_row=it.next();
			String[] arr=cur_row.split("\t");

			key=new Node(arr[0]);
			value=arr[1];

			for(int i=2;i<arr.length;i++){
				value=value+" "+arr[i];
			}

			Go_Map.put(key,value);
		}

		return Go_Map;
	}

	/**
	 * Each row names a node and, after a tab, a comma-separated member list; a directed edge of
	 * length 1 is added from the node to each member.
	 */
	public DirectedSparseGraph<Node, Edge> createAnnotationGraph(LinkedList<String> rows) {

		DirectedSparseGraph<Node, Edge> AGraph=new DirectedSparseGraph<Node, Edge>();

		for(String row: rows){
			String[] r=row.split("\t");
			String[] members=r[1].split(",");

			Node source=new Node(r[0]);
			Node dest=new Node("");

			if(!AGraph.containsVertex(source)){
				AGraph.addVertex(source);
			}

			for(int i=0;i<members.length;i++){
				dest=new Node(members[i]);

				if(!AGraph.containsVertex(dest)){
					AGraph.addVertex(source);
				}

				AGraph.addEdge(new Edge(1.00,source,dest),source,dest);
			}
		}

		return AGraph;
	}

	/**
	 * Rewrites the interaction network in terms of kOG_Species_Network. An edge with only src in
	 * that network is replaced by one edge per edge incident on src there, joining that edge's
	 * source to dest, and symmetrically when only dest is in it. Edges with both ends in it are
	 * skipped, and edges with neither are copied. Every new edge has length 1.
	 */
	public UndirectedSparseGraph<Node, Edge> trimInteractionNetworkfromSpecies(
			UndirectedSparseGraph<Node, Edge> interactionNetworkSpecies,
			DirectedSparseGraph<Node, Edge> kOG_Species_Network) {
		
		UndirectedSparseGraph<Node, Edge> trimmednet=new UndirectedSparseGraph<Node, Edge>();
		
		for(Edge e: interactionNetworkSpecies.getEdges()){
			
			Node src=e.getSource();
			Node dest=e.getDest();			
			
			// The containsVertex checks on kOG_Species_Network decide which of the four branches
			// handles the edge.
			if(kOG_Species_Network.containsVertex(src)&&kOG_Species_Network.containsVertex(dest)){
				//to remove KOG-KOG edges
				continue;
			}else if(kOG_Species_Network.containsVertex(src)){
			
				if(!trimmednet.containsVertex(dest)){
					trimmednet.addVertex(dest);
				}
				
				// Incident edges include both incoming and outgoing ones, so the node taken as
				// source may be src itself or one of its parents.
				for(Edge edge:kOG_Species_Network.getIncidentEdges(src)){
					Node kogsrc=kOG_Species_Network.getSource(edge);
					
					if(!trimmednet.containsVertex(kogsrc)){
						trimmednet.addVertex(kogsrc);
					}

					trimmednet.addEdge(new Edge(1.00,kogsrc, dest), kogsrc, dest);
				}
				
			}else if(kOG_Species_Network.containsVertex(dest)){
					if(!trimmednet.containsVertex(src)){
					trimmednet.addVertex(src);
				}
				
				for(Edge edge:kOG_Species_Network.getIncidentEdges(dest)){
					Node kogdest=kOG_Species_Network.getSource(edge);
				
					if(!trimmednet.containsVertex(kogdest)){
						trimmednet.addVertex(kogdest);
					}

					trimmednet.addEdge(new Edge(1.00,src, kogdest), src,kogdest);
				}
				
			}else{
				trimmednet.addEdge(new Edge(1.00,src, dest), src, dest);
			}
			
			
		}
		return trimmednet;
	}

	/**
	 * Keeps edges whose both endpoints lie in vertices, reusing the same Edge objects; the cost of
	 * each contains call depends on the collection passed in.
	 */
	public UndirectedSparseGraph<Node, Edge> trimInteractionNetworkfromKOG(
			UndirectedSparseGraph<Node, Edge> interactionNetworkKOG,
			Collection<Node> vertices) {
		UndirectedSparseGraph<Node, Edge> trimmednet=new UndirectedSparseGraph<Node, Edge>();

		for(Edge e: interactionNetworkKOG.getEdges()){
			if((vertices.contains(e.getSource()))&&(vertices.contains(e.getDest()))){
				trimmednet.addVertex(e.getSource());
				trimmednet.addVertex(e.getDest());
				trimmednet.addEdge(e,e.getSource(),e.getDest());
			}
		}
		return trimmednet;
	}

	/**
	 * Filters rows with compareValues on column three, turns each id into an InteractUnit, and
	 * joins two units with an InteractEdge carrying the score. KOG ids become units holding their
	 * member list from kOG_Members, while other ids become one-member units. Example: with
	 * threshold 0.4 and GREATERTHAN, a row scoring exactly 0.4 is kept.
	 */
	public UndirectedSparseGraph<InteractUnit, InteractEdge> defineInteractionNet(
			LinkedList<String> rows, float interactionNetworkthreshold,
			String interactionType, HashMap<String, LinkedList<Node>> kOG_Members) {
		
		UndirectedSparseGraph<InteractUnit,InteractEdge> Net=new UndirectedSparseGraph<InteractUnit,InteractEdge>();
		
		String sourceid="";
		String destid="";
		Double score=0.00;
		
		for(String row: rows){
			String[] iNT=row.split("\t");
			sourceid=iNT[0];
			destid=iNT[1];
			score=Double.valueOf(iNT[2]);
			
			// The filter uses the Float parse of column three, while the stored edge score is the
			// Double parse of the same text.
			if(!compareValues(Float.valueOf(iNT[2]),interactionNetworkthreshold,interactionType)){
				continue;
			}
			
			InteractUnit src=createInteractUnit(sourceid,kOG_Members);
			
			if(src!=null){
				if(!Net.containsVertex(src)){
					Net.addVertex(src);
				}
			}
			
			InteractUnit dest=createInteractUnit(destid,kOG_Members);
			
			if(dest!=null){
				if(!Net.containsVertex(dest)){
					Net.addVertex(dest);
				}
			}
			
			if(Net.containsVertex(src)&&Net.containsVertex(dest)){
				Net.addEdge(new InteractEdge(score,src,dest),src,dest);
			}
		}
		
		return Net;
	}

	/**
	 * A KOG id missing from kOG_Members yields null, so no unit is made for it.
	 */
	private InteractUnit createInteractUnit(String sourceid, HashMap<String, LinkedList<Node>> kOG_Members) {
		
		InteractUnit src=null;
		
		if(getSpecies(sourceid).equals("KOG")){
			if(kOG_Members.containsKey(sourceid)){
				src=new InteractUnit(sourceid,kOG_Members.get(sourceid));
			}
		}else{
			LinkedList<Node> members=new LinkedList<Node>();
			members.add(new Node(sourceid));
			src=new InteractUnit(sourceid,members);
		}
		
		return src;
	}

	/**
	 * Maps each group id to nodes built from its comma-separated member names; a repeated id keeps
	 * the later row.
	 */
	public HashMap<String, LinkedList<Node>> createKOGMap(LinkedList<String> rows) {

		HashMap<String, LinkedList<Node>> KOG_Map=new HashMap<String, LinkedList<Node>>();
		LinkedList<Node> kog_members=new LinkedList<Node>();

		for(String row: rows){
			kog_members=new LinkedList<Node>();

			String[] r=row.split("\t");
			String[] members=r[1].split(",");

			for(int i=0;i<members.length;i++){
				kog_members.add(new Node(members[i]));
			}

			KOG_Map.put(r[0],kog_members);
		}

		return KOG_Map;
	}

	/**
	 * Narrows each unit's member list to vertices and rebuilds the units that still have members,
	 * keeping their names; the members are narrowed in the list getMembers returns.
	 */
	public LinkedList<InteractUnit> trimIUnits(
			LinkedList<InteractUnit> inter_units, Collection<Node> vertices) {
		LinkedList<InteractUnit> trimmedlist=new LinkedList<InteractUnit>();

		LinkedList<Node> cliquelists = new LinkedList<Node>();

		int id=0;

		for(int i=0;i<inter_units.size();i++){

			InteractUnit q= inter_units.get(i);

			cliquelists=q.getMembers();

			cliquelists.retainAll(vertices);

			if(cliquelists.size()>0){
				trimmedlist.add(new InteractUnit(q.getName(),cliquelists));
				id=id+1;
			}
		}

		System.out.println("returned "+trimmedlist.size()+" Interaction units after trimming");

		return trimmedlist;
	}

	

	/**
	 * Formats name, description from name_Map (or --) and comma-joined member names, separated by
	 * tabs; a unit with no members makes substring(0, -1) throw.
	 */
	public String formatInteractUnit(InteractUnit itr,HashMap<String, String> name_Map) {
		
		String members="";
		
		for(Node mem: itr.getMembers()){
			members=members+mem.getName()+",";
		}
		
		// Cuts the comma after the last member name.
		members=members.substring(0,members.length()-1);
		
		if(name_Map.containsKey(itr.getName())){
			return itr.getName()+"\t"+name_Map.get(itr.getName())+"\t"+members;
		}else{
			return itr.getName()+"\t--"+"\t"+members;
		}
		
	}

	/**
	 * For each query key, builds one member list per reported species: members of that species go
	 * to its own list, and members of any other species go into every list. Example: with species
	 * A and B reported and members a1 (A), b1 (B) and c1 (C), A gets a1 and c1, and B gets b1 and
	 * c1. The lists are then merged into species → (query → members).
	 */
	public THashMap<String, THashMap<String, LinkedList<ClusterMember>>> splitFlowMapbySpecies(
			THashMap<String, LinkedList<ClusterMember>> flow_Map,
			LinkedList<String> speciestoReport) {
		
		THashMap<String,THashMap<String,LinkedList<ClusterMember>>> FlowMaps_splitbySpecies=new THashMap<String,THashMap<String,LinkedList<ClusterMember>>>();
		
		for(String s: speciestoReport){
			FlowMaps_splitbySpecies.put(s, new THashMap<String, LinkedList<ClusterMember>>());
		}
		
		THashMap<String,LinkedList<ClusterMember>> maps=new THashMap<String,LinkedList<ClusterMember>>();
		
		for(String key: flow_Map.keySet()){
			
			LinkedList<ClusterMember> members=flow_Map.get(key);
			
			maps=new THashMap<String, LinkedList<ClusterMember>>();
			for(String s: speciestoReport){
				maps.put(s, new LinkedList<ClusterMember>());
			}
			
			for(ClusterMember cm: members){
				// The species test is exact, so a species spelled differently from speciestoReport
				// counts as Other.
				if(!speciestoReport.contains(cm.getNode().getSpecies())){
					maps=updateMap(cm,"Other",maps);
				}else{
					maps=updateMap(cm,cm.getNode().getSpecies(),maps);
				}
			}
			
			FlowMaps_splitbySpecies=updateBigMap(maps,key,FlowMaps_splitbySpecies);
			
		}
		return FlowMaps_splitbySpecies;
	}

	/**
	 * Appends cm to the list of one species, or to every list when species is Other; the lists are
	 * changed in place, so replace only stores the same objects again.
	 */
	private THashMap<String, LinkedList<ClusterMember>> updateMap(
			ClusterMember cm, String species,
			THashMap<String, LinkedList<ClusterMember>> maps) {
		LinkedList<ClusterMember> Clustermems = new LinkedList<ClusterMember>();
		
		if(species.equals("Other")){
			for(String key: maps.keySet()){
				Clustermems=maps.get(key);
				Clustermems.add(cm);
				maps.replace(key, Clustermems);
			}
		}else{
			Clustermems=maps.get(species);
			Clustermems.add(cm);
			maps.replace(species, Clustermems);
		}
		
		
		return maps;
	}

	/**
	 * Merges one query's per-species lists into the overall map, appending to the lists already
	 * stored when the query id has an entry for that species.
	 */
	private THashMap<String, THashMap<String, LinkedList<ClusterMember>>> updateBigMap(
			THashMap<String, LinkedList<ClusterMember>> maps,
			String queryid,
			THashMap<String, THashMap<String, LinkedList<ClusterMember>>> flowMaps_splitbySpecies) {

		THashMap<String, LinkedList<ClusterMember>> localmap=new THashMap<String, LinkedList<ClusterMember>>();
		
		LinkedList<ClusterMember> Clustermems = new LinkedList<ClusterMember>();
		
		for(String spec:maps.keySet()){
			
			// Checks for the species among the outer map's keys; splitFlowMapbySpecies has already
			// put every reported species there.
			if(flowMaps_splitbySpecies.contains(spec)){
				localmap=flowMaps_splitbySpecies.get(spec);
			}else{
				localmap=new THashMap<String, LinkedList<ClusterMember>>();
			}
			
			Clustermems = new LinkedList<ClusterMember>();
		
			if(localmap.containsKey(queryid)){
				Clustermems=localmap.get(queryid);
				Clustermems.addAll(maps.get(spec));
			}else{
				Clustermems.addAll(maps.get(spec));
			}
			
			localmap.put(queryid, Clustermems);
			
			flowMaps_splitbySpecies.put(spec, localmap);
		} 
		
		return flowMaps_splitbySpecies;
	}

	/**
	 * Returns the unit's own description when name_Map has one. Otherwise it gathers the
	 * semicolon-separated description parts of the members, drops the parts that read exactly
	 * unknown function after trimming, and returns the best word run from FindMostCommonSubString,
	 * or -- when nothing is left.
	 */
	public String fetchIUDescription(InteractUnit iu,HashMap<String, String> name_Map) {
		
		if(name_Map.containsKey(iu.getName())){
			return name_Map.get(iu.getName());
		}else{
			ArrayList<String> names=new ArrayList<String>();
			
			for(Node mem:iu.getMembers()){
				if(name_Map.containsKey(mem.getName())){
					
					String[] arr=name_Map.get(mem.getName()).split(";");
					
					for(int i=0;i<arr.length;i++){
					
						// matches needs the whole trimmed part to equal the pattern, so a longer
						// part that merely contains unknown function is kept.
						if(!arr[i].trim().matches("unknown function")){
						names.add(arr[i].trim());}
					}
				}
			}
			if(names.isEmpty()){
				return "--";
			}
			
			String descr=FindMostCommonSubString(names);
			
			return descr;
		}
		
	}

	/**
	 * Scores every word run by its count across the strings times its word count and returns the
	 * best one with its score in parentheses. Example: for heat shock protein and heat shock
	 * factor, " heat shock" scores 2 × 2 = 4, beating " heat" at 2 and " heat shock protein" at 3.
	 * The returned run keeps its leading space.
	 */
	public String FindMostCommonSubString(ArrayList<String> strings)
	{
		Map<String, Integer> map = FindSubStringCountMap(strings);

		// convert score to word count * score
		int val=0;
		for (String st : map.keySet())
		{
			// Each run starts with a space, so split gives an empty first token and the length
			// minus one is the number of words.
			val = map.get(st) * (st.split(" ").length-1);
			map.replace(st, val);
		}

		Map<String, Integer> map2 = SortbyValue(map);

		Object top=map2.keySet().toArray()[0];

		return top+"("+map2.get(top)+")";
	}

	/**
	 * Counts every contiguous run of words in each string, counting a run again each time it
	 * appears, and returns the counts sorted highest first. Example: "a b" yields " a", " a b" and
	 * " b", each counted once.
	 */
	public Map<String, Integer> FindSubStringCountMap(
			ArrayList<String> strings)
			{
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for(String s: strings)
		{
			String[] arr=s.split(" ");
			int wordcount = arr.length;
			String str = "";
			int localcount = 0;
			for (int start = 0; start < wordcount; start++)
			{
				for (int end = 0; end < wordcount; end++)
				{
					str = "";
					// When end is below start this loop adds nothing, and the empty-string check
					// that follows skips that case.
					for (int i = start; i <= end; i++)
					{
						str += " "+arr[i];
					}
					// Runs are stored with a leading space, which FindMostCommonSubString relies
					// on when counting words.
					if(!str.isEmpty()){
						if (map.containsKey(str))
						{
							localcount = map.get(str);
							++localcount;
							map.put(str, localcount);
						}
						else
						{
							map.put(str, 1);
						}
					}
				}
			}
		}
		return SortbyValue(map);
			}

	/**
	 * Copies the entries into a LinkedHashMap in descending value order; Collections.sort is
	 * stable, so equal values keep the source map's iteration order.
	 */
	public <K, V extends Comparable<? super V>> Map<K, V> SortbyValue( Map<K, V> map)
	{
		ArrayList<Map.Entry<K, V>> entries =
				new ArrayList<Map.Entry<K, V>>(map.entrySet().size());

		entries.addAll(map.entrySet());

		Collections.sort(entries, new Comparator<Map.Entry<K, V>>()
				{
			@Override
			public int compare(Map.Entry<K, V> entry1, Map.Entry<K, V> entry2) {
				// Comparing entry2 with entry1 reverses the natural order, which makes the highest
				// value come first.
				return entry2.getValue().compareTo(entry1.getValue());
			}
				});
		Map<K, V> sortedMap = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	/**
	 * Maps the key source tab target to the type in column three; a repeated pair keeps the later
	 * row, and the reversed pair is a separate key.
	 */
	public THashMap<String, String> create_Interact_Type(List<String> rows) {

		THashMap<String, String> Interact_Type =new THashMap<String,String>();

		Iterator<String> it=rows.iterator();

		while(it.hasNext()){
			String[] arr=it.next().split("\t");

			Interact_Type.put(arr[0]+"\t"+arr[1], arr[2]);
		}

		return Interact_Type;
	}

	/**
	 * Labels each edge of the trimmed network with an interaction type from type_src, looked up in
	 * both orders. An edge between two non-KOG nodes gets the direct lookup, even when that is
	 * None found. An edge touching KOG nodes tries the members those nodes reach by out-edges in
	 * kOG_Species_Network and keeps the first type found, or gets no entry when none is found.
	 */
	public THashMap<String, String> transferInteractTypes(
			UndirectedSparseGraph<Node, Edge> trimmedSpeciesInteract_Net,
			THashMap<String, String> type_src, DirectedSparseGraph<Node, Edge> kOG_Species_Network) {

		THashMap<String, String> types_pred=new THashMap<String, String>();

		for(Edge e: trimmedSpeciesInteract_Net.getEdges()){

			// Species are compared exactly to the KOG label that getSpecies gives for COG, NOG and
			// KOG prefixes.
			if(!e.getSource().getSpecies().equals("KOG") &&  !e.getDest().getSpecies().equals("KOG")){
				String intype=getInteractionType(e.getSource().getName(),e.getDest().getName(),type_src);
				types_pred.put(e.getSource().getName()+"\t"+e.getDest().getName(), intype);

			}
			else if(e.getSource().getSpecies().equals("KOG") &&  e.getDest().getSpecies().equals("KOG")){
				
				// Both KOG ends need members; the labelled loop stops both inner loops at the
				// first member pair with a known type.
				if((!kOG_Species_Network.getOutEdges(e.getSource()).isEmpty())&&(!kOG_Species_Network.getOutEdges(e.getDest()).isEmpty())){
					Collection<Edge> SourceMembers=kOG_Species_Network.getOutEdges(e.getSource());
					Collection<Edge> DestMembers=kOG_Species_Network.getOutEdges(e.getDest());
					// stop at the first member pair with a known interaction type
					sourceloop:
					for(Edge s_e:SourceMembers){
						for(Edge d_e:DestMembers){
							String intype=getInteractionType(s_e.getDest().getName(),d_e.getDest().getName(),type_src);
							if(!intype.equals("None found")){
								types_pred.put(e.getSource().getName()+"\t"+e.getDest().getName(), intype);
								break sourceloop;
							}
						}
					}
				}

			}else if(e.getSource().getSpecies().equals("KOG")){
				if(!kOG_Species_Network.getOutEdges(e.getSource()).isEmpty()){

					Collection<Edge> SourceMembers=kOG_Species_Network.getOutEdges(e.getSource());

					for(Edge s_e:SourceMembers){
						String intype=getInteractionType(s_e.getDest().getName(),e.getDest().getName(),type_src);
						if(!intype.equals("None found")){
							types_pred.put(e.getSource().getName()+"\t"+e.getDest().getName(), intype);
							break;
						}
					}
				}

			}else{
				Collection<Edge> DestMembers=kOG_Species_Network.getOutEdges(e.getDest());

				for(Edge d_e:DestMembers){
					String intype=getInteractionType(e.getSource().getName(),d_e.getDest().getName(),type_src);
					if(!intype.equals("None found")){
						types_pred.put(e.getSource().getName()+"\t"+e.getDest().getName(), intype);
						break;
					}
				}
			}

		}

		return types_pred;

	}

	/**
	 * Tries name1 tab name2 and then the reverse, so a type recorded in either order is found;
	 * None found is the sentinel the callers test against.
	 */
	private String getInteractionType(String name1, String name2,
			THashMap<String, String> type_src) {

		String query1="";
		String query2="";

		query1=name1+"\t"+name2;
		query2=name2+"\t"+name1;

		if(type_src.containsKey(query1)){
			return type_src.get(query1);
		}else if(type_src.containsKey(query2)){
			return type_src.get(query2);
		}else{
			return "None found";
		}

	}

	/**
	 * Collects the descriptions of the members that have one and returns the best word run from
	 * FindMostCommonSubString, or -- when none have a description.
	 */
	public String getDescription(LinkedList<Node> linkedList,HashMap<String, String> name_Map) {

		ArrayList<String> names=new ArrayList<String>();
		for(Node n: linkedList){
			if(name_Map.containsKey(n.getName())){
				names.add(name_Map.get(n.getName()));
			}
		}
		if(names.isEmpty()){
			return "--";
		}

		return FindMostCommonSubString(names);
	}

	/**
	 * Formats only the members of the given species; a non-empty list with none of them returns an
	 * empty string rather than --.
	 */
	public String stickmembers(LinkedList<ClusterMember> linkedList,String species) {

		String s="";

		if(!linkedList.isEmpty()){
			for(ClusterMember cm: linkedList){
				if(cm.getNode().getSpecies().equals(species)){
					s=s+cm.getNode().getName()+"["+df.format(cm.getNorm_score())+","+df.format(cm.getSpecies_norm_score())+","+df.format(cm.getPval())+"];";
				}
			}
		}else{
			s="--";
		}
		return s;
	}

	/**
	 * Formats the entropy of each query's profile with the shared three-decimal format.
	 */
	public HashMap<String, String> ExtractMIfromExpression(
			HashMap<String, Expression> hashMap) {

		HashMap<String, String> MutualI=new HashMap<String,String>();

		for(String id:hashMap.keySet()){
			MutualI.put(id, df.format(hashMap.get(id).getShannonEntropy()));
		}

		return MutualI;

	}

	/**
	 * For each reported species, groups the member nodes of every trimmed query under the query's
	 * pathway name, so queries that share a pathway pool their members.
	 */
	public HashMap<String, THashMap<String, LinkedList<Node>>> createPathwayMap(
			LinkedList<Query> trimmedQueries,
			THashMap<String, THashMap<String, LinkedList<ClusterMember>>> splitFlowMaps, LinkedList<String> SpeciestoReport) {

		HashMap<String, THashMap<String, LinkedList<Node>>> pathway_map =new HashMap<String, THashMap<String, LinkedList<Node>>>();

		for(String species:SpeciestoReport){
			pathway_map.put(species, new THashMap<String, LinkedList<Node>>());
		}

		HashMap<String, LinkedList<Node>> querymap = new HashMap<String,LinkedList<Node>>();

		for(String species: SpeciestoReport){
			querymap=getquerymap(splitFlowMaps.get(species));

			pathway_map=updatepathwaymap(pathway_map,querymap,trimmedQueries,species);

		}


		return pathway_map;
	}

	/**
	 * The first query of a pathway stores its member list itself, and later queries of the same
	 * pathway append to that list, so the list built by getquerymap grows as well.
	 */
	private HashMap<String, THashMap<String, LinkedList<Node>>> updatepathwaymap(HashMap<String, THashMap<String, LinkedList<Node>>> pathway_map,
			HashMap<String, LinkedList<Node>> querymap, LinkedList<Query> trimmedQueries, String species) {

		THashMap<String, LinkedList<Node>> local_map=pathway_map.get(species);


		for(Query query: trimmedQueries){
			if(querymap.containsKey(query.getId())){
				LinkedList<Node> members=querymap.get(query.getId());
				if(local_map.containsKey(query.getpathway())){
					LinkedList<Node> pathway_members=local_map.get(query.getpathway());
					// Duplicates are not removed, so a node reached by two queries of one pathway
					// is listed twice.
					pathway_members.addAll(members);
					local_map.replace(query.getpathway(), pathway_members);
				}else{
					local_map.put(query.getpathway(), members);
				}
			}
		}

		pathway_map.replace(species, local_map);

		return pathway_map;
	}

	/**
	 * Turns each query's member list into a plain node list, keyed by the same id.
	 */
	private HashMap<String, LinkedList<Node>> getquerymap(
			THashMap<String, LinkedList<ClusterMember>> tHashMap) {

		HashMap<String, LinkedList<Node>> query_map=new HashMap<String,LinkedList<Node>>();

		for(String id: tHashMap.keySet()){ 

			query_map.put(id,extractnodes(tHashMap.get(id)));

		}
		return query_map;
	}

	private LinkedList<Node> extractnodes(
			LinkedList<ClusterMember> members) {
		LinkedList<Node> nodes=new LinkedList<Node>();

		for(ClusterMember cm: members){
			nodes.add(cm.getNode());
		}
		return nodes;
	}

	/**
	 * Runs GeneSetEnrichment once per species over its pathway → nodes map against node_MI with
	 * arguments 10 and 1, and formats each result as score tab p-value.
	 */
	public HashMap<String, HashMap<String, String>> EstimatePathwayStats(
			HashMap<String, THashMap<String, LinkedList<Node>>> pathway_map,
			THashMap<Node, Double> node_MI) {
		HashMap<String, HashMap<String, String>> pathstats=new HashMap<String,HashMap<String,String>>();

		for(String species: pathway_map.keySet()){
			GeneSetEnrichment<String> GS=new GeneSetEnrichment<String>(pathway_map.get(species), node_MI, 10, 1);
			GS.Estimate_Enrichment();

			THashMap<String,GeneSetEnrichment<String>.Results> results = GS.GetEnrichmentResults();

			HashMap<String,String> gser=formatEnrichmentResults(results);

			pathstats.put(species, gser);
		}

		return pathstats;
	}

	/**
	 * Formats each result's score and p-value with the shared three-decimal format, separated by a
	 * tab.
	 */
	private HashMap<String, String> formatEnrichmentResults(
			THashMap<String, GeneSetEnrichment<String>.Results> results) {

		HashMap<String,String> gser=new HashMap<String,String> ();

		for(String s: results.keySet()){
			gser.put(s, df.format(results.get(s).getScore())+"\t"+df.format(results.get(s).getPval()));
		}

		return gser;
	}

	/**
	 * Computes for each node the base-2 entropy of its value multiset through getShannonEntropy.
	 */
	public THashMap<Node, Double> estimateMI(HashMap<Node,TObjectDoubleHashMap<String>> expression) {

		THashMap<Node, Double> Node_MI=new THashMap<Node,Double>();

		for(Node n: expression.keySet()){
			Node_MI.put(n,getShannonEntropy(  expression.get(n).values() ));
		}

		return Node_MI;
	}

	/**
	 * Same entropy as Expression.getShannonEntropy, taking a raw array: four distinct values give
	 * 2.0, four equal values give 0, and an empty array gives 0.
	 */
	public Double getShannonEntropy(double[] values) {

		HashMap<Double, Integer> map = new HashMap<Double, Integer>();

		for (int i = 0; i < values.length; i++) {

			if (!map.containsKey(values[i])) {
				map.put(values[i], 0);
			}
			map.put(values[i], map.get(values[i]) + 1);
		}

		Double result = 0.0;

		for (Double sequence : map.keySet()) {

			Double frequency = (double) map.get(sequence) / values.length;
			result -= frequency * (Math.log(frequency) / Math.log(2));
		}

		return Math.round(result*1000.00)/1000.00;		
	}


	/**
	 * Runs GeneSetEnrichment per species over query → member nodes with arguments 10 and 1, and
	 * formats the results as in EstimatePathwayStats.
	 */
	public HashMap<String, HashMap<String, String>> estimateGeneSetStats(
			THashMap<String, THashMap<String, LinkedList<ClusterMember>>> splitFlowMaps,
			THashMap<Node, Double> node_MI) {

		HashMap<String, HashMap<String, String>> Results= new HashMap<String,HashMap<String, String>>();

		for(String species: splitFlowMaps.keySet()){

			THashMap<String, LinkedList<Node>> nodemaps=NodeListsfromClusterMembers(splitFlowMaps.get(species));

			GeneSetEnrichment<String> GE=new GeneSetEnrichment<String>(nodemaps,node_MI,10,1);
			GE.Estimate_Enrichment();
			Results.put(species, formatEnrichmentResults(GE.GetEnrichmentResults()));
		}
		return Results;
	}

	private THashMap<String, LinkedList<Node>> NodeListsfromClusterMembers(
			THashMap<String, LinkedList<ClusterMember>> tHashMap) {

		THashMap<String, LinkedList<Node>> target=new THashMap<String, LinkedList<Node>>();

		for(String ID: tHashMap.keySet()){ 

			target.put(ID,extractnodes(tHashMap.get(ID)));

		}

		return target;
	}

	/**
	 * Puts both maps into a new one; a node present in both keeps the second map's profile, and
	 * the profile objects are shared rather than copied.
	 */
	public HashMap<Node,TObjectDoubleHashMap<String>> mergeExpression(
			HashMap<Node, TObjectDoubleHashMap<String>> expression1,
			HashMap<Node, TObjectDoubleHashMap<String>> expression2) {
		HashMap<Node, TObjectDoubleHashMap<String>> merged=new HashMap<Node, TObjectDoubleHashMap<String>>();

		merged.putAll(expression1);
		merged.putAll(expression2);

		return merged;
	}

	/**
	 * For each vertex of a reported species, takes the longest incident edge that findClosestEdge
	 * accepts and records the node at its other end with that edge's evalue from edge_pars.
	 */
	public THashMap<String, String> FetchClosest_Map(
			UndirectedSparseGraph<Node, Edge> Graph,
			THashMap<Edge, EdgeParams> edge_pars,
			LinkedList<String> speciestoReport) {

		THashMap<String, String> closest=new THashMap<String,String>();

		for(Node node: Graph.getVertices()){

			if(speciestoReport.contains(node.getSpecies())){

				Edge edge = findClosestEdge(node,Graph.getIncidentEdges(node),"highest");

				if(!Graph.containsEdge(edge)){// no hit in another species: no best hit
					continue;
				}

				if(edge.getSource().equals(node)){

					closest.put(node.getName(),edge.getDest().getName()+"("+edge_pars.get(edge).getevalue()+")");

				}else{
					closest.put(node.getName(),edge.getSource().getName()+"("+edge_pars.get(edge).getevalue()+")");
				}
			}
		}

		return closest;
	}

	/**
	 * In highest mode, starts from a zero-length edge between two empty-named nodes that is not in
	 * the graph and keeps the strictly longest qualifying edge, first one on ties, so only
	 * positive lengths can win.
	 */
	private Edge findClosestEdge(Node node,Collection<Edge> edges,String mode) {
		Edge best=new Edge(0.00,new Node(""),new Node(""));
		Double score=0.00;
		String species="";

		// Any other mode string takes the second branch.
		if(mode.equals("highest")){
			best=new Edge(0.00,new Node(""),new Node(""));

			for(Edge e:edges){
				if(e.getSource().equals(node)){
					species=e.getDest().getSpecies();
				}else{
					species=e.getSource().getSpecies();
				}

				if(species!=node.getSpecies()){
					if(e.getlength()>score){
						best=e;
						score=e.getlength();
					}
				}
			}
		} else{
			best=new Edge(100.00,new Node(""),new Node(""));
			for(Edge e:edges){
				if(e.getSource().equals(node)){
					species=e.getDest().getSpecies();
				}else{
					species=e.getSource().getSpecies();
				}

				if(species!=node.getSpecies()){
					if(e.getlength()<score){
						best=e;
						score=e.getlength();
					}
				}
			}
		}

		return best;

	}

	/**
	 * Picks a random opaque colour from an RGB int below 0xffffff, so that one top value is never
	 * produced; a new Random is made on every call.
	 */
	public Color generateRandomColor() {

		Random rand = new Random();
		return new Color(rand.nextInt(0xffffff));
	}

	/**
	 * Names each vertex from name_Map, or else from the first out-neighbour in kOG_Species_Network
	 * that has a name; vertices with neither get no entry.
	 */
	public THashMap<String, String> getNames(
			UndirectedSparseGraph<Node, Edge> Net,
			HashMap<String, String> name_Map,
			DirectedSparseGraph<Node, Edge> kOG_Species_Network) {

		THashMap<String, String> names=new THashMap<String, String>();

		for(Node n:Net.getVertices()){
			if(name_Map.containsKey(n.getName())){
				names.put(n.getName(), name_Map.get(n.getName()));
			}else{
				if(kOG_Species_Network.containsVertex(n)){
					Collection<Edge> edges=kOG_Species_Network.getOutEdges(n);

					for(Edge e: edges){
						if(name_Map.containsKey(e.getDest().getName())){
							names.put(n.getName(), name_Map.get(e.getDest().getName()));
							break;
						}
					}
				}
			}
		}

		return names;
	}

	/**
	 * Per-node version of getFoldChange, ln(HighHC / (LowHC + 0.001)) rounded to three decimals
	 * and kept as a number instead of formatted text.
	 */
	public THashMap<Node, Double> estimateFoldChange(
			HashMap<Node, TObjectDoubleHashMap<String>> expression) {

		THashMap<Node, Double> FC =new THashMap<Node, Double>();

		for(Node node: expression.keySet()){

			Double LHC=expression.get(node).get("LowHC");
			Double HHC=expression.get(node).get("HighHC");

			FC.put(node,Math.round(Math.log(HHC/(LHC+0.001))*1000.00)/1000.00);
		}
		return FC;
	}

	/**
	 * Formats the standard deviation of each query's profile with the shared three-decimal format.
	 */
	public HashMap<String, String> ExtractSDfromExpression(
			HashMap<String, Expression> hashMap) {

		HashMap<String, String> SD=new HashMap<String,String>();

		for(String id:hashMap.keySet()){
			SD.put(id, df.format(hashMap.get(id).getExpressionSD()));
		}

		return SD;

	}

	/**
	 * Computes for each node the sample standard deviation of its profile values through getSD.
	 */
	public THashMap<Node, Double> estimateSD(
			HashMap<Node, TObjectDoubleHashMap<String>> expression) {
		THashMap<Node, Double> Node_SD=new THashMap<Node,Double>();

		DenseDoubleMatrix1D expr;

		for(Node n: expression.keySet()){

			expr=new DenseDoubleMatrix1D(expression.get(n).values());

			Node_SD.put(n,getSD(expr));

			expr=null;

		}

		return Node_SD;
	}

	/**
	 * Uses the mean rounded to three decimals, like Expression.getExpressionSD, so both methods
	 * give the same result for the same values.
	 */
	private double getSD(DenseDoubleMatrix1D expr) {
		return Descriptive.sampleStandardDeviation(expr.size(), Descriptive.sampleVariance(new DoubleArrayList(expr.toArray()), Math.round(expr.zSum()*1000.00/expr.size())/1000.00));
	}
}
