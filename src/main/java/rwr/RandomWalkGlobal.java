/*
 * Scores every vertex of a whole undirected graph by a random walk without restart. The
 * constructor numbers vertices in the graph's iteration order and stores each edge length
 * symmetrically in a sparse matrix. It then divides each row by its sum so that rows add to 1, and
 * sets a uniform start vector. runRandomWalk then repeats p_new = A' * p_old, rescaled to sum 1,
 * until the squared change falls to the threshold or the iteration cap is hit. Last, it maps each
 * vertex back to its score.
 */
package rwr;

import cern.colt.matrix.tdouble.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.tdouble.impl.SparseDoubleMatrix2D;
import cern.jet.math.tdouble.DoubleFunctions;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import util.Edge;
import util.Node;
import util.utils;

public class RandomWalkGlobal {
	
	utils u=new utils();
	private SparseDoubleMatrix2D Adj;
	private TObjectIntHashMap<Node> Node_Id_map;
	private SparseDoubleMatrix1D p_old;
	private SparseDoubleMatrix1D p_new;
	int dim;

	public RandomWalkGlobal(UndirectedSparseGraph<Node,Edge> G)
	{
		System.out.println("Entered RandomWalkGlobal class");
		int i=0;
		this.dim=G.getVertexCount();
		System.out.println("dim " +dim);
		this.Node_Id_map= new TObjectIntHashMap<Node>();
		for(Node n: G.getVertices())
		{
			this.Node_Id_map.put(n, i);
			i++;
		}
		System.out.println("Created Node_Id_map of size "+i);
		System.out.println("Trying to create matrix of size"+i+" by "+i);
		this.Adj=new SparseDoubleMatrix2D(i,i);
		System.out.println("Created matrix of size"+i+" by "+i );
		for(Edge e:G.getEdges())
		{
		
			// both directions are set because the graph is undirected; a repeated edge between the
			// same pair just overwrites the entry with its latest length.
			this.Adj.setQuick(Node_Id_map.get(e.getDest()),Node_Id_map.get(e.getSource()), e.getlength());
			this.Adj.setQuick(Node_Id_map.get(e.getSource()),Node_Id_map.get(e.getDest()), e.getlength());
		}
		//scale each row by its own sum
		for(i=0;i<this.dim;i++)
		{
			this.Adj.viewRow(i).assign(DoubleFunctions.div(this.Adj.viewRow(i).zSum()));
		}
		System.out.println("Initialized matrix of size"+i+" by "+i );		
		
		this.p_old= new SparseDoubleMatrix1D(dim);
		this.p_new= new SparseDoubleMatrix1D(dim);
		double normsize=0.0;
		for(Node r:G.getVertices())
		{
			if(Node_Id_map.containsKey(r))
			{
				// every vertex was mapped above, so the check always holds and normsize ends equal
				// to dim, giving each entry 1/dim (4 vertices give 0.25 each).
				this.p_old.set(Node_Id_map.get(r), 1);
				normsize++;
			}
		
		}
		
		p_old.assign(DoubleFunctions.div(normsize));	
		
		System.out.println("\np_old assigned");
	
	}
	
	public TObjectDoubleHashMap<Node> runRandomWalk(int itercutoff,double norm_threshold)
	{
		System.out.println("\nCame back inside the runRandomWalk method");
		p_new= new SparseDoubleMatrix1D(dim);
		int loops=0;
		// squared Euclidean distance between the two vectors; on the first pass p_new is all zero,
		// so the value is the sum of squares of p_old, e.g. 4 vertices give 4*0.0625 = 0.25, and a
		// threshold at or above that skips the loop and leaves every score 0.
		while(p_new.aggregate(p_old,DoubleFunctions.plus,DoubleFunctions.chain(DoubleFunctions.square, DoubleFunctions.minus))>norm_threshold && loops<itercutoff)
				

		{
			System.out.println("Inside while "+loops);
			if(loops!=0)
			{
				// the copy keeps p_old separate, since zMult below overwrites p_new in place.
				p_old=(SparseDoubleMatrix1D) p_new.copy();
			}
			System.out.println("inside  LOOP after if "+loops);
			// computes p_new = 1*A'*p_old + 0*p_new, so each node passes its score to its
			// neighbours in proportion to the normalised edge weights.
			Adj.zMult(p_old,p_new,1,0,true);
			p_new.assign(DoubleFunctions.div(p_new.aggregate(DoubleFunctions.plus, DoubleFunctions.identity)));
			
			loops++;
		}
		
		TObjectDoubleHashMap<Node> node_scores = new TObjectDoubleHashMap<Node>();
		
		for(Node nod:Node_Id_map.keySet())
		{
			Double score= p_new.get(Node_Id_map.get(nod));
			node_scores.put(nod, score);
			
		}
		return node_scores;		
	}
	

}
