import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MergeQueriesTest extends ProgramTest {

	@Test
	public void sortsQueryPairsByOverlap() throws Exception {
		String title = "Pathway\tEnzyme\tSymbol\tEC\tGenes";
		write("q1.txt", title, "Glyc\tHK\thk\t1.1\tAT1,AT2,AT3,AT4", "TCA\tCS\tcs\t2.2\tAT7,AT8");
		write("q2.txt", title, "Glyc\tHK2\thk\t1.1\tAT1,AT2,AT3", "TCA\tCS2\tcs\t2.2\tAT8,AT9,AT10");
		MergeQueries.main(new String[] { "q1.txt", "q2.txt" });
		assertEquals("HK", read("75_percent_shared.txt").get(0).split("\t")[1]);
		assertEquals(0, read("50_percent_shared.txt").size());
		assertEquals("CS2", read("25_percent_shared.txt").get(0).split("\t")[4]);
	}
}
