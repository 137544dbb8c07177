/*
 * Finds the cliques of the overlapping-cliques network with MaxClique, using every available
 * processor, and writes them as a clique list named after the network file.
 */
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;
import io.writeFile;

import org.junit.Test;

import pelmelix.MaxClique;
import util.Edge;
import util.Node;
import util.utils;

/* MainClassList reads a fixed folder: the same calls, in the same order, on a temporary one. */
public class MainClassListTest extends ProgramTest {

	@Test
	public void writesTheRepresentativeCliques() throws Exception {
		write("Trimmed_Net.abcd", overlappingCliques());
		String Network_File_path = dir + "Trimmed_Net.abcd";
		UndirectedSparseGraph<Node, Edge> Net = new utils().defineNet2(new UndirectedSparseGraph<Node, Edge>(), new ReadFile(Network_File_path).OpenFile()).getGraph();
		MaxClique maxc = new MaxClique(Net, 3, Runtime.getRuntime().availableProcessors());
		new writeFile().writeCliquetoFile(maxc.MaxCliques(), Network_File_path.concat("Cliques.lists"));
		// The two 4-cliques share AT3 and AT4, so either one may be the one kept; the AT9-AT10
		// edge is not expected in the list.
		assertTriangleAndOneFourClique(cliques("Trimmed_Net.abcdCliques.lists"));
	}
}
