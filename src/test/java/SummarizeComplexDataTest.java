/*
 * Runs Summarize_Complex_Data end to end on files in the temporary folder and checks all three of
 * its outputs: the expression rows of cluster members, the statistics row of C1 and the colour
 * table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SummarizeComplexDataTest extends ProgramTest {

	@Test
	public void scoresClustersAndTagsExpression() throws Exception {
		write("expr.txt", "Gene\tT1\tT2\tStat", "AT1\t1\t2\t2.5", "AT2\t1\t2\t1.5", "AT3\t1\t2\t-0.5", "AT4\t1\t2\t0.1");
		List<String> clusters = new ArrayList<String>(Arrays.asList("C1\tAT1,AT2", "C2\tAT3,AT4"));
		for (int i = 0; i < 100; i++) // enough colours that some have a red part under 0x10
			clusters.add("D" + i + "\tGRM" + i);
		write("clusters.txt", clusters);
		write("names.txt", "AT1\tkinase one", "AT2\tkinase two", "AT3\tphosphatase");
		Summarize_Complex_Data.main(new String[] { "expr.txt", "clusters.txt", "names.txt", "exprcl.txt", "stats.txt", "colors.txt" });
		// An expression row gives cluster and gene, then each value after a single space, the
		// statistic included.
		assertHas(read("exprcl.txt"), "C1\tAT1\t 1 2 2.5");
		String c1 = null;
		for (String row : read("stats.txt"))
			if (row.startsWith("C1\t"))
				c1 = row;
		// Member descriptions are each followed by a slash, members are listed in braces with a
		// trailing comma, and the member count 2 comes next.
		assertTrue(c1, c1.startsWith("C1\t kinase one/ kinase two/\t{AT1,AT2,}\t2\t"));
		HashSet<String> c1colours = new HashSet<String>();
		for (String row : read("colors.txt")) {
			// Every colour must be exactly six lower-case hex digits, so a small red part must
			// keep its leading zero.
			assertTrue(row, row.matches(".*\t#[0-9a-f]{6}"));
			if (row.split("\t")[1].equals("C1"))
				c1colours.add(row.split("\t")[2]);
		}
		// All rows of C1 share one colour.
		assertEquals(1, c1colours.size());
	}
}
