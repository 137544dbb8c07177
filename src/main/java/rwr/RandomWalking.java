/*
 * Runs a random walk, with or without restart, over the K-step neighbourhood of a root node set.
 * It stores the resulting node scores in a shared results map under the root set's id. Each
 * PageRank method first grows the neighbourhood pass by pass from an adjacency-list graph, giving
 * each reached node a dense index. It then builds a symmetric edge-length matrix, normalises its
 * rows, and iterates from a start vector spread evenly over the roots. Update_Results writes into
 * the map passed to the constructor, which other instances may share across threads.
 */
package rwr;

import cern.colt.matrix.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.jet.math.Functions;

import gnu.trove.iterator.TDoubleIterator;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import util.Edge;
import util.Node;

public class RandomWalking
{ 

	/**
	 * results shared between instances: root set id to a map from node to its score.
	 */
	private ConcurrentHashMap<String,TObjectDoubleHashMap<Node>> Values;	
	/**
	 * adjacency lists: each node to the edges touching it, with that node as either source or
	 * destination.
	 */
	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private final double norm_threshold;
	private final int itercutoff;
	private final THashSet<Node> rootNodes;
	private String id;
	/**
	 * per key, a table from a recorded score value to how many times it was seen.
	 */
	private final ConcurrentHashMap<String,TDoubleIntHashMap> pop_global;
	/**
	 * per key of pop_global, the total of all its counts, filled once in the constructor.
	 */
	private final ConcurrentHashMap<String,Integer> pop_sums;
	
	
	public RandomWalking(ConcurrentHashMap<Node,LinkedList<Edge>> graph,
							ConcurrentHashMap<String,TObjectDoubleHashMap<Node>> values,
							ConcurrentHashMap<String,TDoubleIntHashMap> popGlobal,
							double cutoff, int iterCutoff, THashSet<Node> roots,String rootsetId)
	{
		//Graph is the static object - the entire graph
		this.Graph=graph;
		this.Values=values; //this is the global Results object..will collect it after for each clique
		this.norm_threshold=cutoff;
		this.itercutoff=iterCutoff;
		this.rootNodes=roots;
		this.id=rootsetId;
		this.pop_global=popGlobal;
		this.pop_sums=new ConcurrentHashMap<String,Integer>();
         int sum=0;
		// totals each distribution's counts, e.g. counts 3 and 2 give 5; keys are distinct, so
		// putIfAbsent stores each total once.
		for (String i:pop_global.keySet())
		{
			int[] freq=pop_global.get(i).values();
			sum=0;
			for(int f=0;f<freq.length;f++)
			{
				sum=sum+freq[f];
			}
			this.pop_sums.putIfAbsent(i,sum);
		}
		
		
	}
	
			
	/**
	 * Each pass visits the current frontier, indexes it and its unseen neighbours and collects
	 * their edges; after the pass the roots are removed and the new nodes added, so non-root nodes
	 * from earlier passes stay in the frontier and are visited again.
	 */
	public void PageRankwithoutrestart(int K)
	{
		
		int size=rootNodes.size();
		int loops;
		int i=0;   
		TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();
		LinkedList<Edge> Alledges =new LinkedList<Edge>();
		LinkedList<Edge> edges=new LinkedList<Edge>();
		THashSet<Node> sourcenodes= new THashSet<Node>();
		sourcenodes.addAll(rootNodes);
		THashSet<Node> newnodes=new THashSet<Node>();
		
		int v=0;
		for(int k=0;k<K;k++)
		{
		newnodes= new THashSet<Node>();
		//for each node in source nodes, get edges from source nodes
		//if running the first loop, just get all edges incident to rootNodes
		//if step k > 0, then get edges incident to sourcenodes- rootNodes
		Iterator<Node> itr=sourcenodes.iterator();

		while(itr.hasNext())
		{

			Node key=itr.next();
			if(!Graph.containsKey(key))
			{
				// a frontier node with no adjacency list is reported and skipped; it keeps an
				// index only if it was already reached as a neighbour, so a missing root gets no
				// start score below.
				System.out.println("Graph does not contains key " + key.getName());
			}
			else
			{
			if(!Node_int_Map.contains(key))
			{
				Node_int_Map.put(key, v);
				v++;
			}
			edges=Graph.get(key);
			// an edge is collected from each visited end and again on revisits, so Alledges can
			// hold repeats; Adj.set below just rewrites the same value.
			Alledges.addAll(edges);
			for(Edge e:edges)
			{
				// the neighbour is whichever end is not key, the same rule as getOpposite.
				if(e.getSource().equals(key))
				{
					if(!Node_int_Map.contains(e.getDest()))
					{
						Node_int_Map.put(e.getDest(), v);
						newnodes.add(e.getDest());
						v++;
					}

				}
				else 
				{
					if(!Node_int_Map.contains(e.getSource()))
					{
						Node_int_Map.put(e.getSource(), v);
						newnodes.add(e.getSource());
						v++;
					}
				}
				
			}
			}	
		
		}
		sourcenodes.addAll(newnodes);
		// example with K=2 and root r whose neighbour is a: pass 0 visits r and indexes a, pass 1
		// visits a and indexes a's other neighbours, which get indices but whose further edges are
		// not collected.
		sourcenodes.removeAll(rootNodes);

		}
		
		
		// indices run from 0 to v-1 in discovery order, so the map size is the matrix dimension.
		int dim=Node_int_Map.keySet().size();
		SparseDoubleMatrix2D Adj=new SparseDoubleMatrix2D(dim,dim); 
		for(Edge e:Alledges)
		{
			Adj.set(Node_int_Map.get(e.getDest()),Node_int_Map.get(e.getSource()), e.getlength());
			Adj.set(Node_int_Map.get(e.getSource()),Node_int_Map.get(e.getDest()), e.getlength());
		}
		

	
		

		for (i=0;i<dim;i++)
		{
			// dividing each row by its sum makes rows add to 1; a node with edges of lengths 2 and
			// 6 gets 0.25 and 0.75.
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
			
		}		
		
		SparseDoubleMatrix1D p_old= new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new= new SparseDoubleMatrix1D(dim);
		
		
		SparseDoubleMatrix1D p_temp=new SparseDoubleMatrix1D(dim);
		i=0;
		int normsize=0;
		
				// roots without an index are left out of both the vector and normsize, e.g. 2
				// indexed roots each start at 0.5.
				for(Node r:rootNodes)
				{
					if(Node_int_Map.containsKey(r))
					{
						p_old.set(Node_int_Map.get(r), 1);
						normsize++;
					}
				}
					p_old.assign(Functions.div(normsize));
				
		
				loops=0;

			// the loop continues while the squared distance between successive vectors exceeds
			// norm_threshold and fewer than itercutoff passes have run; on the first pass p_new is
			// zero, so the distance is the sum of squares of p_old (0.5 for two roots at 0.5).
			while(p_new.aggregate(p_old, Functions.plus,Functions.chain(Functions.square, Functions.minus))>this.norm_threshold && loops<this.itercutoff)
				

			{
				
				if(loops!=0)
				{
					// the copy is needed because zMult overwrites p_new in place.
					p_old=(SparseDoubleMatrix1D) p_new.copy();
				}
			
				Adj.zMult(p_old,p_new,1,0,true);// the transposed matrix spreads each score over the neighbours
				// rescales the vector so its entries sum to 1.
				p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity)));
				
				
				loops++;
			}
			TObjectDoubleHashMap<Node> node_scores = new TObjectDoubleHashMap<Node>();
				for(Node nod:Node_int_Map.keySet())
				{
					
					Double score= p_new.get(Node_int_Map.get(nod));
					// nodes scored exactly 0 are left out of the result map.
					if(score!=0)
					{
						node_scores.put(nod, score);
					}
					
				}
				
			Update_Results(node_scores,this.id,this.rootNodes.size());
			
		
		

	}


	
