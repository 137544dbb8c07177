/*
 * Builds per-node adjacency lists and a degree index from a JUNG graph, then runs walking tasks on
 * a fixed thread pool that all share the concurrent maps Values and pop_global. RunClustering
 * fills Values with one score map per root set, and returnClusterMaps copies it out. The
 * EstimateStatistics methods draw degree-matched random root sets, run them into pop_global as
 * score histograms keyed by cluster id, then build ClusterMember records in Results holding the
 * raw score, the max-normalized score, the per-species normalized score and an empirical p-value.
 * Call the constructor, then RunClustering, then an EstimateStatistics method, and only then the
 * Results filters and formatters.
 */
package rwr;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.iterator.TDoubleIterator;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import util.ClusterMember;
import util.Edge;
import util.InteractUnit;
import util.Node;
import util.Query;
import util.utils;

public class ClusterbyRandomWalking
{
	/**
	 * Root sets, one task each; index i here pairs with key i in RootlistIdMap.
	 */
	private LinkedList<THashSet<Node>> Rootlist;
	
	/**
	 * Maps each node to its incident edges and is written only in the constructors. GetSampleSpace
	 * uses the list size as the node's degree.
	 */
	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph = new ConcurrentHashMap<Node, LinkedList<Edge>>(8, 0.9f, 1);
	/**
	 * Per-id node score maps handed to every RandomWalkingRunnable. The constructors assign a
	 * fresh map again, so it starts empty.
	 */
	private ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> Values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
	private final double cut_off;
	/**
	 * Passed to every task; RandomClustering also uses it as the number of random root sets drawn
	 * per size.
	 */
	private final int itercut_off;
	/**
	 * RandomClustering shuffles this list in place, so its order changes between calls.
	 */
	private LinkedList<Node> AllNodes = new LinkedList<Node>();	
	/**
	 * Per-id histogram of sampled score to count, shared by all statistics tasks and read by
	 * Estimatep_value and getpop.
	 */
	private ConcurrentHashMap<String, TDoubleIntHashMap> pop_global;
	/**
	 * Degree to the nodes of that degree; the buckets are disjoint, so a sample space built from
	 * them holds each node once.
	 */
	private final ConcurrentHashMap<Integer, LinkedList<Node>> degree_node;
	private AtomicInteger Returnedid;
	/**
	 * Cluster id to its scored members. It is filled by EstimateNormStatsforClusters with
	 * putIfAbsent, so a later estimate for the same id is ignored.
	 */
	private ConcurrentHashMap<String, LinkedList<ClusterMember>> Results;
	/**
	 * Keeps at most four fraction digits, for example 0.123456 becomes "0.1235".
	 */
	private final DecimalFormat df = new DecimalFormat("###.####");
	private final int StepSize;
	/**
	 * Root-set index to id string, used as the key that tasks write under.
	 */
	private final TIntObjectHashMap<String> RootlistIdMap;
	private utils u;
	

	
	
