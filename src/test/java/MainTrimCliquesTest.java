/*
 * Parses a pooled clique list against a triangle network and writes it back out, expecting only
 * the members found in the network.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import org.junit.Test;

import util.Edge;
import util.Node;
import util.utils;

/* Main_TrimCliques reads a fixed folder: the same calls, in the same order, on a temporary one. */
public class MainTrimCliquesTest extends ProgramTest {

	@Test
	public void writesTheCliqueMembersInTheNetwork() throws Exception {
		write("AllvsAll.filered.1e-100.abcd", clique("AT1", "AT2", "AT3"));
		write("CliquesFiles/PooledCliques.list", "1 -> AT1,AT2,AT3,AT9", "2 -> GRM5,GRM6");
		utils util1 = new utils();
		UndirectedSparseGraph<Node, Edge> Net = util1.defineNet2(new UndirectedSparseGraph<Node, Edge>(), new ReadFile(dir + "AllvsAll.filered.1e-100.abcd").OpenFile()).getGraph();
		new writeFile().writeCliquetoFile(util1.ParseCliqueList(new ReadFile(dir + "CliquesFiles/PooledCliques.list").OpenFile(), Net), dir.concat("CliquesFiles/TrimmedCliques.list"));
		// AT9 is not in the network and drops from clique 1. Clique 2, with neither of its genes
		// in the network, is expected to disappear.
		assertEquals(set(set("AT1", "AT2", "AT3")), cliques("CliquesFiles/TrimmedCliques.list"));
	}
}
