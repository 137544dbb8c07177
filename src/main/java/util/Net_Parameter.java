/*
 * Pairs an undirected Node/Edge graph with an optional map of per-edge parameters; the
 * one-argument constructor leaves the map null, so callers of getParam_map must allow for null.
 */
package util;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

public class Net_Parameter
{
	private UndirectedSparseGraph<Node, Edge> G;
	private THashMap<Edge,EdgeParams> Edge_param;
	public Net_Parameter(UndirectedSparseGraph<Node, Edge> g)
	{
		G=g;
		Edge_param=null;
	}
	public Net_Parameter(UndirectedSparseGraph<Node, Edge> g,THashMap<Edge,EdgeParams> e)
	{
		G=g;
		Edge_param=e;
	}
	public UndirectedSparseGraph<Node, Edge> getGraph() {
		return G;
	}
	public THashMap<Edge,EdgeParams> getParam_map() {
		return Edge_param;
	}
	
}
