/*
 * Drives five random-walk classes on one small network. Three walks without restart must settle on
 * the stationary scores. Two walks with priors must count their rounded scores the same way. The
 * network and its incident-edge map are built in the constructor, so each test method gets fresh
 * ones.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

import rwr.ParallelRandomWalking;
import rwr.RWStats;
import rwr.RandomWalkGlobal;
import rwr.RandomWalking;
import rwr.RandomWalkingforStat;
import util.Edge;
import util.Node;

/* The walkers on a triangle AT1 AT2 AT3 (weights 0.9) with a tail AT3-AT4 (0.8) */
public class RandomWalkTest {

	private final UndirectedSparseGraph<Node, Edge> net;
	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph;

	public RandomWalkTest() {
		List<String> rows = ProgramTest.clique("AT1", "AT2", "AT3");
		rows.add("AT3\tAT4\t0.8\t0");
		// The ProgramTest helpers used here are static, so this class uses them without extending
		// it or needing a temporary folder.
		net = ProgramTest.net(rows);
		graph = ProgramTest.incidentEdges(net);
	}

	/* a walk without restart settles on each gene's share of the edge weight: 1.8, 1.8, 2.6 and 0.8 of 7 */
	private static void assertStationary(Map<Node, Double> scores) {
		// The expected scores add up to 1, since 1.8 + 1.8 + 2.6 + 0.8 = 7.
		double[] expected = { 1.8 / 7, 1.8 / 7, 2.6 / 7, 0.8 / 7 };
		for (int i = 0; i < 4; i++)
			assertEquals("AT" + (i + 1), expected[i], scores.get(new Node("AT" + (i + 1))), 1e-4);
	}

	/**
	 * Copies Trove's primitive map into a Map of Node to Double so that assertStationary checks
	 * every walker the same way.
	 */
	private static Map<Node, Double> map(TObjectDoubleHashMap<Node> scores) {
		Map<Node, Double> map = new HashMap<Node, Double>();
		for (Node n : scores.keySet())
			map.put(n, scores.get(n));
		return map;
	}

	@Test
	public void walksWithoutRestartSpreadTheScores() throws Exception {
		THashSet<Node> root = new THashSet<Node>();
		root.add(new Node("AT1"));
		ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
		// The scores are read back from values under the key "AT1".
		new RandomWalking(graph, values, new ConcurrentHashMap<String, TDoubleIntHashMap>(), 1e-12, 1000, root, "AT1").PageRankwithoutrestart(2);
		assertStationary(map(values.get("AT1")));

		assertStationary(map(new RandomWalkGlobal(net).runRandomWalk(1000, 1e-12)));

		ConcurrentHashMap<Node, Double> scores = new ConcurrentHashMap<Node, Double>();
		new ParallelRandomWalking(graph, new ConcurrentHashMap<Long, Double>(), scores, 1e-9, 1000, new LinkedList<Node>(net.getVertices()),
				new CyclicBarrier(1)).startwalking();
		assertStationary(scores);
	}

	@Test
	public void walksWithPriorsCountTheirRoundedScoresInAnyLocale() {
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, and the rounded keys must still come out
		// as these doubles.
		Locale.setDefault(Locale.GERMANY);
		try {
			THashSet<Node> root = new THashSet<Node>();
			root.add(new Node("AT1"));
			// 0.66 of the spread scores plus 0.33 of the root's, worked out apart from this code
			TDoubleIntHashMap expected = new TDoubleIntHashMap();
			// The four scores add up to 1.0000, and each is expected to be counted once.
			for (double score : new double[] { 0.4662, 0.2162, 0.2635, 0.0541 })
				expected.put(score, 1);
			ConcurrentHashMap<Integer, TDoubleIntHashMap> bySize = new ConcurrentHashMap<Integer, TDoubleIntHashMap>();
			// As the asserts show, RWStats files its counts under the size 1 it was given, and
			// RandomWalkingforStat below files them under the id "1".
			new RWStats(graph, bySize, 1e-12, 1000, root, 1).PageRankwithPriors(2);
			assertEquals(expected, bySize.get(1));
			ConcurrentHashMap<String, TDoubleIntHashMap> byId = new ConcurrentHashMap<String, TDoubleIntHashMap>();
			new RandomWalkingforStat(graph, byId, 1e-12, 1000, root, "1", null).PageRankwithPriors(2);
			assertEquals(expected, byId.get("1"));
		} finally {
			// Restores the default locale even when an assertion fails, so later tests run in
			// their usual locale.
			Locale.setDefault(locale);
		}
	}
}
