import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class MainRandomWalkingTest extends ProgramTest {

	@Test
	public void walksUntilTheScoresSettle() throws Exception {
		write("net.txt", twoSpeciesNetwork());
		write("cliques.txt", "1 -> AT1,AT2,AT3", "2 -> GRM1,GRM2,GRM3");
		for (String loops : new String[] { "2", "50", "1000" })
			MainRandomWalking.main(new String[] { "net.txt", "cliques.txt", "0.0000000001", loops, "3", "10", "x", "out" + loops + ".txt" });
		assertNotEquals(new HashSet<String>(read("out2.txt")), new HashSet<String>(read("out50.txt")));
		assertEquals(new HashSet<String>(read("out50.txt")), new HashSet<String>(read("out1000.txt")));
		// the clique genes score highest, then their neighbour, then the genes beyond
		List<String> rows = read("out50.txt");
		assertHas(rows, "AT3\tAT1\t0.274\t1.0\t1.0");
		assertHas(rows, "AT3\tAT4\t0.103\t0.376\t0.376");
		assertHas(rows, "AT3\tAT5\t0.061\t0.222\t0.222");
	}
}
