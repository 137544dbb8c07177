package util;

import gnu.trove.map.hash.THashMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PredictInteractions
{
	private final THashMap<String,LinkedList<ClusterMember>> Flow_Map;
	//The interractionSet
	private ConcurrentLinkedQueue<InteractEdge> targetIntNet;
	
	public PredictInteractions(ConcurrentLinkedQueue<InteractEdge> targetIntNet,THashMap<String,LinkedList<ClusterMember>> flow_Map)
	{
		Flow_Map=flow_Map;
		this.targetIntNet=targetIntNet;

	}
	public ConcurrentLinkedQueue<InteractEdge> getNewInteractions()
	{
		return targetIntNet;
	}
	
	/**
	 * Scores each edge whose two ends both have Flow_Map entries. The score is the mean over
	 * member pairs of (srcNorm*destNorm*weight)^0.333. For example, source norms 1.0 and 0.5, one
	 * destination with norm 1.0 and weight 0.8 give about (0.928+0.737)/2 = 0.83.
	 */
	public void TransferInteractionsParalell(ArrayList<InteractEdge> edges, double pred_cutoff)
	{
		InteractUnit src = new InteractUnit("", new LinkedList<Node>());
		InteractUnit dest = new InteractUnit("", new LinkedList<Node>());
		Node src_node = new Node("");
		Node des_node = new Node("");
		double src_weight = 0, des_weight = 0, inter_weight = 0, inter_sum = 0, inter_score = 0;
		LinkedList<Node> src_nodes = new LinkedList<Node>();
		LinkedList<Node> des_nodes = new LinkedList<Node>();
		LinkedList<ClusterMember> src_members = new LinkedList<ClusterMember>();
		LinkedList<ClusterMember> dest_members = new LinkedList<ClusterMember>();
		LinkedList<InteractEdge> local_edges = new LinkedList<InteractEdge>();
		//add each of the edges	
		for (InteractEdge e : edges)
		{	
			//Source UNIT and Target UNIT
			src = e.getSource();
			dest = e.getDest();
			inter_weight = e.getlength();			
			int num_srs=0, num_dests=0;
			if (this.Flow_Map.containsKey(src.getName()) && this.Flow_Map.containsKey(dest.getName()))
			 {
				// get the cluster members for source and target
				src_members = this.Flow_Map.get(src.getName());
				dest_members = this.Flow_Map.get(dest.getName());
				src_nodes = new LinkedList<Node>();
				des_nodes = new LinkedList<Node>();
				inter_sum=0;
				inter_score =0;
				int count =0;
				// put all the source cluster Nodes in set, source set
				for (ClusterMember src_mem : src_members)
				{
					src_nodes.add(src_mem.getNode());
				}
				// put all the dest cluster Nodes
				for (ClusterMember des_mem : dest_members)
				{
					des_nodes.add(des_mem.getNode());
				}
				//run a loop for all the protein combination
				for(ClusterMember src_mem : src_members)
				{
					src_node = src_mem.getNode();
					src_weight =src_mem.getNorm_score();
					for(ClusterMember des_mem : dest_members)
					{
						des_node = des_mem.getNode();
						des_weight=des_mem.getNorm_score();
						count++;
						// A negative product raised to 0.333 is NaN. That makes the sum NaN, so
						// the edge fails the cutoff.
						inter_sum +=Math.pow(src_weight*des_weight*inter_weight, 0.333);
					}
				}
				//get the source and destination using just the total size and not the count
				num_srs = src_nodes.size();
				num_dests = des_nodes.size();
				// normalized weight
				inter_score=inter_sum/(num_srs*num_dests);
				// Strict comparison: a score equal to pred_cutoff is dropped.
				if (inter_score>pred_cutoff)
				{
					InteractUnit Source_IU = new InteractUnit(src.getName(), src_nodes);
					InteractUnit Dest_IU = new InteractUnit(dest.getName(), des_nodes);
					local_edges.add(new InteractEdge(inter_score, Source_IU, Dest_IU));	
				}
		 }			
		}
		//all the edges are added
		updateTargetGraph(local_edges);
	}
	private synchronized void updateTargetGraph(LinkedList<InteractEdge> localedges) 
	{
		targetIntNet.addAll(localedges);		
	}
}
