/*
 * Builds the P, R, X triples of a degeneracy ordering and writes them as strings of the form
 * "P:{a,b,};R:{c,};X:{};". The no-argument ExtractPRXSets computes its own ordering over the whole
 * graph and returns the rows. The ranged ExtractPRXSets reads positions from the shared DList,
 * handles only positions beg to end, and adds its rows to the shared Results queue. PXRRunnable
 * workers report back through that queue.
 */
package pelmelix;

import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import util.Edge;
import util.Node;
import util.utils;

public class PXR{

	private  Stack<Node> L;
	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	utils u =new utils();
	int min_clique_size;
	THashSet<Node> AllNodes=new THashSet<Node>();
	private final ConcurrentHashMap<Integer, Node> DList;
	private final LinkedBlockingQueue<String> Results;
	public PXR(ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<Integer, Node> dList, LinkedBlockingQueue<String> results, int min_c) {
		Graph=graph;
		DList=dList;
		Results=results;
		min_clique_size = min_c;
	}
	
	public ArrayList<String> ExtractPRXSets() throws IOException {		
		int i,k;
		// Create collection of degenerate ordering of nodes
		Stack<Node> DegenList = L = findDegenerateList();
		int listsize=DegenList.size();
		THashSet<Node> P = new THashSet<Node>();
		THashSet<Node> X = new THashSet<Node>();
		THashSet<Node> R = new THashSet<Node>();
		THashSet<Node> Pcheck = new THashSet<Node>();
		THashSet<Node> Nofi =new THashSet<Node>();
		THashSet<Node> pre=new THashSet<Node>();
		THashSet<Node> post=new THashSet<Node>();
		THashSet<Node> indexnode=new THashSet<Node>();
		ArrayList<String> rows = new ArrayList<String>();
		for(i=0;i<listsize;i++) {
			System.out.println("i "+i);
			pre=new THashSet<Node>();
			post=new THashSet<Node>();
			indexnode=new THashSet<Node>();
			// R is just the node at i; P keeps its neighbors later in the ordering and X those
			// earlier. Example: with ordering [a,b,c], i=0 and a adjacent to c, this gives P={c},
			// R={a} and X empty.
			for(k=0;k<listsize;k++) {
				if(k<i) {
					pre.add(L.get(k));
				}
				else if(k>i) {
					post.add(L.get(k));
				}
				else if(k==i) {
					indexnode.add(L.get(k));
				}
			}
			Nofi =new THashSet<Node>();
			P = new THashSet<Node>();
			X = new THashSet<Node>();
			Nofi.addAll(getNeighborNodes(DegenList.get(i)));
			R=indexnode;
			P.addAll(Nofi);
			P.retainAll(post);
			X.addAll(Nofi);
			X.retainAll(pre);
			Pcheck = new THashSet<Node>();
			Pcheck.addAll(P);
			Pcheck.addAll(R);
			
			// Only triples whose P and R together hold at least min_clique_size nodes are written.
			if(Pcheck.size()>=min_clique_size) {
				String s ="P:{";
				for(Node n : P) {
					// Every name is followed by a comma, including the last; splitting on ','
					// drops the trailing empty piece when the string is parsed back.
					s=s.concat(n.getName()).concat(",");
				}
				s =s.concat("};R:{");
				for(Node n : R) {
					s=s.concat(n.getName().concat(","));
				}
				s =s.concat("};X:{");
				for(Node n : X) {
					s=s.concat(n.getName().concat(","));
				}
				s =s.concat("};");
				rows.add(s);
			}
				
		}
		return rows;
	}
	