	/**
	 * Takes root sets as given and names each by the first element toArray returns. For a
	 * multi-node set that depends on hash order, and an empty set makes toArray()[0] throw.
	 */
	public ClusterbyRandomWalking(LinkedList<THashSet<Node>> rootlist, UndirectedSparseGraph<Node, Edge> G, double cutoff, int itercutoff, int K)
	{
		u = new utils();
		RootlistIdMap = new TIntObjectHashMap<String>();
		Rootlist = rootlist;
		for (int i = 0; i < Rootlist.size(); i++) {
			RootlistIdMap.put(i, ((Node) Rootlist.get(i).toArray()[0]).getName());
		}
		cut_off = cutoff;
		itercut_off = itercutoff;
		Values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
		// Copies each node's incident edges into a new list, so the adjacency map no longer needs
		// G once built.
		HashMap<Node, LinkedList<Edge>> hm = new HashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		AllNodes.addAll(G.getVertices());
		for (Node n : AllNodes)
		{
			edges = new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}
		graph.putAll(hm);
		degree_node = new ConcurrentHashMap<Integer, LinkedList<Node>> ();
		
		// Groups nodes by degree. For example, degrees 2, 2 and 5 give {2:[a,b], 5:[c]}; an
		// existing bucket is appended in place, and replace stores the same list back.
		int deg = 0;
		for (Node n : AllNodes)
		{
			deg = G.degree(n);
			LinkedList<Node> nodes = new LinkedList<Node>();
			if (degree_node.containsKey(deg))
			{
				nodes = degree_node.get(deg);
				nodes.add(n);
				degree_node.replace(deg, nodes);
			}
			else
			{
				nodes.add(n);
				degree_node.putIfAbsent(deg, nodes); 
			}
		}
		pop_global = new ConcurrentHashMap<String, TDoubleIntHashMap>();
		Returnedid = new AtomicInteger(0);
		Results = new ConcurrentHashMap<String, LinkedList<ClusterMember>>();
		StepSize = K;
		// Clearing these only drops local references; the caller's graph is untouched.
		hm = null;
		G = null;
	}

	/**
	 * Builds the same state as the first constructor from clique sets, with ids taken from each
	 * set's first element.
	 */
	public ClusterbyRandomWalking(LinkedList<THashSet<Node>> cliqueLists, UndirectedSparseGraph<Node, Edge> G, 
			HashMap<Integer, TDoubleIntHashMap> population_map, double cutoff, int itercutoff, int Replicates, int K)
	{
		u = new utils();
		RootlistIdMap = new TIntObjectHashMap<String>();
		Rootlist = cliqueLists;
		for (int i = 0; i < Rootlist.size(); i++) {
			RootlistIdMap.put(i, ((Node) Rootlist.get(i).toArray()[0]).getName());
		}
		cut_off = cutoff;
		itercut_off = itercutoff;
		Values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
		HashMap<Node, LinkedList<Edge>> hm = new HashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		AllNodes.addAll(G.getVertices());
		for (Node n : AllNodes)
		{
			edges = new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}
		graph.putAll(hm);
		degree_node = new ConcurrentHashMap<Integer, LinkedList<Node>> ();
		
		int deg = 0;
		for (Node n : AllNodes)
		{
			deg = G.degree(n);
			LinkedList<Node> nodes = new LinkedList<Node>();
			if (degree_node.containsKey(deg))
			{
				nodes = degree_node.get(deg);
				nodes.add(n);
				degree_node.replace(deg, nodes);
			}
			else
			{
				nodes.add(n);
				degree_node.putIfAbsent(deg, nodes); 
			}
		}
		hm = null;
		G = null;
		pop_global = new ConcurrentHashMap<String, TDoubleIntHashMap>();
		Returnedid = new AtomicInteger(0);
		Results = new ConcurrentHashMap<String, LinkedList<ClusterMember>>();
		StepSize = K;
	}
	

	
	
	/**
	 * Each query supplies its node set as the root set and its own id as the key.
	 */
	public ClusterbyRandomWalking(LinkedList<Query> trimmedQueries,
			UndirectedSparseGraph<Node, Edge> G, Double cutoff, int itercutoff, int K) {
		u = new utils();
		Rootlist = new LinkedList<THashSet<Node>>();
		RootlistIdMap = new TIntObjectHashMap<String>();
		for (int i = 0; i < trimmedQueries.size(); i++)
		{
			final Query q = trimmedQueries.get(i);
			Rootlist.add(q.getqueries());
			RootlistIdMap.put(i, q.getId());
		}
		cut_off = cutoff;
		itercut_off = itercutoff;
		Values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
		HashMap<Node, LinkedList<Edge>> hm = new HashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		AllNodes.addAll(G.getVertices());
		for (Node n : AllNodes)
		{
			edges = new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}
		graph.putAll(hm);
		hm = null;
		degree_node = new ConcurrentHashMap<Integer, LinkedList<Node>> ();
		
		int deg = 0;
		// One variable is reused across nodes; a new list is made only when a degree is seen for
		// the first time.
		LinkedList<Node> nodes = new LinkedList<Node>();
		for (Node n : AllNodes)
		{
			deg = G.degree(n);
			if (degree_node.containsKey(deg))
			{
				nodes = degree_node.get(deg);
				nodes.add(n);
				degree_node.replace(deg, nodes);
			}
			else
			{
				nodes = new LinkedList<Node>();
				nodes.add(n);
				degree_node.put(deg, nodes); 
			}
		}
		G = null;
		pop_global = new ConcurrentHashMap<String, TDoubleIntHashMap>();
		Returnedid = new AtomicInteger(0);
		Results = new ConcurrentHashMap<String, LinkedList<ClusterMember>>();
		StepSize = K;
	}
	
