/*
 * Expands a neighbourhood of up to K hops around the root nodes of a shared graph and builds a
 * symmetric weighted adjacency matrix over it, normalising each row to sum 1. It then runs a
 * random walk with restart to the roots until the scores settle or the iteration limit is hit.
 * Each final score is rounded to four decimals, and a shared table for this run's id counts how
 * many nodes landed on each rounded value. PageRankwithPriors drives the whole path, and the
 * shared table is only changed while holding its lock.
 */
package rwr;

import cern.colt.matrix.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.jet.math.Functions;

import gnu.trove.iterator.TDoubleIterator;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import util.Edge;
import util.Node;
import util.utils;

public class RandomWalkingforStat {
	
	/**
	 * Maps each node to the edges that touch it; the node can be the source or the destination of
	 * any of them.
	 */
	private final ConcurrentHashMap<Node,LinkedList<Edge>> Graph ;
	private ConcurrentHashMap<String,TDoubleIntHashMap> pop_global;
	private final double  norm_threshold ;
	private final int itercutoff; 
	private final THashSet<Node> rootNodes;
	private String ID;
	/**
	 * The US symbols make the decimal separator a dot, so the formatted text can be parsed back by
	 * Double.valueOf.
	 */
	private final DecimalFormat df = new DecimalFormat("###.####", DecimalFormatSymbols.getInstance(Locale.US));
	
	utils u = new utils();
	public RandomWalkingforStat(ConcurrentHashMap<Node,LinkedList<Edge>> graph,ConcurrentHashMap<String,TDoubleIntHashMap> popGlobal, double cutoff,int iterCutoff
			,THashSet<Node> roots,String id,AtomicInteger Returned){
		
		Graph = graph;
		norm_threshold =  cutoff;
		itercutoff = iterCutoff;
		rootNodes = roots;
		ID = id;
		this.pop_global = popGlobal;		
		
	}
	
