/*
 * Runs FindConnectedComponents on a path AT1-AT2-AT3 plus a separate GRM1-GRM2 edge, and expects
 * one clique-list line per component in a file named after the input.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FindConnectedComponentsTest extends ProgramTest {

	@Test
	public void writesEachComponent() throws Exception {
		write("net.txt", "AT1\tAT2\t0.9\t1e-10", "AT2\tAT3\t0.8\t1e-10", "GRM1\tGRM2\t0.7\t1e-5");
		FindConnectedComponents.main(new String[] { "net.txt" });
		assertEquals(set(set("AT1", "AT2", "AT3"), set("GRM1", "GRM2")), cliques("net.txtConnected.components.list"));
	}
}
