/*
 * Runs two query-network reports with the same arguments on two query gene sets and checks the
 * layout of the Zea report: one title row, then one row per query, ten fields each. The expression
 * table's column titles, HighHC and LowHC, match those in the report title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/* QueryNetworkMain and QueryNetwork_FoldChange: two query gene sets on a two-species network */
public class QueryNetworkReportsTest extends ProgramTest {

	private static final String TITLE = "Pathway_Name\tEnzyme_ID\tSymbol\tEC_ID\tQuerySequences\tNeighbors(Orthofuzz Score)\tHighHC\tLowHC\tGeneSetMeasure\tGeneSetStatistics";

	@Before
	public void writeInput() throws Exception {
		write("net.txt", twoSpeciesNetwork());
		// HK mixes Tair and Zea genes, while CS holds only Zea genes.
		write("queries.txt", "Pathway\tEnzyme\tSymbol\tEC\tGenes", "Glycolysis\tHK\thk\t2.7.1.1\tAT1,AT2,GRM1", "TCA\tCS\tcs\t2.3.3.1\tGRM2,GRM3");
		write("expr.txt", "Gene\tHighHC\tLowHC", "AT1\t1\t2", "AT2\t2\t4", "AT3\t3\t1", "AT4\t1\t1", "AT5\t2\t2",
				"GRM1\t5\t1", "GRM2\t4\t2", "GRM3\t3\t3", "GRM4\t2\t4", "GRM5\t1\t5");
	}

	private void assertRowsUnderTheirTitles(String report) throws Exception {
		List<String> rows = read(report);
		assertEquals(TITLE, rows.get(0));
		// The title row plus the HK and CS rows.
		assertEquals(3, rows.size());
		for (String row : rows.subList(1, rows.size())) {
			String[] r = row.split("\t");
			assertEquals(row, 10, r.length);
			// Field 5 must end with "];" and field 6 must parse as a number, or parseDouble throws
			// and the test fails.
			assertTrue(row, r[5].endsWith("];"));
			Double.parseDouble(r[6]);
		}
	}

	@Test
	public void queryNetworkReportsSD() throws Exception {
		QueryNetworkMain.main(new String[] { "queries.txt", "expr.txt", "net.txt", "0.0000000001", "50", "3", "1000", "report", "Tair,Zea", "0.1" });
		assertRowsUnderTheirTitles("report_Zea.txt");
	}

	@Test
	public void queryNetworkReportsFoldChange() throws Exception {
		QueryNetwork_FoldChange.main(new String[] { "queries.txt", "expr.txt", "net.txt", "0.0000000001", "50", "3", "1000", "report", "Tair,Zea", "0.1" });
		assertRowsUnderTheirTitles("report_Zea.txt");
		// The fold-change run also writes a per-pathway statistics file under its own title.
		assertEquals("Pathway name\tGeneSetStatistics\tp-Value", read("report_Zea_pathwaystats.txt").get(0));
	}
}
