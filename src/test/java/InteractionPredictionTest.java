/*
 * Runs two interaction-prediction programs on the same inputs and checks that only the KOG pair
 * above the 0.5 threshold is reported and formatted. The Before method writes the KOG network, the
 * KOG-to-gene map, the gene network, one expression table per species, the interaction types and
 * the gene names. Both tests pass the same options, except for how the expression files and the
 * types path are given.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/* InteractionNetworks_Main and PredictInteractions_Braunii on a KOG network with one interaction under the threshold */
public class InteractionPredictionTest extends ProgramTest {

	@Before
	public void writeInput() throws Exception {
		// KOG1-KOG2 at 0.9 is above the 0.5 threshold passed below; KOG2-KOG3 at 0.2 is not.
		write("kognet.txt", "KOG1\tKOG2\t0.9", "KOG2\tKOG3\t0.2");
		write("kogmap.txt", "KOG1\tAT1,GRM1", "KOG2\tAT2,GRM2", "KOG3\tAT3,GRM3");
		write("net.txt", "AT1\tGRM1\t0.9\t1e-50", "AT1\tAT4\t0.8\t1e-40", "GRM1\tGRM4\t0.8\t1e-40", "AT2\tGRM2\t0.9\t1e-50",
				"AT2\tAT5\t0.7\t1e-30", "AT3\tGRM3\t0.9\t1e-50", "AT3\tAT6\t0.6\t1e-20", "AT4\tAT5\t0.3\t1e-5");
		write("exprAT.txt", "Gene\tT1\tT2", "AT1\t1\t2", "AT2\t2\t3", "AT3\t3\t4", "AT4\t1\t1", "AT5\t2\t2", "AT6\t3\t3");
		write("exprZea.txt", "Gene\tT1\tT2", "GRM1\t5\t1", "GRM2\t4\t2", "GRM3\t3\t3", "GRM4\t1\t1");
		write("types.txt", "KOG1\tKOG2\tbinding");
		write("names.txt", "AT1\thexokinase", "GRM1\thexokinase", "AT2\tunknown function", "GRM2\tglucose kinase");
	}

	/**
	 * Shared by both tests. The all-interactions file lists each KOG with its genes, and the
	 * formatted file must have a single KOG1-KOG2 row ending in the type from types.txt.
	 */
	private void assertPredictedOnlyAboveThreshold() throws Exception {
		assertEquals(Arrays.asList("KOG1\t--\tAT1,GRM1\tKOG2\t--\tAT2,GRM2\t0.9"), read("outInteractionNetwork_All.txt"));
		List<String> predicted = read("out_Interactions.formatted.txt");
		assertEquals(1, predicted.size());
		assertTrue(predicted.get(0), predicted.get(0).startsWith("KOG1\tKOG2\t") && predicted.get(0).endsWith("\tbinding"));
	}

	@Test
	public void interactionNetworksKeepsInteractionsAboveTheThreshold() throws Exception {
		InteractionNetworks_Main.main(new String[] { "kognet.txt", "0.5", "names.txt", "kogmap.txt", "net.txt", "0.0000001", "50", "2", "20",
				"0.05", "0.01", "out", "exprAT.txt", "exprZea.txt", "Tair,Zea", dir + "types.txt" });
		assertPredictedOnlyAboveThreshold();
	}

	@Test
	public void brauniiTitlesTheExpressionColumns() throws Exception {
		PredictInteractions_Braunii.main(new String[] { "kognet.txt", "0.5", "names.txt", "kogmap.txt", "net.txt", "0.0000001", "50", "2", "20",
				"0.05", "0.01", "out", "exprAT.txt,exprZea.txt", "Tair,Zea", dir + "types.txt" });
		assertPredictedOnlyAboveThreshold();
		List<String> rows = read("out_Expression_Values_of_Interaction_Units_Zea.txt");
		String[] title = rows.get(0).split("\t");
		assertEquals(Arrays.asList("Name", "Description", "Query_Terms", "Members"), Arrays.asList(title).subList(0, 4));
		// Columns 4 and 5 are not checked, and the summary columns follow them, so every row, the
		// title included, must have 8 fields.
		assertEquals(Arrays.asList("Average", "SD"), Arrays.asList(title).subList(6, 8));
		for (String row : rows)
			assertEquals(row, 8, row.split("\t").length);
		boolean described = false;
		for (String row : rows)
			described |= row.startsWith("KOG2\t glucose kinase(2)\t");
		assertTrue(rows.toString(), described);
	}
}
