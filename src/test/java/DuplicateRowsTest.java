/*
 * Checks two deduplications of tab-separated hit rows: RemoveReverseHits on a pair seen in both
 * directions, and RemoveDup on mirrored and repeated rows.
 */
import static org.junit.Assert.assertEquals;

import io.ReadFile;
import io.RemoveDuplicates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/* Hit lists keep one row of each gene pair. */
public class DuplicateRowsTest {

	@Test
	public void reverseHitWithTheLowerScoreReplacesTheStoredRow() {
		LinkedList<String> rows = new LinkedList<String>(Arrays.asList("AT1\tAT2\t0.9\t1e-10", "AT2\tAT1\t0.5\t1e-20"));
		// The pair AT1/AT2 appears both ways; the expected result keeps the row scored 0.5 rather
		// than 0.9, in that row's own direction.
		assertEquals(Arrays.asList("AT2\tAT1\t0.5\t1e-20"), new ReadFile("unused").RemoveReverseHits(rows));
	}

	@Test
	public void mirroredAndRepeatedRowsAreKeptOnce() {
		ArrayList<String> rows = new ArrayList<String>(Arrays.asList("AT1\tAT2\t0.9", "AT2\tAT1\t0.9", "AT3\tAT4\t0.5", "AT3\tAT4\t0.5"));
		// The mirrored AT2/AT1 row and the second AT3/AT4 row are dropped; the first row of each
		// pair stays, in input order.
		assertEquals(Arrays.asList("AT1\tAT2\t0.9", "AT3\tAT4\t0.5"), new RemoveDuplicates().RemoveDup(rows));
	}
}
