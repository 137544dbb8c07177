/*
 * Defines a network of one AT edge and a GRM triangle, reads one query gene, and checks that the
 * component built around that gene is the whole triangle.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;

import java.util.List;

import org.junit.Test;

import util.Edge;
import util.Node;
import util.utils;

/* MainClass2 reads fixed paths: the same calls, in the same order, on a temporary folder. */
public class MainClass2Test extends ProgramTest {

	@Test
	public void buildsTheQueryComponent() throws Exception {
		List<String> rows = clique("AT1", "AT2");
		rows.addAll(clique("GRM1", "GRM2", "GRM3"));
		write("Test.abc", rows);
		write("Query.list", "GRM1");
		utils util1 = new utils();
		UndirectedSparseGraph<Node, Edge> Net = util1.defineNet2(new UndirectedSparseGraph<Node, Edge>(), new ReadFile(dir + "Test.abc").OpenFile()).getGraph();
		// The query list is resolved against Net, so the network must be built first. GRM1 lies in
		// the triangle, so its component has 3 genes and 3 edges, and the AT1-AT2 edge is left
		// out.
		Graph<Node, Edge> CNet = util1.getConnectedcomponent(Net, util1.getQueryList(new ReadFile(dir + "Query.list").OpenFile(), Net));
		assertEquals(3, CNet.getVertexCount());
		assertEquals(3, CNet.getEdgeCount());
	}
}
