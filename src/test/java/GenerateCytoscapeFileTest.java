/*
 * Runs GenerateCytoscapeFile for one query, HK with genes AT1 and AT2, and checks the node and
 * edge parameter files, which are named after the query's enzyme column.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class GenerateCytoscapeFileTest extends ProgramTest {

	@Test
	public void writesNodeAndEdgeParametersPerQuery() throws Exception {
		write("net.txt", twoSpeciesNetwork());
		write("queries.txt", "Pathway\tEnzyme\tSymbol\tEC\tGenes", "Glycolysis\tHK\thk\t2.7.1.1\tAT1,AT2");
		write("expr.txt", "Gene\tT1", "AT1\t1");
		write("names.txt", "AT1\thexokinase");
		// The last argument names this output folder, which is created first so the program has a
		// folder to write into.
		new File(dir + "out").mkdir();
		GenerateCytoscapeFile.main(new String[] { "queries.txt", "expr.txt", "net.txt", "0.0000000001", "50", "2", "20", "0.1", "names.txt", "out" });
		List<String> nodes = read("out/Node_Parameters_HK.txt");
		boolean queryNode = false;
		for (String row : nodes)
			queryNode |= row.startsWith("AT1\tTair\t") && row.endsWith("\t hexokinase\tQueryNode");
		assertTrue(nodes.toString(), queryNode);
		List<String> edges = read("out/Edge_Parameters_HK.txt");
		// The edge may be written in either direction, and its E-value 1e-60 is expected as
		// 1.0E-60.
		assertTrue(edges.toString(), edges.contains("AT3\tAT4\t0.8\t1.0E-60") || edges.contains("AT4\tAT3\t0.8\t1.0E-60"));
	}
}
