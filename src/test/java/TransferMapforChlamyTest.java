/*
 * Runs TransferMapforChlamy on a two-row annotation map and a best-hit list.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TransferMapforChlamyTest extends ProgramTest {

	@Test
	public void movesAnnotationsToBestHits() throws Exception {
		write("map.txt", "AT1\tGO:1\tkinase", "AT2\tGO:2");
		write("besthits.txt", "AT1\tCre01.g1", "AT3\tCre02.g2");
		TransferMapforChlamy.main(new String[] { "map.txt", "besthits.txt" });
		// Only AT1 is in both files. Its GO term and description are joined by a space under its
		// hit.
		assertEquals(Arrays.asList("Cre01.g1\tGO:1 kinase"), read("TransferedMap.txt"));
	}
}
