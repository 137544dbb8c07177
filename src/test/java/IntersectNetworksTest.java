/*
 * Intersects a similarity network and a correlation network, each cut at 0.1, and checks the
 * combined weights of the edges that appear in both.
 */
import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import org.junit.Test;

public class IntersectNetworksTest extends ProgramTest {

	@Test
	public void keepsEdgesOfBothNetworksWithTheirCombinedWeight() throws Exception {
		write("sim.txt", "AT1\tAT2\t0.8\t0", "AT2\tAT3\t0.5\t0", "AT3\tAT4\t0.9\t0");
		write("cor.txt", "AT1\tAT2\t-0.5", "AT2\tAT3\t0.9", "AT1\tAT4\t0.9");
		IntersectNetworks_Main.main(new String[] { "sim.txt", "0.1", "cor.txt", "0.1", "0.5", "and.txt" });
		HashSet<String> edges = new HashSet<String>();
		for (String row : read("and.txt")) {
			String[] r = row.split("\t");
			// Puts each gene pair in sorted order so that a row written either way compares equal.
			edges.add(r[0].compareTo(r[1]) < 0 ? r[0] + "\t" + r[1] + "\t" + r[2] : r[1] + "\t" + r[0] + "\t" + r[2]);
		}
		// AT3-AT4 and AT1-AT4 each appear in only one network and drop out. The kept weights equal
		// the signed geometric mean: -sqrt(0.8 × 0.5) ≈ -0.632 and sqrt(0.5 × 0.9) ≈ 0.671.
		assertEquals(set("AT1\tAT2\t-0.632", "AT2\tAT3\t0.671"), edges);
	}
}
