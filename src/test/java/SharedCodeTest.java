/*
 * Unit tests that call the shared util classes directly on small hand-built inputs, with no
 * program run and no files. The nodes helper builds the Node sets. Two tests borrow
 * ProgramTest.clique and ProgramTest.net to turn tab-separated rows into an interaction network.
 * Each test checks one expected outcome: cluster growth, clique trimming, expression mean and
 * spread, the empty description, or failure of a graph merge.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.junit.Test;

import util.Edge;
import util.Greedy;
import util.Node;
import util.utils;

/* The util code that the programs' clusters, statistics and descriptions rest on */
public class SharedCodeTest {

	private final utils u = new utils();

	private static Set<Node> nodes(String... names) {
		Set<Node> set = new THashSet<Node>();
		for (String name : names)
			set.add(new Node(name));
		return set;
	}

	@Test
	public void aNeighbourJoinsTheLastOrthologCluster() {
		List<String> rows = ProgramTest.clique("AT1", "AT2", "AT3");
		// AT4 reaches the clique only through AT1, while AT5 and AT6 hang off AT4. The expected
		// cluster adds AT4 alone, so neighbours two steps away stay out.
		rows.addAll(Arrays.asList("AT1\tAT4\t0.5\t0", "AT4\tAT5\t0.5\t0", "AT4\tAT6\t0.5\t0"));
		ArrayList<Set<Node>> orthosets = new ArrayList<Set<Node>>();
		orthosets.add(nodes("AT1", "AT2", "AT3"));
		ArrayList<Set<Node>> clusters = new Greedy().extendOrthologs(orthosets, ProgramTest.net(rows), 1);
		assertEquals(Arrays.asList(nodes("AT1", "AT2", "AT3", "AT4")), clusters);
	}

	@Test
	public void cliquesAreTrimmedToTheNetwork() {
		LinkedList<THashSet<Node>> cliques = new LinkedList<THashSet<Node>>();
		cliques.add((THashSet<Node>) nodes("AT1", "AT2", "AT9"));
		// AT9 is not in the network set and is dropped. AT3 is in the network but not in the
		// clique, and is not added.
		assertEquals(Arrays.asList(nodes("AT1", "AT2")), u.trimCliqueLists(cliques, nodes("AT1", "AT2", "AT3")));
	}

	@Test
	public void expressionSpreadCountsZerosAndKeepsFractions() {
		TObjectDoubleHashMap<String> values = new TObjectDoubleHashMap<String>();
		values.put("T1", 0);
		values.put("T2", 0.5);
		values.put("T3", 1);
		// Expression is an inner class, so it is built through the utils instance. Its second
		// argument is null here.
		utils.Expression expression = u.new Expression(values, null);
		// (0 + 0.5 + 1) / 3 = 0.5, so the zero value counts as a sample rather than being skipped.
		assertEquals(0.5, expression.getAverageExpression(), 1e-9);
		// the sample SD 0.5, times Colt's small-sample correction for 3 values, 1/Gamma(1.5)
		assertEquals(0.564, expression.getExpressionSD(), 1e-9);
		HashMap<Node, TObjectDoubleHashMap<String>> byNode = new HashMap<Node, TObjectDoubleHashMap<String>>();
		byNode.put(new Node("AT1"), values);
		// estimateSD returns its result keyed by Node and should match the Expression spread for
		// the same values, within a looser 1e-4.
		assertEquals(0.5642, u.estimateSD(byNode).get(new Node("AT1")), 1e-4);
	}

	@Test
	public void membersWithoutNamesHaveNoDescription() {
		// One member and an empty name map give the placeholder "--", not an empty string.
		assertEquals("--", u.getDescription(new LinkedList<Node>(nodes("AT1")), new HashMap<String, String>()));
	}

	@Test(expected = IllegalStateException.class)
	public void aFailedWorkerFailsTheMerge() throws Exception {
		FutureTask<UndirectedSparseGraph<Node, Edge>> worker = new FutureTask<UndirectedSparseGraph<Node, Edge>>(new Callable<UndirectedSparseGraph<Node, Edge>>() {
			public UndirectedSparseGraph<Node, Edge> call() {
				throw new IllegalArgumentException("no clusters");
			}
		});
		// run() executes the callable on this thread, so the future already holds the
		// IllegalArgumentException. mergeGraphs is expected to report it as an
		// IllegalStateException.
		worker.run();
		LinkedList<Future<UndirectedSparseGraph<Node, Edge>>> futures = new LinkedList<Future<UndirectedSparseGraph<Node, Edge>>>();
		futures.add(worker);
		u.mergeGraphs(futures);
	}
}
