/*
 * Runs MainRandomWalking on the two-species network with one Tair clique and one Zea clique. It
 * then builds the same clustering by hand for a single clique and checks its p-values. In the
 * second test the calls follow a set order: RunClustering first, then EstimateStatisticsfromLists
 * on the cluster maps it produced, then reading the members.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import gnu.trove.set.hash.THashSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

import rwr.ClusterbyRandomWalking;
import util.ClusterMember;
import util.Edge;
import util.Node;
import util.utils;

public class MainRandomWalkingTest extends ProgramTest {

	@Test
	public void walksUntilTheScoresSettle() throws Exception {
		write("net.txt", twoSpeciesNetwork());
		write("cliques.txt", "1 -> AT1,AT2,AT3", "2 -> GRM1,GRM2,GRM3");
		// Runs with 2, 50 and 1000 loops, each writing to its own output file.
		for (String loops : new String[] { "2", "50", "1000" })
			MainRandomWalking.main(new String[] { "net.txt", "cliques.txt", "0.0000000001", loops, "3", "10", "x", "out" + loops + ".txt" });
		assertNotEquals(new HashSet<String>(read("out2.txt")), new HashSet<String>(read("out50.txt")));
		// The 2-loop output differs from the 50-loop one while 50 and 1000 agree, so the scores
		// have settled by 50 loops.
		assertEquals(new HashSet<String>(read("out50.txt")), new HashSet<String>(read("out1000.txt")));
		// the clique genes score highest, then their neighbour, then the genes beyond
		List<String> rows = read("out50.txt");
		assertHas(rows, "AT3\tAT1\t0.28\t0.855\t0.855");
		assertHas(rows, "AT3\tAT4\t0.083\t0.254\t0.254");
		assertHas(rows, "AT3\tAT5\t0.027\t0.084\t0.084");
	}

	@Test
	public void oneCliqueClusterGetsPValues() throws Exception {
		// the clusters MainRandomWalking makes, then the statistics from its clique list
		utils util1 = new utils();
		UndirectedSparseGraph<Node, Edge> Net = net(twoSpeciesNetwork());
		LinkedList<THashSet<Node>> CliqueLists = util1.ParseCliqueList(new LinkedList<String>(Arrays.asList("1 -> AT1,AT2,AT3")), Net);
		// Uses the same threshold and 50 loops as the program runs above, and the same 3 they were
		// given.
		ClusterbyRandomWalking CRW = new ClusterbyRandomWalking(CliqueLists, Net, 0.0000000001, 50, 3);
		CRW.RunClustering();
		// The last argument is the same 10 passed to the program runs above.
		CRW.EstimateStatisticsfromLists(CRW.returnClusterMaps(), CliqueLists, 10);
		List<LinkedList<ClusterMember>> clusters = new LinkedList<LinkedList<ClusterMember>>(CRW.getAllClusterMembers().values());
		assertEquals(1, clusters.size());
		assertEquals(6, clusters.get(0).size());
		for (ClusterMember member : clusters.get(0))
			assertTrue(member.getNode().getName(), member.getPval() >= 0 && member.getPval() <= 1);
	}
}
