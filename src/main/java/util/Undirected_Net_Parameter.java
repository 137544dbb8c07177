package util;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

public class Undirected_Net_Parameter {

	/**
	 * This class contains the undirected network and a hash map containing its parameterizations.
	 */

	private UndirectedSparseGraph<Node, Edge> G;
	//this is a map from an edge to its parameters
	private THashMap<Edge,EdgeParams> Edge_param;

	/**
	 * The parameter map stays null here, so getParam_map returns null for objects built this way.
	 */
	public Undirected_Net_Parameter(UndirectedSparseGraph<Node, Edge> g) {
		this.G = g;
		this.Edge_param = null;
	}

	public Undirected_Net_Parameter( UndirectedSparseGraph<Node,Edge> net, THashMap<Edge,EdgeParams> edge_param) {
		this.G = net;
		this.Edge_param = edge_param;
	}

	public UndirectedSparseGraph<Node, Edge> getGraph() {
		return G;
	}
	
	/**
	 * Returns the stored map itself, so callers' changes affect this object.
	 */
	public THashMap<Edge, EdgeParams> getParam_map() {
		return this.Edge_param;
	}
	
}
