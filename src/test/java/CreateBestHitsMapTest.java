/*
 * Runs CreateBestHitsMap on four hit rows and checks the map it writes. E-values come back in
 * Java's double form, so 1e-80 is written as 1.0E-80.
 */
import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import org.junit.Test;

public class CreateBestHitsMapTest extends ProgramTest {

	@Test
	public void writesEachGenesBestHitInAnotherSpecies() throws Exception {
		write("hits.txt", "AT1\tGRM1\t300\t1e-80", "AT1\tGRM2\t200\t1e-50", "AT2\tAT3\t400\t1e-100", "GRM1\tCre1\t100\t1e-20");
		CreateBestHitsMap.main(new String[] { "hits.txt", "Tair,Zea" });
		// The expected set has no line for AT2, AT3 or Cre1, and GRM1 keeps AT1 at 1e-80 over Cre1
		// at 1e-20.
		assertEquals(set("AT1 -> GRM1(1.0E-80)", "GRM1 -> AT1(1.0E-80)", "GRM2 -> AT1(1.0E-50)"), new HashSet<String>(read("hits.txt_Best_Hits.map")));
	}
}
