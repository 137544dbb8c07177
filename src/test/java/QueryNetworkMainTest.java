import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class QueryNetworkMainTest extends ProgramTest {

	@Test
	public void reportsQueryClustersInTheirTitledColumns() throws Exception {
		write("net.txt", twoSpeciesNetwork());
		write("queries.txt", "Pathway\tEnzyme\tSymbol\tEC\tGenes", "Glycolysis\tHK\thk\t2.7.1.1\tAT1,AT2,GRM1", "TCA\tCS\tcs\t2.3.3.1\tGRM2,GRM3");
		write("expr.txt", "Gene\tT1\tT2", "AT1\t1\t2", "AT2\t2\t4", "AT3\t3\t1", "AT4\t1\t1", "AT5\t2\t2",
				"GRM1\t5\t1", "GRM2\t4\t2", "GRM3\t3\t3", "GRM4\t2\t4", "GRM5\t1\t5");
		QueryNetworkMain.main(new String[] { "queries.txt", "expr.txt", "net.txt", "0.0000000001", "50", "3", "1000", "report", "Tair,Zea", "0.1" });
		List<String> rows = read("report_Tair.txt");
		assertEquals("Pathway_Name\tEnzyme_ID\tSymbol\tEC_ID\tQuerySequences\tNeighbors(Orthofuzz Score)\tT1\tT2\tGeneSetMeasure\tGeneSetStatistics", rows.get(0));
		for (String row : rows.subList(1, rows.size())) {
			String[] r = row.split("\t");
			assertEquals(row, 10, r.length);
			assertTrue(row, r[5].endsWith("];"));
			Double.parseDouble(r[6]);
		}
	}
}
