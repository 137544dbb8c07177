/*
 * Runs one random walk with restart for a single root set as a task on a worker thread. It holds
 * the shared graph, results map, population tables and settings given to its constructor. run
 * builds a new RandomWalking from them and calls PageRankwithrestart with K passes of
 * neighbourhood growth, so scores appear in the shared map under rootsetId.
 */
package rwr;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import util.Edge;
import util.Node;
import util.utils;

public class RandomWalkingRunnable implements Runnable{

	private THashSet<Node> Roots;
	private final ConcurrentHashMap<Node,LinkedList<Edge>> Graph;
	private ConcurrentHashMap<String,TObjectDoubleHashMap<Node>> Values;
	private final double cutoff;
	private final int itercutoff;
	private String rootsetId;
	private utils u=new utils();
	private final ConcurrentHashMap<String,TDoubleIntHashMap> pop_global;
	private final int K;
	
	
	
	public RandomWalkingRunnable(ConcurrentHashMap<Node,LinkedList<Edge>> Graph,
			ConcurrentHashMap<String,TObjectDoubleHashMap<Node>> Values,
			ConcurrentHashMap<String,TDoubleIntHashMap> pop_global,
			double cut_off,
			int itercut_off, THashSet<Node> roots,String rootsetid,int StepSize)
	{ 
		this.Roots=roots;
		this.Graph=Graph;
		this.Values=Values;
		this.cutoff=cut_off;
		this.itercutoff=itercut_off;
		this.rootsetId=rootsetid;
		this.pop_global=pop_global;
		this.K=StepSize;
		
		
		
	}


	@Override
	
	public void run() 
	{
		
		// a fresh RandomWalking per run means tasks share nothing but the maps passed in.
		RandomWalking rwr1=new RandomWalking(Graph, Values,pop_global,cutoff, itercutoff, Roots, rootsetId);
		rwr1.PageRankwithrestart(this.K);
	
}
	
	
}