	/**
	 * DList keys must be the positions 0 to size minus 1; end is clamped to the size, so the last
	 * block may be shorter than end minus beg.
	 */
	public void ExtractPRXSets(int beg,int end) throws IOException, InterruptedException {		
		int i,k;
		int listsize=DList.keySet().size();
		System.out.println("List size "+listsize);
		THashSet<Node> P = new THashSet<Node>();
		THashSet<Node> X = new THashSet<Node>();
		THashSet<Node> R = new THashSet<Node>();
		THashSet<Node> Pcheck = new THashSet<Node>();
		THashSet<Node> Nofi =new THashSet<Node>();
		THashSet<Node> pre=new THashSet<Node>();
		THashSet<Node> post=new THashSet<Node>();
		THashSet<Node> indexnode=new THashSet<Node>();
		ArrayList<String> rows = new ArrayList<String>();
		if(end>listsize)
			end= listsize;
		for(i=beg;i<end;i++) {
			pre=new THashSet<Node>();
			post=new THashSet<Node>();
			indexnode=new THashSet<Node>();
			for(k=0;k<listsize;k++) {
				if(k<i) {
					pre.add(DList.get(k));
				}
				else if(k>i) {
					post.add(DList.get(k));
				}
				else if(k==i) {
					indexnode.add(DList.get(k));
				}
			}
			Nofi =new THashSet<Node>();
			P = new THashSet<Node>();
			X = new THashSet<Node>();
			Nofi.addAll(getNeighborNodes(DList.get(i)));
			R=indexnode;
			P.addAll(Nofi);
			P.retainAll(post);
			X.addAll(Nofi);
			X.retainAll(pre);
			Pcheck = new THashSet<Node>();
			Pcheck.addAll(P);
			Pcheck.addAll(R);
			
			if(Pcheck.size()>=min_clique_size) {
				String s ="P:{";
				for(Node n : P) {
					s=s.concat(n.getName()).concat(",");
				}
				s =s.concat("};R:{");
				for(Node n : R) {
					s=s.concat(n.getName().concat(","));
				}
				s =s.concat("};X:{");
				for(Node n : X) {
					s=s.concat(n.getName().concat(","));
				}
				s =s.concat("};");
				rows.add(s);				
			}				
		}	
		// Rows are kept locally and added to Results only after the whole block is done, so a
		// block that throws partway adds nothing.
		UpdateResults(rows);
	}

	/**
	 * synchronized locks only this PXR instance; Results is a LinkedBlockingQueue, which handles
	 * concurrent put calls itself, and put throws InterruptedException if the thread is
	 * interrupted while waiting.
	 */
	private synchronized void UpdateResults(ArrayList<String> rows) throws InterruptedException {
		for(String s:rows) {
			System.out.println("-> "+s);
			Results.put(s);
		}		
	}

	/**
	 * Removes nodes in order of smallest remaining degree and pushes them in removal order, as
	 * MaxClique does; D buckets nodes by degree and Dv holds each node's current degree.
	 */
	public Stack<Node> findDegenerateList() {
		Stack<Node> L=new Stack<Node>();
		TObjectIntHashMap<Node> Dv=new TObjectIntHashMap<Node>();
		int maxdegree=0;
		Collection<Node> vertices = Graph.keySet();
		for(Node v:vertices) {
			int v_degree=Graph.get(v).size();
			if(v_degree>maxdegree) {
				maxdegree=v_degree;
			}
			Dv.put(v, v_degree);
		}
		HashMap<Integer,LinkedList<Node>> D=new HashMap<Integer,LinkedList<Node>>();
		LinkedList<Node> list = new LinkedList<Node>();
		for(Node v:Dv.keySet()) {
			int v_degree=Dv.get(v);
			if(!D.containsKey(v_degree)) {
				list=new LinkedList<Node>();
			}
			else {
				list=D.get(v_degree);
			}
			list.add(v);
			D.put(v_degree, list);
		}
		int k=0;
		int n=vertices.size();
		for(int i=1;i<=n;i++) {
			int Dindex=0;
			// Stops at the lowest non-empty bucket; the bound maxdegree keeps the scan from
			// passing the largest starting degree.
			while(!D.containsKey(Dindex) && (Dindex<maxdegree))
				Dindex++;
			if(Dindex>k) {
				k=Dindex;
			}
			list=D.get(Dindex);
			Node selvertex=list.getFirst();
			L.push(selvertex);
			list.removeFirst();
			if(list.size()!=0)
				D.put(Dindex, list);
			else
				D.remove(Dindex);
			Dv.remove(selvertex);
			LinkedList<Node> oldlist = new LinkedList<Node>();
			LinkedList<Node> newlist = new LinkedList<Node>();
			for(Node neigh:getNeighborNodes(selvertex)) {
				if(Dv.contains(neigh)) {
					int source=Dv.get(neigh);
					oldlist=D.get(source);
					oldlist.remove(neigh);
					if(oldlist.size()>0)
						D.put(source, oldlist);
					else
						D.remove(source);				
					// A neighbor that loses the removed node moves down one bucket, and its Dv
					// entry drops by one to match.
					int target=source-1;
					if(D.containsKey(target))
						newlist=D.get(target);
					else
						newlist=new LinkedList<Node>();
					newlist.add(neigh);
					D.put(target, newlist);
					Dv.put(neigh, Dv.get(neigh)-1);
				}
				
			}
		}
		return L;
	}

	/**
	 * Collects the endpoint opposite node on each incident edge; an absent node gives a null edge
	 * list and a NullPointerException.
	 */
	private Collection<? extends Node> getNeighborNodes(Node node) {
		THashSet<Node> nodes = new THashSet<Node>();
		LinkedList<Edge> edges = Graph.get(node);
		for (Edge e : edges) {
			if (e.getSource().equals(node))
				nodes.add(e.getDest());
			else
				nodes.add(e.getSource());
		}
		return nodes;
	}
}