/**
 * Builds the same neighbourhood and matrix as PageRankwithoutrestart; only the update differs,
 * mixing each walk step with a jump back to the start scores.
 */
public void PageRankwithrestart(int K)
{
	
	int size=rootNodes.size();
	int loops;
	int i=0;   
	TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();
	LinkedList<Edge> Alledges =new LinkedList<Edge>();
	LinkedList<Edge> edges=new LinkedList<Edge>();
	THashSet<Node> sourcenodes= new THashSet<Node>();
	sourcenodes.addAll(rootNodes);
	THashSet<Node> newnodes=new THashSet<Node>();
	
	int v=0;
	for(int k=0;k<K;k++)
	{
	newnodes= new THashSet<Node>();
	//for each node in source nodes, get edges from source nodes
	//if running the first loop, just get all edges incident to rootNodes
	//if step k > 0, then get edges incident to sourcenodes- rootNodes
	Iterator<Node> itr=sourcenodes.iterator();

	while(itr.hasNext())
	{

		Node key=itr.next();
		if(!Graph.containsKey(key))
		{
			System.out.println("Graph does not contains key " + key.getName());
		}
		else
		{
		if(!Node_int_Map.contains(key))
		{
			Node_int_Map.put(key, v);
			v++;
		}
		edges=Graph.get(key);
		Alledges.addAll(edges);
		for(Edge e:edges)
		{
			if(e.getSource().equals(key))
			{
				if(!Node_int_Map.contains(e.getDest()))
				{
					Node_int_Map.put(e.getDest(), v);
					newnodes.add(e.getDest());
					v++;
				}

			}
			else 
			{
				if(!Node_int_Map.contains(e.getSource()))
				{
					Node_int_Map.put(e.getSource(), v);
					newnodes.add(e.getSource());
					v++;
				}
			}
			
		}
		}	
	
	}
	sourcenodes.addAll(newnodes);
	sourcenodes.removeAll(rootNodes);

	}
	
	
	int dim=Node_int_Map.keySet().size();
	SparseDoubleMatrix2D Adj=new SparseDoubleMatrix2D(dim,dim); 
	for(Edge e:Alledges)
	{
		Adj.set(Node_int_Map.get(e.getDest()),Node_int_Map.get(e.getSource()), e.getlength());
		Adj.set(Node_int_Map.get(e.getSource()),Node_int_Map.get(e.getDest()), e.getlength());
	}
	

	
		

		for (i=0;i<dim;i++)
		{
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
			
		}		
		
		SparseDoubleMatrix1D p_old= new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new= new SparseDoubleMatrix1D(dim);
		
		
		SparseDoubleMatrix1D p_temp=new SparseDoubleMatrix1D(dim);
		i=0;
		int normsize=0;
		
				for(Node r:rootNodes)
				{
					if(Node_int_Map.containsKey(r))
					{
						p_old.set(Node_int_Map.get(r), 1);
						normsize++;
					}
				}
					p_old.assign(Functions.div(normsize));
					// p_start stays fixed while p_old is replaced on each pass.
					SparseDoubleMatrix1D p_start=(SparseDoubleMatrix1D) p_old.copy();// the root scores, kept for the restart
		
				loops=0;

			while(p_new.aggregate(p_old, Functions.plus,Functions.chain(Functions.square, Functions.minus))>this.norm_threshold && loops<this.itercutoff)
				

			{
				
				if(loops!=0)
				{
					// p_new and p_temp are the same object after the first pass, so this copy
					// keeps p_old from being overwritten when zMult writes into p_temp.
					p_old=(SparseDoubleMatrix1D) p_new.copy();
				}
			
				// p_temp = A'*p_old, replacing its previous content.
				Adj.zMult(p_old,p_temp,1,0,true);
				p_temp.assign(Functions.mult(0.66));//This is (cf)*A'x
				// with rows summing to 1 and p_old summing to 1, the weights here add to 0.99, and
				// the normalisation below scales that to 1, so the restart share is 0.33/0.99 =
				// 1/3 of the result.
				p_temp.assign(p_start,Functions.plusMult(0.33));// plus (1-cf)*root score
				p_new=p_temp;
				// normalises p_new, which is p_temp, to sum 1.
				p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity)));
				loops++;
			}
			TObjectDoubleHashMap<Node> node_scores = new TObjectDoubleHashMap<Node>();
				for(Node nod:Node_int_Map.keySet())
				{
					
					Double score= p_new.get(Node_int_Map.get(nod));
					if(score!=0)
					{
						node_scores.put(nod, score);
						
					}
					
				}
				
			Update_Results(node_scores,this.id,this.rootNodes.size());
			

			
			
	}
	
	