	/**
	 * Each unit's members are copied into a new set, and the unit's name is the id. Note that K
	 * comes before cutoff and itercutoff here, unlike the other constructors.
	 */
	public ClusterbyRandomWalking(LinkedList<InteractUnit> inter_units,
			UndirectedSparseGraph<Node, Edge> G, int K, double cutoff, int itercutoff) {
		u = new utils();
		Rootlist = new LinkedList<THashSet<Node>>();
		RootlistIdMap = new TIntObjectHashMap<String>();
		THashSet<Node> temp = new THashSet<Node>();
		for (int i = 0; i < inter_units.size(); i++)
		{
			final InteractUnit q = inter_units.get(i);
			temp = new THashSet<Node>();
			temp.addAll(q.getMembers());
			Rootlist.add(temp);
			RootlistIdMap.put(i, q.getName());
		}
		cut_off = cutoff;
		itercut_off = itercutoff;
		Values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
		HashMap<Node, LinkedList<Edge>> hm = new HashMap<Node, LinkedList<Edge>>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		AllNodes.addAll(G.getVertices());
		for (Node n : AllNodes)
		{
			edges = new LinkedList<Edge>();
			edges.addAll(G.getIncidentEdges(n));
			hm.put(n, edges);
		}
		graph.putAll(hm);
		hm = null;
		degree_node = new ConcurrentHashMap<Integer, LinkedList<Node>> ();
		
		int deg = 0;
		LinkedList<Node> nodes = new LinkedList<Node>();
		for (Node n : AllNodes)
		{
			deg = G.degree(n);
			if (degree_node.containsKey(deg))
			{
				nodes = degree_node.get(deg);
				nodes.add(n);
				degree_node.replace(deg, nodes);
			}
			else
			{
				nodes = new LinkedList<Node>();
				nodes.add(n);
				degree_node.put(deg, nodes); 
			}
		}
		G = null;
		pop_global = new ConcurrentHashMap<String, TDoubleIntHashMap>();
		Returnedid = new AtomicInteger(0);
		Results = new ConcurrentHashMap<String, LinkedList<ClusterMember>>();
		StepSize = K;
	}
	
	/**
	 * Submits one task per root set, then blocks until all of them end, so Values is complete when
	 * this returns.
	 */
	public void RunClustering()
	{
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: " + processors);
		final ExecutorService es = Executors.newFixedThreadPool(processors);
		int listsize = Rootlist.size();
		THashSet<Node> roots = new THashSet<>();
		for (int i = 0; i < listsize; i++)
		{
			roots = Rootlist.get(i);
			// Every task gets the same shared maps; the id for index i decides which Values entry
			// the task is tied to.
			es.execute(new RandomWalkingRunnable(graph, Values, pop_global, cut_off, itercut_off, roots, RootlistIdMap.get(i), StepSize));
		}
		es.shutdown();		// tell executor no more work is coming
		// The empty loop keeps the caller here until the pool has terminated, which follows from
		// the shutdown above.
		while (!es.isTerminated()) { } // wait until all threads finish
		System.out.println("\nFinished all threads");
		final SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Clique jobs completed at: " + ft.format(new Date().getTime()));
	}
	
