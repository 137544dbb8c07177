/*
 * Runs FilterEdgesbySpecies on two rows and expects the AT1 to 17767_1 edge to remain without its
 * fourth column, while the GRM1 edge is gone.
 */
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

public class FilterEdgesbySpeciesTest extends ProgramTest {

	@Test
	public void keepsArabidopsisPeaEdges() throws Exception {
		write("net.txt", "AT1\t17767_1\t0.9\t0", "GRM1\t17767_1\t0.8\t0");
		FilterEdgesbySpecies.main(new String[] { "net.txt", "out.txt" });
		List<String> edges = read("out.txt");
		assertHas(edges, "AT1\t17767_1\t0.9");
		assertFalse(edges.toString(), edges.toString().contains("GRM1"));
	}
}
