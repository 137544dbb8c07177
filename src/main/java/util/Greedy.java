package util;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Builds best-hit sets from a cross-organism graph, then places candidate nodes into those sets by
 * score.
 */
public class Greedy
{
	utils u=null;
	DirectedSparseGraph<Node, Edge> DSG = new DirectedSparseGraph<Node, Edge>();
	public Greedy()
	{
		u=new utils();
	}
	//get the optimal set of best hits
		public LinkedList<Set<Node>> findBestHitSets( Graph<Node,Edge> Net)
		{
		Graph<Node, Edge> ortho = u.RemoveParalogs(Net);
		System.out.println("After Removing Paralogs");
		System.out.println("The number of Vertices" + ortho.getVertexCount());
		System.out.println("The number of Edges" + ortho.getEdgeCount());
		DirectedSparseGraph<Node, Edge> BHG = u.createBestHitGraph(ortho);
		System.out.println("Details of the Cross-Organism BestHitGraph network");
		System.out.println("The number of Vertices" + BHG.getVertexCount());
		System.out.println("The number of Edges" + BHG.getEdgeCount());
		DSG = (DirectedSparseGraph<Node, Edge>)u.copyNet(BHG, DSG);
		//Iterate until no edges are left in the best hit graph
		LinkedList<Set<Node>> AL = new LinkedList<Set<Node>>();
		// Ends only when trimGraph removes at least one edge per pass; otherwise the same longest
		// edge is picked forever.
		while(DSG.getEdgeCount() !=0)
		{
			//Obtain the longest edge in the Graph
			Edge longest = u.longestEdge(DSG);
			HashSet<Node> OrthoSet = new HashSet<Node>();
			OrthoSet.add(longest.getSource());
			OrthoSet.add(longest.getDest());
			HashSet<Node> updatedSet = new HashSet<Node>(OrthoSet);
			// The seed is always the two endpoints of the current longest edge; ExpandSet may add
			// more nodes to it.
			updatedSet = ExpandSet(DSG, ortho, updatedSet);
			AL.add(updatedSet);
			DSG = (DirectedSparseGraph<Node, Edge>)u.trimGraph(DSG, updatedSet);
		}
		return AL;
		}	
	
	public HashSet<Node> ExpandSet(DirectedSparseGraph<Node, Edge> DSG, Graph<Node,Edge> ortho, HashSet<Node> orthoSet)
	{
		HashSet<Node> newSet = new HashSet<Node>();
		newSet.addAll(orthoSet);
		for(Node nod: DSG.getVertices())
		{
			// The species test runs against the growing set, but the best-hit test runs only
			// against the seed pair, so added nodes need not be best hits of each other. The
			// result also depends on the vertex iteration order.
			if(u.isnewSpecies(nod, newSet) && u.is_nod_besthit_of_all_nodes_in_orthoset(nod, orthoSet, DSG))
			{
				newSet.add(nod);
			}
		}
		return newSet;
	}
	
	public ArrayList<Set<Node>> extendOrthologs( ArrayList<Set<Node>> orthosets, Graph<Node,Edge> Net, int neighbor_cutoff) 
	{
		System.out.println("****Extending the best Hit set using heuristics****");
		System.out.println("Network has:" +Net.getVertexCount()+ "\tVertices");
		ArrayList<Node> new_Nodes=u.getCandidates(orthosets, Net, 3);
		System.out.println("There are:"	+new_Nodes.size()	+"new candidates");
		ArrayList<Set<Node>> clusters=u.getCluster(orthosets, 3);
		System.out.println("There are:"	+clusters.size()	+"candidate clusters");
		//Add an extra cluster for all the new nodes
		Set<Node> new_node_set = new HashSet<Node>();
		new_node_set.addAll(new_Nodes);
		// The candidate cluster sits at the last index. Every candidate starts there with score 0.
		// Candidates that never beat 0 elsewhere are dropped when this cluster is removed before
		// returning.
		clusters.add(new_node_set);
		//This map stores the best cluster for the node and the score
		Map<Node, bestCluster> Score_Map = new HashMap<Node, bestCluster>();
		//Make the hash map for the new Nodes
		for (Node n: new_Nodes)
		{
			Score_Map.put(n, new bestCluster(clusters.size()-1,0));
		}
		// Stops before the last index so the candidate cluster is never scored against itself.
		for(int index=0;index<clusters.size()-1;index++)
		{
			//Get the set
			Set<Node> curr_clust=clusters.get(index);
			//Get the neighbors
			Set<Node> neighbors=u.getNeighbors(curr_clust, Net);
			neighbors.retainAll(new_Nodes);
			//Now Estimate the score for each of these nodes and store appropriately
			for (Node n: neighbors )
			{
				//Sum of the edge weights to neighbours outside the cluster
				float score =Estimate_Score(n,curr_clust,Net,neighbor_cutoff);
				if (Score_Map.get(n) !=null )
				{
				// A strict comparison means a tie keeps the earlier cluster, and a score must be
				// above 0 to move the node at all.
				if (score> Score_Map.get(n).getScore())
				{
					Score_Map.remove(n);
					Score_Map.put(n,new bestCluster(index,score));
				}
			}
				else
				{
					System.out.println("Not in Map" + n.getName());
				}				
			}
		}
		//Add the selected Nodes---to the correct clusters
		for (Node n :Score_Map.keySet())
		{
			
			float score= Score_Map.get(n).getScore();
			clusters.get(Score_Map.get(n).getIndex()).add(n);
		}
		//Remove the new protein cluster
		clusters.remove(clusters.size()-1);
		return clusters;
	}
	
