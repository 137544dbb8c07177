/*
 * Runs PageRankwithPriors of RandomWalkingforStat with K passes for one root set as a task on a
 * worker thread. The graph and population tables are shared with other tasks. When the run ends,
 * the task raises a shared counter.
 */
package rwr;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import util.Edge;
import util.Node;
import util.utils;

public class RandomWalkingRunnableforStat  implements Runnable{

	private THashSet<Node> Roots;
	private final ConcurrentHashMap<Node,LinkedList<Edge>> Graph;
	private final int K;
	
	private ConcurrentHashMap<String,TDoubleIntHashMap> pop_global;
	private final double cutoff;
	private final int itercutoff;
	private final String ID;
	private utils u=new utils();
	private AtomicInteger returned;
	
	
	public RandomWalkingRunnableforStat(ConcurrentHashMap<Node,LinkedList<Edge>> Graph,
			ConcurrentHashMap<String,TDoubleIntHashMap> pop_global,
			double cut_off,
			int itercut_off,
			THashSet<Node> roots,
			String id,
			AtomicInteger Returned,int StepSize
			)
	{ 
		this.Roots=roots;
		this.Graph=Graph;
		this.cutoff=cut_off;
		this.itercutoff=itercut_off;
		this.ID=id;
		this.pop_global=pop_global;
		this.returned=Returned;
		this.K=StepSize;
		
		
		
	}
	


	@Override
	
	public void run() 
	{
		
		RandomWalkingforStat rwr1=new RandomWalkingforStat(Graph, pop_global, cutoff, itercutoff, Roots,  ID,  returned);
		rwr1.PageRankwithPriors(this.K);
		// the counter rises only after PageRankwithPriors returns normally, so a task that throws
		// is not counted and the value reflects completed runs only.
		returned.incrementAndGet();
		
		
		
	}
	
}