	/**
	 * The copy is shallow: the outer map is new, but each inner score map is the same object as in
	 * Values.
	 */
	public THashMap<String, TObjectDoubleHashMap<Node>> returnClusterMaps()
	{
		THashMap<String, TObjectDoubleHashMap<Node>> ClusterMap = new THashMap<String, TObjectDoubleHashMap<Node>>();
		for (String id : Values.keySet())
		{
			ClusterMap.put(id, Values.get(id));
		}
		return ClusterMap;
	}
	
	/**
	 * For each requested size, runs itercut_off tasks on sets drawn uniformly from all nodes,
	 * keyed by the size as a string. For example, sizes [3,5] with itercut_off 100 give 200 tasks
	 * under keys "3" and "5".
	 */
	public void RandomClustering(TIntArrayList Cliquesizes)
	{
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: " + processors);
		final ExecutorService es = Executors.newFixedThreadPool(processors);
		int listsize = Cliquesizes.size();
		THashSet<Node> roots = new THashSet<>();
		int cliquesize = 0;
		for (int i = 0; i < listsize; i++)
		{
			cliquesize = Cliquesizes.get(i);
			for (int j = 0; j < itercut_off; j++)
			{
				roots = new THashSet<>();
				// Shuffling on this thread and copying the first cliquesize nodes into a new set
				// keeps later shuffles from changing sets already submitted. subList throws if the
				// size exceeds the node count.
				Collections.shuffle(AllNodes);
				roots.addAll(AllNodes.subList(0, cliquesize));
				es.execute(new RandomWalkingRunnableforStat(graph, pop_global, cut_off, itercut_off, roots, String.valueOf(cliquesize), Returnedid, StepSize));
			}
		}
		es.shutdown();		// tell executor no more work is coming
		while (!es.isTerminated()) { } // wait until all threads finish
		System.out.println("\nFinished all threads");
		final SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Cluster jobs completed at: " + ft.format(new Date().getTime()));
		
	}

	
	
	public ConcurrentHashMap<String, TDoubleIntHashMap> getglobalmap() {
		return pop_global;
	}
	
	/**
	 * For each query, draws replicates random sets of the query's size from nodes of similar
	 * degree, keyed by the query id. After all tasks end, it scores each cluster in clusterMaps
	 * against the histogram under its id.
	 */
	public void EstimateStatisticsfromQueries(THashMap<String, TObjectDoubleHashMap<Node>> clusterMaps,
			LinkedList<Query> trimmedQueries, int replicates) 
	{
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: " + processors);
		final ExecutorService es = Executors.newFixedThreadPool(processors);
		int cliquesetsize = trimmedQueries.size();
		int cliquesize = 0;
		for (int i = 0; i < cliquesetsize; i++)
		{
			String id = trimmedQueries.get(i).getId();
			THashSet<Node> cur_cliq = trimmedQueries.get(i).getqueries();
			cliquesize = cur_cliq.size();
			// The query's own nodes always fall inside their degree range, so the sample space has
			// at least cliquesize nodes and subList below stays in bounds, provided every query
			// node is in the graph.
			LinkedList<Node> pops = GetSampleSpace(cur_cliq);
			THashSet<Node> sample_clique = new THashSet<Node>();
			for (int r = 0; r < replicates; r++)
			{
				sample_clique = new THashSet<Node>();
				Collections.shuffle(pops);
				sample_clique.addAll(pops.subList(0, cliquesize));
				es.execute(new RandomWalkingRunnableforStat(graph, pop_global, cut_off, itercut_off, sample_clique, id, Returnedid, StepSize));
			}
		}
		es.shutdown();		// tell executor no more work is coming
		while (!es.isTerminated()) { } // wait until all threads finish
		System.out.println("\nFinished all threads");
		final SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Statistics jobs returned at: " + ft.format(new Date().getTime()));
		int k = clusterMaps.keySet().size();
		for (String id : clusterMaps.keySet())
		{				
			System.out.println("cluster id: " + id);
			// Needs a pop_global entry under this same id; without one, Estimatep_value fails on a
			// null histogram.
			EstimateNormStatsforClusters(clusterMaps.get(id), id);
		}
	}

