/*
 * A pool task that runs PredictInteractions over its own batch of interaction edges, adding
 * predictions to a queue shared with other tasks, then bumps a shared counter to report that it
 * has finished.
 */
package util;

import gnu.trove.map.hash.THashMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PredictInteractionRunnable implements Runnable
{
	private ConcurrentLinkedQueue<InteractEdge> TargetIntNet;
	private final THashMap<String,LinkedList<ClusterMember>> Flow_Map;
	private AtomicInteger Returned;
	private final ArrayList<InteractEdge> List;
	private double pred_cutoff;
	
	public PredictInteractionRunnable(ConcurrentLinkedQueue<InteractEdge> targetIntNet, THashMap<String, LinkedList<ClusterMember>> flow_Map, List<InteractEdge> list, AtomicInteger returned, double predcutoff) 
	{
		TargetIntNet=targetIntNet;
		Flow_Map=flow_Map;
		List=new ArrayList<InteractEdge>();
		// Copies the batch into a private list, so later changes to the passed list do not reach
		// this task.
		List.addAll(list);
		Returned=returned;
		pred_cutoff=predcutoff;
	}

	@Override
	public void run()
	{
		PredictInteractions PI= new PredictInteractions(TargetIntNet,Flow_Map);
		PI.TransferInteractionsParalell(List,pred_cutoff);
		
		// The atomic increment gives each finished task a distinct count even when tasks end at
		// the same time.
		int retcount= Returned.incrementAndGet();
		System.out.println(" pred int returned: " + retcount);
	}

}