/**
 * returns the endpoint of e other than node; when node is neither endpoint it returns the source.
 */
public Node getOpposite(Node node, Edge e)
{
	if(e.getSource().equals(node))
		return e.getDest();
	else
		return e.getSource();
	
	
}

/**
 * collects both ends of every edge into one set.
 */
private THashSet<Node> getNodes(THashSet<Edge> kstepEdges)
{
	THashSet<Node> nodes=new THashSet<Node>();
	for(Edge e:kstepEdges)
	{
		if(!nodes.contains(e.getSource()))
			{
			
				nodes.add(e.getSource());
			}
		if(!nodes.contains(e.getDest()))
		{
		
			nodes.add(e.getDest());
		}
		
	}
	return nodes;
}

/**
 * for each root, lists the edges in kstepEdges that touch it; a root with none maps to an empty
 * list, and every edge is checked per root.
 */
private THashMap<Node,LinkedList<Edge>> getIncidentEdges(THashSet<Node> rootNodes, THashSet<Edge> kstepEdges)
{
	//get incident edges for each of the root nodes and put them in a corresponding map 
	THashMap<Node,LinkedList<Edge>> edgemap=new THashMap<Node,LinkedList<Edge>>();
	LinkedList<Edge> edges=new LinkedList<Edge>();
	for(Node n:rootNodes)
	{
		edges=new LinkedList<Edge>();
		for(Edge e:kstepEdges)
		{
			if(e.getSource().equals(n)||e.getDest().equals(n))
			{
				edges.add(e);
			}
		}
		edgemap.put(n, edges);
		
	}
	
	return edgemap;
	
}


