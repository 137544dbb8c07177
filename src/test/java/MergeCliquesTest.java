/*
 * Runs MergeCliques on two overlapping triangles and one separate triangle; the program writes
 * RepresentativeCliques.txt.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MergeCliquesTest extends ProgramTest {

	@Test
	public void keepsEachGeneInItsFirstBestClique() throws Exception {
		write("net.txt", "AT1\tAT2\t0.9\t0", "AT2\tAT3\t0.8\t0", "AT1\tAT3\t0.8\t0", "AT3\tAT4\t0.8\t0",
				"AT2\tAT4\t0.8\t0", "AT5\tAT6\t0.8\t0", "AT6\tAT7\t0.8\t0", "AT5\tAT7\t0.8\t0");
		write("cliques.txt", "1 -> AT1,AT2,AT3", "2 -> AT2,AT3,AT4", "3 -> AT5,AT6,AT7");
		MergeCliques.main(new String[] { "2", "net.txt", "cliques.txt" });
		// Cliques 1 and 2 share AT2 and AT3; only the first of them is kept, along with clique 3.
		assertEquals(set(set("AT1", "AT2", "AT3"), set("AT5", "AT6", "AT7")), cliques("RepresentativeCliques.txt"));
	}
}