	/**
	 * Same sampling as for queries, but the id comes from RootlistIdMap.get(i). cliqueLists must
	 * therefore line up index by index with the root list the constructor was given.
	 */
	public void EstimateStatisticsfromLists(THashMap<String, TObjectDoubleHashMap<Node>> clusterMaps,
			LinkedList<THashSet<Node>> cliqueLists, int replicates) 
	{
		int processors = Runtime.getRuntime().availableProcessors();
		System.out.println("No of processors: " + processors);
		final ExecutorService es = Executors.newFixedThreadPool(processors);
		int cliquesetsize = cliqueLists.size();
		int cliquesize = 0;
		for (int i = 0; i < cliquesetsize; i++)
		{
			THashSet<Node> cur_cliq = cliqueLists.get(i);
			cliquesize = cur_cliq.size();
			LinkedList<Node> pops = GetSampleSpace(cur_cliq);
			THashSet<Node> sample_clique = new THashSet<Node>();
			for (int r = 0; r < replicates; r++)
			{
				sample_clique = new THashSet<Node>();
				Collections.shuffle(pops);
				sample_clique.addAll(pops.subList(0, cliquesize));
				es.execute(new RandomWalkingRunnableforStat(graph, pop_global, cut_off, itercut_off, sample_clique, RootlistIdMap.get(i), Returnedid, StepSize));
			}
		}
		es.shutdown();		// tell executor no more work is coming
		while (!es.isTerminated()) { } // wait until all threads finish
		System.out.println("\nFinished all threads");
		final SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Statistics jobs returned at: " + ft.format(new Date().getTime()));
		for (String id : clusterMaps.keySet())
		{				
			EstimateNormStatsforClusters(clusterMaps.get(id), id);
		}
		// Reads the first key of Results, so this line throws when no cluster was scored.
		System.out.println("Results has " + Results.mappingCount() + " Mappings sample:" + Results.get(Results.keySet().toArray()[0]));
	}
	
	/**
	 * Builds one ClusterMember per node in the cluster with its raw score, its score over the
	 * cluster max, its score over its species max, and the fraction of sampled scores above it.
	 */
	private void EstimateNormStatsforClusters(TObjectDoubleHashMap<Node> cluster, String id) 
	{
		String s = "";
		TObjectDoubleHashMap<Node> cluster_norm = NormbyMax(cluster);
		TObjectDoubleHashMap<Node> cluster_norm_species = NormbySpeciesMax(cluster);

		LinkedList<ClusterMember> members = new LinkedList<ClusterMember>();
		
		for (Node n : cluster.keySet())
		{
			members.add(new ClusterMember(n, cluster.get(n), cluster_norm.get(n), cluster_norm_species.get(n), 
					Estimatep_value(cluster.get(n), id)));
		}
		Results.putIfAbsent(id, members);
	}
	
	/**
	 * Normalizes each group returned by splitbySpecies by that group's own max and merges the
	 * results. For example, {a:2, b:4} in one species and {c:1} in another give a 0.5, b 1.0 and c
	 * 1.0.
	 */
	private TObjectDoubleHashMap<Node> NormbySpeciesMax(TObjectDoubleHashMap<Node> cluster) 
	{
		HashMap<String, TObjectDoubleHashMap<Node>> speciesseperated = u.splitbySpecies(cluster);
		TObjectDoubleHashMap<Node> node_values;
		TObjectDoubleHashMap<Node> species_norm_values = new TObjectDoubleHashMap<Node>();
		TObjectDoubleHashMap<Node> norm_values;
		for (String species : speciesseperated.keySet())
		{
			node_values = speciesseperated.get(species);
			norm_values = NormbyMax(node_values);
			species_norm_values.putAll(norm_values);
		}
		return species_norm_values;
	}

