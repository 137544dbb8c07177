/*
 * Keeps the undirected Node/Edge graph given to its constructor; getConnectedComponents returns
 * null.
 */
package util;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.util.HashSet;

public class ParalellNetworkAlgorithms
{
	private UndirectedSparseGraph<Node,Edge> G;
	public ParalellNetworkAlgorithms(UndirectedSparseGraph<Node,Edge> net)
	{
		G=net;
	}
	public HashSet<HashSet<Node>> getConnectedComponents()
	{
		return null;
	}
}
