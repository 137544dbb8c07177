/*
 * Merges a KOG network with a species gene network by mapping genes onto their KOGs, then writes
 * the edges, their types and the node names.
 */
import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import org.junit.Test;

public class MergeInteractionsTest extends ProgramTest {

	@Test
	public void mergesKOGAndSpeciesInteractions() throws Exception {
		write("kognet.txt", "KOG1\tKOG2\t0.9\t0", "KOG1\tKOG3\t0.2\t0");
		write("kogmap.txt", "KOG1\tAT1,AT2", "KOG2\tAT3", "KOG3\tAT5");
		write("speciesnet.txt", "AT1\tAT4\t0.8\t0");
		write("types.txt", "AT2\tAT3\tbinding", "AT1\tAT4\tactivation");
		write("names.txt", "AT1\tkinase", "AT4\treceptor");
		MergeInteractions.main(new String[] { "kognet.txt", "0.5", "kogmap.txt", "speciesnet.txt", "0.5", "types.txt", "names.txt", "out" });
		// KOG1-KOG3 at 0.2 falls under 0.5. AT1-AT4 becomes KOG1-AT4 because AT1 is in KOG1, and
		// its weight is expected as 1.0.
		assertEquals(set("KOG1\tKOG2\t0.9", "KOG1\tAT4\t1.0"), new HashSet<String>(read("out")));
		// The AT2-AT3 binding type maps to KOG1-KOG2 through the KOG map.
		assertEquals(set("KOG1\tKOG2 -> binding", "KOG1\tAT4 -> activation"), new HashSet<String>(read("out_types.txt")));
		assertHas(read("out_Node_Names.txt"), "KOG1 ->  kinase");
	}
}
