/*
 * Builds a network of two cliques, parses a representative-clique list against it, then checks the
 * per-species gene counts and the grouping files that AnalyzeCliques writes. The clique list is
 * parsed after the network is defined, because ParseCliqueList takes the network as an argument.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import io.ReadFile;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import util.AnalyzeCliques;
import util.Edge;
import util.Node;
import util.utils;

/* Analyze_CliqueMain reads a fixed folder: the same calls, in the same order, on a temporary one. */
public class AnalyzeCliqueMainTest extends ProgramTest {

	@Test
	public void countsSpeciesAndGroupsCliquesByCode() throws Exception {
		List<String> rows = clique("GRM1", "GRM2", "U572_1", "17767_1");
		rows.addAll(clique("Cre1", "Emi1", "Emi2"));
		write("Test5.abcd", rows);
		write("RepresentativeCliques.list", "1 -> GRM1,GRM2,U572_1,17767_1", "2 -> Cre1,Emi1,Emi2");
		utils u = new utils();
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		Net = u.defineNet(Net, new ReadFile(dir + "Test5.abcd").OpenFile(), 0.0f, "GREATERTHAN");
		AnalyzeCliques AC = new AnalyzeCliques(u.ParseCliqueList(new ReadFile(dir + "RepresentativeCliques.list").OpenFile(), Net));
		HashMap<String, Integer> GlobalCount = AC.FindGlobalSpeciesCount();
		// Each grouping file is named after a species code with its tabs dropped, so the code
		// 0\t1\t1\t0\t0\t1 becomes Groupings/011001.txt.
		AC.printCliquesGroupedbySpeciesCode(dir + "/Groupings/");

		assertEquals(Integer.valueOf(2), GlobalCount.get("Zea"));
		assertEquals(Integer.valueOf(2), GlobalCount.get("Ehux"));
		// The two cliques give two distinct codes, and each grouping file is expected to hold one
		// line, one clique per code.
		assertEquals(set("0\t1\t1\t0\t0\t1", "0\t0\t0\t1\t1\t0"), AC.getSpeciesCodeCounts().keySet());
		assertEquals(1, read("Groupings/011001.txt").size());
		assertEquals(1, read("Groupings/000110.txt").size());
	}
}