	// Collects all graph nodes whose degree lies within the (widened) degree range of the clique
	private LinkedList<Node> GetSampleSpace(THashSet<Node> cur_cliq)
	{
		// Degree is read from the adjacency list size. Starting values of 10000000 and 0 mean an
		// empty set leaves deg_max at 0 and takes the small-degree branch.
		int deg_min = 10000000;
		int deg_max = 0;
		int node_deg = 0;
		int range = 0;
		for (Node n : cur_cliq)
		{
			node_deg = graph.get(n).size();
			if (node_deg > deg_max)
				deg_max = node_deg;
			if (node_deg < deg_min)
				deg_min = node_deg;
		}
		// Widens the observed range by its own width on both sides. For example, degrees {4,8}
		// give range 4, so degrees 0 to 12 are collected.
		range = deg_max - deg_min;
		LinkedList<Node> pop = new LinkedList<Node>();
		// Small-degree sets use a fixed window: a lower bound of -1 and an upper bound of 5, which
		// covers existing degrees 0 to 5.
		if (deg_max <= 3)
		{
			deg_min = 1;
			deg_max = 3;
			range = 2; 
		}
		else if (range == 0)
			range = (int) (deg_max*0.75);
		for (int i = deg_min-range; i <= deg_max+range; i++)
		{
			if (degree_node.containsKey(i))				
				pop.addAll(degree_node.get(i));
		}
		return pop;
	}
	
	// Fraction of sampled scores for this id that are greater than d
	private Double Estimatep_value(double d, String id) 
	{
		// The histogram is weighted by counts. For example, with {0.1:3, 0.5:1} and d=0.2, count
		// is 1 and sum is 4, giving 0.25. An empty histogram gives 0/0, which is NaN.
		TDoubleIntHashMap localmap = new TDoubleIntHashMap();
		localmap  = pop_global.get(id);
		Double sum;
		Double count;
		Double val;
		count = 0.0;
		sum = 0.0;
		TDoubleIterator keys = localmap.keySet().iterator();
		while (keys.hasNext()) 
		{
			val = keys.next();
			sum = sum + localmap.get(val);
			if (val > d)
			{
				count = count + localmap.get(val);
			}
		}
		return count/sum;
	}

	/**
	 * Divides every value by the largest one. For example, {a:2, b:5} gives a 0.4 and b 1.0.
	 * Because max starts at 0, a map with no positive value gives Infinity or NaN entries.
	 */
	private TObjectDoubleHashMap<Node> NormbyMax(TObjectDoubleHashMap<Node> p_new) 
	{
		double[] values = p_new.values();
		double max = 0;
		for (int i=0; i < values.length; i++)
			if (values[i] > max)
				max = values[i];
		TObjectDoubleHashMap<Node> p_norm = new TObjectDoubleHashMap<Node>();
		for (Node n :p_new.keySet())
		{
			p_norm.putIfAbsent(n, p_new.get(n)/max);
		}
		return p_norm;
	}

	
	/**
	 * Emits one tab-separated row per id, score and count, in hash iteration order.
	 */
	public ArrayList<String> getpop()
	{
		ArrayList<String> rows = new ArrayList<String>();
		TDoubleIntHashMap maps = new TDoubleIntHashMap();
		for (String key : pop_global.keySet())
		{
			maps = pop_global.get(key);
			final TDoubleIterator itr = maps.keySet().iterator();
			Double d = 0.0;
			while (itr.hasNext()) 
			{
				d = itr.next();
				rows.add(key + "\t" + d + "\t" + maps.get(d));
			}
		}
		return rows;
	}
	
	/**
	 * One row per cluster id, with its member list printed through LinkedList.toString.
	 */
	public LinkedList<String> getResults()
	{
		LinkedList<String> rows = new LinkedList<String>();
		for (String i : Results.keySet())
		{
			rows.add(i + "\t" + Results.get(i));
		}
		return rows;
	}
	