private THashSet<Node> getEndNodes(THashMap<Node,LinkedList<Edge>> edges_l)
{
	//Return a set of all end nodes of the given edges
	
	THashSet<Node> nodes=new THashSet<Node>();
	
	
	
	// a node shared by several lists appears once, since the result is a set.
	for(LinkedList<Edge> e:edges_l.values()) 
	{
		for(Edge ed:e)
		{
			nodes.add(ed.getDest());
			nodes.add(ed.getSource());
		
		}
	}
	
	
	
	return nodes;

}

/**
 * synchronized on this instance only; safety on the shared map comes from putIfAbsent, which keeps
 * the first result stored for a root set id and drops later ones.
 */
private synchronized void Update_Results(TObjectDoubleHashMap<Node> p_new,
		String rootsetId, int cliquesize) {
	
	this.Values.putIfAbsent(rootsetId, p_new);
			
	
}


public THashMap<String,String> getResults()
{
	THashMap<String,String>results=new THashMap<String,String>();
	
	return results;
}



private Double Estimatep_value(double d, Integer id) {
	TDoubleIntHashMap localmap=new TDoubleIntHashMap();
	localmap=this.pop_global.get(id);
	Double sum = 0.0;
	Double val=0.0;
	TDoubleIterator keys=localmap.keySet().iterator();
	while(keys.hasNext())
	{
		val=keys.next();
		if(val>d)
			sum=sum+localmap.get(val);
		
	}
	
	return sum/this.pop_sums.get(id);
}


}
