/*
 * Runs MainCliqueFinder on a triangle, three 5-cliques each tied to a hub by one edge, and 15
 * leaves on the hub. Only the four cliques are expected back.
 */
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class MainCliqueFinderTest extends ProgramTest {

	@Test
	public void findsFiveCliquesJoinedByAHubAndATriangle() throws Exception {
		List<String> rows = clique("AT7", "AT8", "AT9");
		for (int k = 0; k < 3; k++) {
			// For k = 1 the clique is GRM10 to GRM14, and the hub is tied to GRM10.
			rows.addAll(clique("GRM" + k + "0", "GRM" + k + "1", "GRM" + k + "2", "GRM" + k + "3", "GRM" + k + "4"));
			rows.addAll(clique("ATHUB", "GRM" + k + "0"));
		}
		for (int k = 0; k < 15; k++)
			rows.addAll(clique("ATHUB", "ATLEAF" + k));
		write("net.txt", rows);
		MainCliqueFinder.main(new String[] { "net.txt" });
		// The hub's neighbours are never adjacent to each other, so the hub lies in no triangle
		// and no clique holds it or its leaves.
		assertEquals(set(set("AT7", "AT8", "AT9"), set("GRM00", "GRM01", "GRM02", "GRM03", "GRM04"),
				set("GRM10", "GRM11", "GRM12", "GRM13", "GRM14"), set("GRM20", "GRM21", "GRM22", "GRM23", "GRM24")),
				cliques("net.txtCliques.lists"));
	}
}