	/**
	 * For each id, writes the raw, max-normalized and species-normalized scores, each rounded to
	 * three decimals; for example, 0.12345 becomes 123, then 0.123. A node whose name equals the
	 * id, such as the root in the name-keyed constructors, is skipped.
	 */
	public LinkedList<String> getContigResults()
	{
		LinkedList<String> rows = new LinkedList<String>();
		TObjectDoubleHashMap<Node> node_values = new TObjectDoubleHashMap<Node>();
		TObjectDoubleHashMap<Node> norm_values = new TObjectDoubleHashMap<Node>();
		TObjectDoubleHashMap<Node> species_norm_values = new TObjectDoubleHashMap<Node>();

		for (String i : Values.keySet())
		{
			node_values = Values.get(i);
			norm_values = NormbyMax(node_values);
			species_norm_values = NormbySpeciesMax(node_values);

			for (Node n : norm_values.keySet())
			{
				if(!n.getName().equals(i))
				{
					rows.add(i + "\t" + n.getName() + "\t" + Math.round(node_values.get(n)*1000.0)/1000.0 + 
							"\t" + Math.round(norm_values.get(n)*1000.0)/1000.0 +"\t" + Math.round(species_norm_values.get(n)*1000.0)/1000.0);
				}
			}
		}
		return rows;
	}
	
	/**
	 * Keeps members whose max-normalized score is at least fract. Every id stays in the result,
	 * even when its list ends up empty.
	 */
	public THashMap<String, LinkedList<ClusterMember>> getClusterfilteredbyMembership(double fract)
	{
		THashMap<String, LinkedList<ClusterMember>> filterednodes = new THashMap<String, LinkedList<ClusterMember>>();
		LinkedList<ClusterMember> filteredclust = new LinkedList<ClusterMember>();
		for (String id : Results.keySet())
		{
			filteredclust = new LinkedList<ClusterMember>();
			for ( ClusterMember member : Results.get(id))
			{
				if (member.getNorm_score() >= fract)
					filteredclust.add(member);
			}
			filterednodes.put(id, filteredclust);
		}
		return filterednodes;
	}
	
	/**
	 * Keeps members with p-value at most pval. An id with no passing member still maps to an empty
	 * list.
	 */
	public THashMap<String, LinkedList<ClusterMember>> getClusterfilteredbypval(double pval)
	{
		THashMap<String, LinkedList<ClusterMember>> filterednodes = new THashMap<String, LinkedList<ClusterMember>>();
		LinkedList<ClusterMember> filteredclust = new LinkedList<ClusterMember>();
		for (String id : Results.keySet())
		{
			filteredclust = new LinkedList<ClusterMember>();
			for ( ClusterMember member : Results.get(id))
			{
				if (member.getPval() <= pval)
					filteredclust.add(member);
			}
			filterednodes.put(id, filteredclust);
		}
		return filterednodes;
	}
	
	/**
	 * Copies each member list into a new list; the ClusterMember objects themselves are shared
	 * with Results.
	 */
	public THashMap<String, LinkedList<ClusterMember>> getAllClusterMembers()
	{
		THashMap<String, LinkedList<ClusterMember>> Allnodes = new THashMap<String, LinkedList<ClusterMember>>();
		LinkedList<ClusterMember> Allclust = new LinkedList<ClusterMember>();
		for (String id : Results.keySet())
		{
			Allclust = new LinkedList<ClusterMember>();
			for ( ClusterMember member : Results.get(id))
			{
					Allclust.add(member);
			}
			Allnodes.put(id, Allclust);
		}
		return Allnodes;
	}
	
