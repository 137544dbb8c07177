/*
 * Compares the query gene sets of two files pair by pair, prints each pair's overlap, and sorts
 * the pairs into files by how much they share.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MergeQueriesTest extends ProgramTest {

	@Test
	public void sortsQueryPairsByOverlap() throws Exception {
		String title = "Pathway\tEnzyme\tSymbol\tEC\tGenes";
		write("q1.txt", title, "Glyc\tHK\thk\t1.1\tAT1,AT2,AT3,AT4", "TCA\tCS\tcs\t2.2\tAT7,AT8");
		write("q2.txt", title, "Glyc\tHK2\thk\t1.1\tAT1,AT2,AT3", "TCA\tCS2\tcs\t2.2\tAT8,AT9,AT10");
		String text = printed(() -> MergeQueries.main(new String[] { "q1.txt", "q2.txt" }));
		// HK has 4 genes and HK2 has 3, all 3 of them shared: 2 × 3 / (4 + 3) = 0.857.
		assertTrue(text, text.contains("HK\t4\tHK2\t3\t3\t0.8571428571428571" + System.lineSeparator()));
		assertEquals("HK", read("75_percent_shared.txt").get(0).split("\t")[1]);
		assertEquals(0, read("50_percent_shared.txt").size());
		// CS and CS2 share only AT8: 2 × 1 / (2 + 3) = 0.4, which puts the pair in the 25 percent
		// file.
		assertEquals("CS2", read("25_percent_shared.txt").get(0).split("\t")[4]);
	}
}
