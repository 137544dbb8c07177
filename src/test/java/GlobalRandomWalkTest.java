/*
 * Runs GlobalRandomWalk with threshold 0.0001 and 10 loops. It checks that every gene gets a
 * numeric score, including AT5 and GRM5, which are joined only by the weak edge.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;

import org.junit.Test;

public class GlobalRandomWalkTest extends ProgramTest {

	@Test(timeout = 60000)
	public void scoresEveryGene() throws Exception {
		write("net.txt", twoSpeciesNetwork());
		GlobalRandomWalk.main(new String[] { "net.txt", "0.0001", "10" });
		HashSet<String> genes = new HashSet<String>();
		// The output name holds the loop count and the threshold as Java prints them, so 0.0001
		// appears as 1.0E-4.
		for (String row : read("RandomWalk.Big.10.1.0E-4.final.txt")) {
			String[] r = row.split("\t");
			assertFalse(row, Double.isNaN(Double.parseDouble(r[1])));
			genes.add(r[0]);
		}
		assertEquals(set("AT1", "AT2", "AT3", "AT4", "AT5", "GRM1", "GRM2", "GRM3", "GRM4", "GRM5"), genes);
	}
}