	/**
	 * Formats each cluster as "id -> name[norm,score,pval]," for every member, keeping the
	 * trailing comma.
	 */
	public ArrayList<String> ClustersasString(THashMap<String, LinkedList<ClusterMember>> clustermaps)
	{
		String s = "";
		ArrayList<String> rows = new ArrayList<String>();
		LinkedList<ClusterMember> members = new LinkedList<ClusterMember>();
		for (String key : clustermaps.keySet())
		{
			members = clustermaps.get(key);
			s = key + " -> ";
			for ( ClusterMember n : members)
			{
				s = s.concat(n.getNode().getName()).concat("[").concat(df.format(n.getNorm_score()))
						.concat(",").concat(df.format(n.getScore())).concat(",").concat(df.format(n.getPval())).concat("]").concat(",");
			}
			rows.add(s);
		}
		return rows;
	}

	/**
	 * Same row layout as getContigResults, but with the species-normalized value before the raw
	 * score and no max-normalized column.
	 */
	public LinkedList<String> getSpeciesNormalizedContigResults()  
	{
		LinkedList<String> rows = new LinkedList<String>();
		TObjectDoubleHashMap<Node> node_values = new TObjectDoubleHashMap<Node>();
		TObjectDoubleHashMap<Node> norm_values = new TObjectDoubleHashMap<Node>();

		for (String query : Values.keySet())
		{
			node_values = Values.get(query);
			norm_values = NormbySpeciesMax(node_values);
			for (Node n : norm_values.keySet())
			{
				if(!n.getName().equals(query))
				{
					rows.add(query + "\t" + n.getName() + "\t" + Math.round(norm_values.get(n)*1000.0)/1000.0 + 
							"\t" + Math.round(node_values.get(n)*1000.0)/1000.0);
				}
			}
		}
		return rows;
	}
	
	/**
	 * Keeps members whose score normalized within their own species is at least cutoff; ids with
	 * no passing member map to empty lists.
	 */
	public THashMap<String, LinkedList<ClusterMember>> getClusterfilteredbySpeciesSpecificMembership(double cutoff)
	{
		THashMap<String, LinkedList<ClusterMember>> filterednodes = new THashMap<String, LinkedList<ClusterMember>>();
		LinkedList<ClusterMember> filteredclust = new LinkedList<ClusterMember>();
		for (String id : Results.keySet())
		{
			filteredclust = new LinkedList<ClusterMember>();
			for ( ClusterMember member : Results.get(id))
			{
				if (member.getSpecies_norm_score() >= cutoff)
					filteredclust.add(member);
			}
			filterednodes.put(id, filteredclust);
		}
		return filterednodes;
	}
	
	/**
	 * Same flow as EstimateStatisticsfromQueries, with each unit's name as the id and its members
	 * copied into a set. Nothing is printed here.
	 */
	public void EstimateStatisticsfromIUnits(THashMap<String, TObjectDoubleHashMap<Node>> clusterMaps,
			LinkedList<InteractUnit> inter_units, int replicates) 
	{
		int processors = Runtime.getRuntime().availableProcessors();
		final ExecutorService es = Executors.newFixedThreadPool(processors);
		int cliquesetsize = inter_units.size();
		int cliquesize = 0;
		for (int i = 0; i < cliquesetsize; i++)
		{
			String id = inter_units.get(i).getName();
			THashSet<Node> cur_cliq = new THashSet<Node>();
			cur_cliq.addAll(inter_units.get(i).getMembers());
			cliquesize = cur_cliq.size();
			LinkedList<Node> pops = GetSampleSpace(cur_cliq);
			THashSet<Node> sample_clique = new THashSet<Node>();
			for (int r = 0; r < replicates; r++)
			{
				sample_clique = new THashSet<Node>();
				Collections.shuffle(pops);
				sample_clique.addAll(pops.subList(0, cliquesize));
				es.execute(new RandomWalkingRunnableforStat(graph, pop_global, cut_off, itercut_off, sample_clique, id, Returnedid, StepSize));
			}
		}
		es.shutdown();		
		while (!es.isTerminated()) { } 
		final SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		int k = clusterMaps.keySet().size();
		for (String id : clusterMaps.keySet())
		{				
			EstimateNormStatsforClusters(clusterMaps.get(id), id);
		}
	}
}
