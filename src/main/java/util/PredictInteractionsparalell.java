/*
 * Predicts interactions in parallel. The interaction network's edges are split into batches of up
 * to 1000, and each batch runs as a PredictInteractionRunnable in a fixed pool sized to the
 * processor count. Every task shares the flow map, the cutoff and one concurrent queue that
 * collects predicted edges. TransferInteractions must run before getNewInteractions, which builds
 * a graph from that queue and would otherwise meet a null queue.
 */
package util;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.THashMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PredictInteractionsparalell
{
	//The interaction network
	private final UndirectedSparseGraph<InteractUnit,InteractEdge> IntNet;
	private final THashMap<String,LinkedList<ClusterMember>> Flow_Map;
	//The interractionSet
	private ConcurrentLinkedQueue<InteractEdge> TargetIntNet;
	//The cut-off
	private double predcutoff;
	//for the utilities:
	private utils u = new utils();
	
	public PredictInteractionsparalell(UndirectedSparseGraph<InteractUnit, InteractEdge> interactionNetwork, THashMap<String, LinkedList<ClusterMember>> flow_Map, Double pred_cutoff)
	{
		IntNet=interactionNetwork;
		Flow_Map=flow_Map;
		// Unboxing the Double throws NullPointerException if no cutoff is given.
		predcutoff = pred_cutoff;
	}
	public void TransferInteractions()
	{
		// Initialize the Target Network
		TargetIntNet=new ConcurrentLinkedQueue<InteractEdge>();
		System.out.println("There are " + IntNet.getEdgeCount() + " edges");
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: " + processors);
		ExecutorService es = Executors.newFixedThreadPool(processors);
		AtomicInteger returned = new AtomicInteger();
		int numberofedges = IntNet.getEdges().size();
		int beg = 0,end = 0;
		ArrayList<InteractEdge> Edges = new ArrayList<InteractEdge>();
		// Copying the edges into a list gives a fixed order, so the index ranges below cover each
		// edge once.
		Edges.addAll(IntNet.getEdges());
		// Process the edges in chunks of 1000, one task per chunk
		for(int index=0;index<numberofedges;index+=1000)
		{
			// Example: 2500 edges give batches [0,1000), [1000,2000) and [2000,2500), because end
			// is clamped to the edge count.
			beg=index;
			end=index+1000;
			if(end> numberofedges)
			{				
				end=numberofedges;
			}
			System.out.println("beg " + beg + " end " + end);
			es.execute(new PredictInteractionRunnable(TargetIntNet,Flow_Map,Edges.subList(beg, end),returned,predcutoff));
		}
		
		es.shutdown();
		// Spins until every submitted task has finished, so the queue is complete when this method
		// returns.
		while (!es.isTerminated()) {}
	}

	public UndirectedSparseGraph<InteractUnit,InteractEdge> getNewInteractions() 
	{
		UndirectedSparseGraph<InteractUnit,InteractEdge> newinteractions=new UndirectedSparseGraph<InteractUnit,InteractEdge>();
		System.out.println("Started making new interactions graph");
		System.out.println(" There are " + TargetIntNet.size() + " edges");
		int i=0;
		for (InteractEdge e:TargetIntNet)
		{
			System.out.println("i " + i);
			i++;
			newinteractions.addEdge(e, e.getSource(),e.getDest());
		}
		System.out.println("there are "+newinteractions.getEdgeCount() +" new interactions predicted");
		return newinteractions;
	}
}
