/*
 * Graph routines over JUNG graphs whose vertices extend Node and whose edges extend EdgeFormat.
 * getConnectedComponents splits the undirected graph held at construction into vertex sets by
 * repeated breadth-first searches, shrinking the graph after each pass. NetworkANDoperation keeps
 * only edges found in both input graphs, scoring each by the geometric mean of the two weights and
 * making it negative when the weights disagree in sign; it does not use the held graph.
 */
package util;

import edu.uci.ics.jung.algorithms.shortestpath.BFSDistanceLabeler;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.set.hash.THashSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class NetworkAlgorithms<V extends Node, E extends EdgeFormat<V>>
{
	private UndirectedSparseGraph<V, E> Graph;
	/**
	 * Formats the completion time printed at the end of NetworkANDoperation.
	 */
	SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
	private utils u = new utils();
	public NetworkAlgorithms(UndirectedSparseGraph<V, E> G)
	{
		Graph=G;
	}
	public NetworkAlgorithms()
	{
		// With this constructor only NetworkANDoperation can be used, since getConnectedComponents
		// reads the held graph.
		Graph=null;
	}
	
	public LinkedList<THashSet<V>> getConnectedComponents()
	{
		LinkedList<THashSet<V>> SetofSets = new LinkedList<THashSet<V>>();
		// This local shadows the field and is reassigned below, while the field itself is never
		// reassigned.
		UndirectedSparseGraph<V, E> Graph = this.Graph;
		FilterNets<V, E> FN = new FilterNets<V, E>(Graph);
		BFSDistanceLabeler<V,E> Labeler = new BFSDistanceLabeler<V,E>();
		THashSet<V> AllNodes = new THashSet<V>();
		AllNodes.addAll(Graph.getVertices());
		Iterator<V> itr = AllNodes.iterator();
		THashSet<V> root = new THashSet<V>();
		// Picks an arbitrary start vertex; the graph needs at least one vertex, or next() throws
		// NoSuchElementException.
		root.add(itr.next());
		itr=null;
		Labeler.labelDistances(Graph, root);
		THashSet<V> set = new THashSet<V>();
		// Every vertex reached from the root forms one component.
		set.addAll(Labeler.getVerticesInOrderVisited());
		SetofSets.add(set);
		// Keeps only vertices the search did not reach, and the graph is then filtered on them, so
		// each later search starts in a component not yet collected.
		AllNodes.retainAll(Labeler.getUnvisitedVertices());
		Graph = FN.Filterwithinvertices(Graph, AllNodes);
		int s=0;
		while(AllNodes.size()>0)
		{
			System.out.println(AllNodes.size() + " remaining at step " + s);
			s++;
			itr = AllNodes.iterator();
			root = new THashSet<V>();
			root.add(itr.next());
			itr=null;
			Labeler.labelDistances(Graph, root);
			set = new THashSet<V>();
			set.addAll(Labeler.getVerticesInOrderVisited());
			SetofSets.add(set);
			AllNodes.retainAll(Labeler.getUnvisitedVertices());
			Graph = FN.Filterwithinvertices(Graph, AllNodes);
		}
		
		return SetofSets;
	}

	
	public Graph<V,EdgeFormat<V>> NetworkANDoperation (Graph<V,E> net1, Graph<V, E> net2, double pred_cutoff)
	{
		LinkedList<EdgeFormat<V>> MergedEdges = new LinkedList<EdgeFormat<V>>();
		LinkedList<V> nodeset = new LinkedList<V>();
		nodeset.addAll(net1.getVertices());
		System.out.println("Net 1 has "+nodeset.size());
		System.out.println("Net 2 has "+net2.getVertices().size());
		nodeset.retainAll(net2.getVertices());
		System.out.println("Net 1 and 2 has "+nodeset.size()+" in common");
		LinkedList<V> sharedneighbors = new LinkedList<V>();
		for(V n: nodeset)
		{
			sharedneighbors = new LinkedList<V>();
			sharedneighbors.addAll(net1.getNeighbors(n));
			System.out.println("n has " +sharedneighbors.size()+ " neighbors in net1 ");
			System.out.println("n has " +net2.getNeighbors(n).size()+ " neighbors in net2 ");
			sharedneighbors.retainAll(net2.getNeighbors(n));
			System.out.println("n has " +sharedneighbors.size()+ " neighbors common between bet1 and net2 ");
			if(!sharedneighbors.isEmpty())
			{
				for(V target: sharedneighbors)
				{
					double net1edgeweight = u.getEdge(n, target, net1).getlength();
					double net2edgeweight = u.getEdge(n, target, net2).getlength();
					// Example: weights 0.8 and -0.5 give sqrt(0.4), about 0.632, and since their
					// product is negative the merged edge gets -0.632.
					double score = Math.pow(Math.abs(net1edgeweight)*Math.abs(net2edgeweight), 0.5);
					// The cutoff is tested on the unsigned score, so pairs whose weights disagree
					// in sign can pass too.
					if(score >= pred_cutoff)
					{
						if (net1edgeweight*net2edgeweight>=0) // Check if they both have positive value ore negatives
						{
							MergedEdges.add(new EdgeFormat<V>(score, n, target));
						}
						else
						{
							MergedEdges.add(new EdgeFormat<V>(-1*score, n, target));
						}
						System.out.println("Added:");
						System.out.println(n.getName()+"\t"+target.getName()+"\t"+net1edgeweight+"\t"+net2edgeweight+"\t"+score);				
					}
					else
					{
						System.out.println("Rejected:");
					System.out.println(n.getName()+"\t"+target.getName()+"\t"+net1edgeweight+"\t"+net2edgeweight+"\t"+score);	
					}
				}
			}
		}
		// The result graph is built only from accepted edges, so a vertex with no accepted edge is
		// left out.
		Graph<V,EdgeFormat<V>> net3 = new SparseGraph<V,EdgeFormat<V>>();
		for(EdgeFormat<V> e: MergedEdges)
		{
			net3.addEdge(e, e.getSource(),e.getDest());
		}
		System.out.println("Completed AND operation at " + ft.format(new Date().getTime()));
		return net3;
	}
}