	/**
	 * Nodes get consecutive matrix indices in the order they are first met, so index 0 is the
	 * first root found in the graph.
	 */
	public void PageRankwithPriors(int K){
		int rootsize = rootNodes.size();
		TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();
		LinkedList<Edge> Alledges = new LinkedList<Edge>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		THashSet<Node> sourcenodes = new THashSet<Node>();
		sourcenodes.addAll(this.rootNodes);
		THashSet<Node> newnodes = new THashSet<Node>();
		int v = 0;
		for(int k = 0; k < K; k++){
			newnodes = new THashSet<Node>();
			Iterator<Node> itr = sourcenodes.iterator();
			while(itr.hasNext()){
				Node key = itr.next();
				// A root that is absent from the graph is reported and gets no index, so it takes
				// no part in the prior.
				if(Graph.containsKey(key)){
					if(!Node_int_Map.contains(key)){
						Node_int_Map.put(key, v);
						v++;
					}
					edges = Graph.get(key);
					// An edge reached from both of its endpoints is added twice; this is harmless
					// because the matrix entries below are set, not summed.
					Alledges.addAll(edges);
					for(Edge e : edges){
						// The neighbour is whichever endpoint is not the node being expanded.
						if(e.getSource().equals(key)){
							if(!Node_int_Map.contains(e.getDest())){
								Node_int_Map.put(e.getDest(), v);
								newnodes.add(e.getDest());
								v++;
							}
						}else{
							if(!Node_int_Map.contains(e.getSource())){
								Node_int_Map.put(e.getSource(), v);
								newnodes.add(e.getSource());
								v++;
							}
						}
					}
					
				 } else{
					 System.out.println("Graph does not contains key "+ key.getName());
				        }
			}
			// Non-root nodes found in earlier hops stay in the frontier and are read again on
			// later hops; only the roots are dropped after the first hop.
			sourcenodes.addAll(newnodes);
			sourcenodes.removeAll(rootNodes);
		}
		
		int dim = Node_int_Map.keySet().size();
		
		SparseDoubleMatrix2D Adj = new SparseDoubleMatrix2D(dim,dim);
		
		// Setting both directions makes the matrix symmetric, so each row lists the weights of all
		// of that node's neighbours.
		for(Edge e : Alledges){
			Adj.set(Node_int_Map.get(e.getDest()),Node_int_Map.get(e.getSource()),e.getlength());
			Adj.set(Node_int_Map.get(e.getSource()),Node_int_Map.get(e.getDest()),e.getlength());
		}

		// After this, each row is that node's distribution of step probabilities, for example
		// weights 1 and 3 become 0.25 and 0.75.
		for (int i = 0; i < dim ; i++) {
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
		}		
		SparseDoubleMatrix1D p_old  = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_temp = new SparseDoubleMatrix1D(dim);
		int normsize= 0;
		// The prior is uniform over the indexed roots, for example two indexed roots each start at
		// 0.5.
		for(Node r : rootNodes){
			if(Node_int_Map.containsKey(r)){
				p_old.set(Node_int_Map.get(r), 1);
				normsize++;
			} 
		}
		p_old.assign(Functions.div(normsize));
		SparseDoubleMatrix1D p_start = (SparseDoubleMatrix1D) p_old.copy(); // the prior scores
		int loops =0;
		// iterate until the squared change falls below the threshold or the iteration limit is reached
		while(p_new.aggregate(p_old, Functions.plus, Functions.chain(Functions.square, Functions.minus)) > norm_threshold){
			if(loops >= itercutoff)	break;
			loops++;
			// The copy is needed because p_new and p_temp are the same vector after the first
			// pass, and zMult overwrites p_temp.
			if(loops !=1){
				p_old = (SparseDoubleMatrix1D) p_new.copy();
			}
			// spread the scores over the neighbours, mix them with the prior scores, then normalise to sum 1
			Adj.zMult(p_old, p_temp, 1, 0, true);
			// The walk weight 0.66 and the restart weight 0.33 add up to 0.99, so a vector summing
			// to 1 comes out summing to 0.99 before the division below rescales it.
			p_temp.assign(Functions.mult(0.66));
			p_temp.assign(p_start, Functions.plusMult(0.33));
			p_new = p_temp;
			p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity)));
		}
		    
		Update_Results(p_new,ID);
					
	}
	
	/**
	 * Returns the endpoint of the edge that is not the given node; if the node is on neither end,
	 * the source is returned.
	 */
	public Node getOpposite(Node node, Edge e){
		Node opposite;
		if(e.getSource().equals(node)){
			opposite = e.getDest();
		} else{
			opposite = e.getSource();
		}
		
		return opposite;
	}
	
	
	
	/**
	 * Collects each distinct endpoint of the given edges.
	 */
	private THashSet<Node> getNodes( THashSet<Edge> kstepEdges){
		
		THashSet<Node> nodes = new THashSet<Node> ();
		
		
		for(Edge e : kstepEdges){
			if(!nodes.contains(e.getSource())){
				nodes.add(e.getSource());
			}
			if(!nodes.contains(e.getDest())){
				nodes.add(e.getDest());
			}
			
		}
		return nodes;
	}
	
	/**
	 * Maps each root to the edges that touch it, in either role; a root with no such edges maps to
	 * an empty list.
	 */
	private THashMap<Node,LinkedList<Edge>> getIncidentEdges(THashSet<Node> rootNodes, THashSet<Edge> kstepEdges){
		THashMap<Node,LinkedList<Edge>> edgemap = new THashMap<Node,LinkedList<Edge>> ();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		for(Node n : rootNodes){
			edges = new LinkedList<Edge>();
			for(Edge e : kstepEdges){
				if(e.getSource().equals(n) || e.getDest().equals(n)){
					edges.add(e);
				} else{
					continue;
				}
				
			}
			edgemap.put(n, edges);
		}
		return edgemap;
	}
	   
	private THashSet<Node> getEndNodes(THashMap<Node,LinkedList<Edge>> edges_l){
		THashSet<Node> nodes = new THashSet<Node>();
		for(LinkedList<Edge> e: edges_l.values()){
			for(Edge ed: e){
				nodes.add( ed.getDest());
				nodes.add(ed.getSource());
				
			}
		}
		
		return nodes;
	}
	
	/**
	 * Adds one count per node to the histogram of rounded scores for this id, for example scores
	 * 0.25, 0.25 and 0.5 add 2 to key 0.25 and 1 to key 0.5.
	 */
	private void Update_Results(SparseDoubleMatrix1D p_new, String id){
		// The whole read-modify-write happens under one lock, because ConcurrentHashMap alone does
		// not make the get, increment and put of a count atomic.
		synchronized (pop_global) { // the replicate walks share pop_global
		if(this.pop_global.containsKey(id)){
			TDoubleIntHashMap pop_global_current = pop_global.get(id);
			int target =0; // count being updated for the "current" rounded node score
			double current =0; // rounded score of the current node
			for(int i =0; i < p_new.size(); i++){
				
				target =0;
				// Formatting and parsing rounds to four decimals, for example 0.123456 becomes
				// "0.1235" and then 0.1235.
				current = Double.valueOf(df.format(p_new.get(i)));
				try{
					if(pop_global_current.containsKey(current)){ // update for the current node
						target = pop_global_current.get(current); 
						target = target+1; // update the target count for the node n
						pop_global_current.put(current, target); // put it back to the population hashmap
					} else{
						pop_global_current.put(current, 1); // put it back to population Hashmap if node not in there
					}
						
				} catch (ArrayIndexOutOfBoundsException e){
					System.out.println("does not contain: Key "+ current + " for Id "+ id);
					
					System.out.println("Key set for "+ id + ":");
					String t ="";
					TDoubleIterator Keyset = pop_global_current.keySet().iterator();
					while(Keyset.hasNext()){
						t = t+","+Keyset.next();
					}
					
					
					System.out.println(t);
					t ="";
					}
			}
			// The table was already changed in place; this puts the same object back under the id.
			pop_global.replace(id, pop_global_current); // ready for next pass; 
		} else{
			
			TDoubleIntHashMap pop_global_current = new TDoubleIntHashMap();
			int target =0;
			double current = 0;
			for(int i =0; i < p_new.size(); i++){
				target =0;
				current = Double.valueOf(df.format(p_new.get(i)));
				if(pop_global_current.containsKey(current)){ // update for the current node
					target = pop_global_current.get(current); 
					target++; // update the target count for the node n
					pop_global_current.put(current, target); // put it back to the population hashmap
				} else{
					pop_global_current.put(current, 1); // put it back to population Hashmap if node not in there
				}
			}
			pop_global.put(id, pop_global_current);
			}
		}
		
			
		}
			
        }
