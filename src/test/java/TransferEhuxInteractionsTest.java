/*
 * Runs TransferEhuxInteractions_main with one interaction scored above the 0.5 cutoff and one
 * below it, then reads both output files.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TransferEhuxInteractionsTest extends ProgramTest {

	@Test
	public void transfersInteractionsThroughTheFlowGraph() throws Exception {
		write("inter.txt", "AT1\tAT2\t0.9\t0", "AT3\tAT4\t0.2\t0");
		write("flow.txt", "AT1\tEmi1\t0.8\t0", "Emi2\tAT2\t0.7\t0", "AT3\tEmi3\t0.8\t0", "AT4\tEmi4\t0.8\t0");
		write("types.txt", "AT1\tAT2\tbinding");
		TransferEhuxInteractions_main.main(new String[] { "inter.txt", "0.5", "flow.txt", "0.5", "types.txt" });
		// AT1 and AT2 map through their flow rows to Emi1 and Emi2, and the 0.9 interaction score
		// is kept. The 0.2 pair is expected to yield nothing.
		assertEquals(Arrays.asList("Emi1\tEmi2\t0.9"), read("TransferedInteractions.txt"));
		assertEquals(Arrays.asList("Emi1\tEmi2\tbinding"), read("TransferedInteractions_types.txt"));
	}
}