	/**
	 * Sums edge lengths from n to its neighbours outside curr_clust. Fewer than neighbor_cutoff
	 * such neighbours gives 0. For example, with cutoff 2 and outside edges of 0.5 and 0.3 the
	 * score is 0.8; with a single outside edge it is 0.
	 */
	private float Estimate_Score(Node n, Set<Node> curr_clust, Graph<Node,Edge> Net,int neighbor_cutoff)
	{
		Collection<Node> neighs = Net.getNeighbors(n);
		neighs = u.SetDiff(neighs, curr_clust);
		double weight = 0;
		if (neighs.size() >=neighbor_cutoff)
		{
			for (Node ne :neighs)
			{
				weight += u.getEdge(n,ne, Net).getlength();
			}
		}
		return (float)weight;
	}
	
	/**
	 * Holds the index of the cluster currently chosen for a node and the score that won it.
	 */
	private class bestCluster
	{
		int index = 0;
		float Score = 0;
		private bestCluster(int i, float S)
		{
			index=i;
			Score=S; 
		}
		public int getIndex() {
			return index;
		}
		public float getScore() {
			return Score;
		}				
	}

	public ArrayList<Set<Node>> extendParalogs( ArrayList<Set<Node>> orthosets, Graph<Node, Edge> Net) {
		System.out.println("****Extending the best Hit set using paralogs****");
		System.out.println("Network has:" +Net.getVertexCount()+ "\tVertices");
		ArrayList<Node> new_Nodes=u.getCandidates(orthosets, Net, 3);
		System.out.println("There are:"	+new_Nodes.size()	+"new candidates");
		ArrayList<Set<Node>> clusters=u.getCluster(orthosets, 3);
		System.out.println("There are:"	+clusters.size()	+"clusters");
		Set<Node> new_node_set = new HashSet<Node>();
		new_node_set.addAll(new_Nodes);
		// Add a new cluster for the new Nodes
		clusters.add(new_node_set);
		// The cluster number and its score
		Map<Node, bestCluster> Score_Map = new HashMap<Node, bestCluster>();
		// Initialise the Hash Map
		for (Node n : new_Nodes) {
			// As in extendOrthologs, candidates start in the extra last cluster, which is removed
			// before returning.
			Score_Map.put(n, new bestCluster(clusters.size() - 1, 0));
		}
		for (int index = 0; index < clusters.size() - 1; index++) {
			Set<Node> curr_clust = clusters.get(index);
			// Get the neighbors
			Set<Node> neighbors = u.getNeighbors(curr_clust, Net);
			//only select those in the new Nodes
			neighbors.retainAll(new_Nodes);
			// Now Estimate the score for each of these nodes and store
			// appropriately
			for (Node n : neighbors) {
				float score = 0;
				if (Score_Map.get(n) != null) {
					if (score > Score_Map.get(n).getScore()) {
						Score_Map.remove(n);
						Score_Map.put(n, new bestCluster(index, score));
					}
				} else {
					System.out.println("Not in Map" + n.getName());
				}
			}
		}
		for (Node n : Score_Map.keySet()) {
			clusters.get(Score_Map.get(n).getIndex()).add(n);
		}
		clusters.remove(clusters.size() - 1);
		return clusters;
	}

}
