/*
 * Runs the clique search from P, R, X triples given as strings, in the format PXR writes. The
 * constructor copies the JUNG graph into a concurrent map of incident edges. BKBoshfromBKBs parses
 * each job, skips triples whose P and R together are too small, and runs the rest as
 * BKBoshRunnable tasks on a fixed pool. These tasks share Node_CliqueID, Node_Score and the id
 * counters, and getCliques then groups nodes by clique id.
 */
package pelmelix;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import util.Edge;
import util.Node;
import util.utils;

public class MaxCliquefromBKB {

	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph = new ConcurrentHashMap<Node, LinkedList<Edge>>(8,.9f,1);
	private ConcurrentHashMap<Node, Integer> Node_Score = new ConcurrentHashMap<Node, Integer>();
	private final HashMap<Node, Integer> Node_Degree =new HashMap<Node, Integer>();
	private ConcurrentHashMap<Node, Integer> Node_CliqueID =new ConcurrentHashMap<Node, Integer>();
	private utils u;
	THashSet<Node> AllNodes;
	AtomicInteger currentid=new AtomicInteger(0);
	AtomicInteger Returnedid=new AtomicInteger(0);
	int min_clique_size;
	int NumProcessors;
	
	public MaxCliquefromBKB(UndirectedSparseGraph<Node, Edge> G, int minc, int NumP){

		u = new utils();
		min_clique_size=minc;
		NumProcessors=NumP;
		//initialize all Node scores to zero
		for(Node v:G.getVertices()) {
			Node_Score.put(v, 0);
		}
		//initialize all Node degree
		for(Node v:G.getVertices()){
			Node_Degree.put(v, G.degree(v));
		}
		u= new utils();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		for(Node n: G.getVertices()){
			edges=new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			graph.putIfAbsent(n, edges);
		}

		System.out.println("concurrent map has Node "+graph.keySet().size());
		G=null;
	}

	public LinkedList<THashSet<Node>> BKBoshfromBKBs(LinkedList<String> jobs)  {
		System.out.println("available processors "+Runtime.getRuntime().availableProcessors());
		int processors = NumProcessors;
		System.out.println("No of processors: "+processors);
		ExecutorService es = Executors.newFixedThreadPool(processors);
		THashSet<Node> P = new THashSet<Node>();
		THashSet<Node> R = new THashSet<Node>();
		THashSet<Node> X = new THashSet<Node>();		
		int k=1;
		int jobsize = jobs.size();
		String job="";
		for(int j=0;j<jobsize;j++) {
			// Each job contains string P:{...};R:{...};X:{...};
			job = jobs.get(j);
			P = new THashSet<Node>();
			R = new THashSet<Node>();
			X = new THashSet<Node>();
			// Example: "P:{a,b,};R:{c,};X:{};" loses its braces and trailing whitespace, becoming
			// "P:a,b,;R:c,;X:;". Splitting on ':' gives arr[1]="a,b,;R", arr[2]="c,;X" and
			// arr[3]=";". Node names must therefore not contain ':', ',', ';', '{' or '}'.
			String [] arr =job.replace("{", "").replace("}","").replaceAll("\\s+$","").split(":");
			// Removing the next section's marker and splitting on ',' gives ["a","b"]; an empty
			// set such as X yields one empty string, which the isEmpty checks skip.
			String [] p =arr[1].replace(";R", "").split(",");
			String [] r =arr[2].replace(";X", "").split(",");
			String [] x =arr[3].replace(";", "").split(",");	
			for(int i=0;i<p.length;i++) {
				if(!p[i].isEmpty())
					P.add(new Node(p[i]));
			}
			for(int i=0;i<r.length;i++) {
				if(!r[i].isEmpty())
					R.add(new Node(r[i]));
			}
			for(int i=0;i<x.length;i++) {
				if(!x[i].isEmpty())
					X.add(new Node(x[i]));
			}
			//check size of P union R
			if(Size_Check(P, R, min_clique_size)){
				es.execute(new BKBoshRunnable(graph,P,R,X,Node_CliqueID,Node_Score,currentid,min_clique_size,Returnedid));
				System.out.println("j: "+j+" k: "+k);
				k++;
			}
		}
		es.shutdown();
		// Busy-waits until every submitted task has ended, so getCliques sees all ids.
		while (!es.isTerminated()) {
        }
		System.out.println("\nFinished all threads");
		return getCliques();
	}
	
	
	/**
	 * Each node joins the group of its single recorded id, and groups smaller than min_clique_size
	 * are left out.
	 */
	public LinkedList<THashSet<Node>> getCliques() {
		LinkedList<THashSet<Node>> Cliques =  new LinkedList<THashSet<Node>>();
		HashMap<Integer, THashSet<Node>> FinalCliqueMap = new HashMap<Integer, THashSet<Node>>();
		int id=0;
		for(Node n : Node_CliqueID.keySet()) {
			THashSet<Node> cliqueset = new THashSet<Node>();			
			id = Node_CliqueID.get(n);
			if(FinalCliqueMap.containsKey(id)) {
				cliqueset=FinalCliqueMap.get(id);
				cliqueset.add(n);
				FinalCliqueMap.replace(id,cliqueset);
			}
			else {
				cliqueset.add(n);
				FinalCliqueMap.put(id, cliqueset);
			}
		}
		//filter cliques based on min size
		for(Integer i: FinalCliqueMap.keySet()) {
			if(FinalCliqueMap.get(i).size()>=min_clique_size){
				Cliques.add(FinalCliqueMap.get(i));
			}
				
		}
		
		return Cliques;
	}
	
	/**
	 * Hands the shared maps and currentid, but not Returnedid, to a BKBoschConcurrent, which does
	 * the work.
	 */
	public LinkedList<THashSet<Node>> getRepresentativeCliques(LinkedList<THashSet<Node>> cliques) {
		BKBoschConcurrent BKB = new BKBoschConcurrent(graph,Node_CliqueID,Node_Score,currentid,min_clique_size);
		return BKB.getRepresentativeCliques(cliques);
	}

	/**
	 * Example: P={a,b} and R={b} unite to {a,b}, so the check passes for a minimum of 2 and fails
	 * for 3.
	 */
	public boolean Size_Check(THashSet<Node> p, THashSet<Node> r, int min_clique_size) {
		
		//find size of P Union R
		THashSet<Node> pur = new THashSet<Node>(p);
		pur.addAll(r);
		int PUR_size = pur.size();
		if(PUR_size<min_clique_size)
			return false;
		else
			return true;
	}
	
}
