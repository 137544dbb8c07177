/*
 * Checks the job-based clique search. PXR turns the network into job strings of the form P, R and
 * X. The job file written by one program is read by the other. The cliques found from those jobs
 * must pass the same assertion used for the direct clique search.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import gnu.trove.set.hash.THashSet;

import java.util.ArrayList;

import org.junit.Test;

import pelmelix.MaxCliquefromBKB;
import pelmelix.PXR;
import util.Edge;
import util.Node;

/* MainExtractPXRs cuts the search into job files, MainStartfromBKBJobs runs one. */
public class CliqueJobsTest extends ProgramTest {

	@Test
	public void jobFilesFindTheSameCliques() throws Exception {
		write("net.txt", overlappingCliques());
		MainExtractPXRs.main(new String[] { "2", "net.txt" });
		boolean triangleJob = false;
		for (String job : read("PXRs/GB32pJobs.txt"))
			triangleJob |= job.matches("P:\\{(AT[789],){2}\\};R:\\{AT[789],\\};X:\\{\\};");
		assertTrue(read("PXRs/GB32pJobs.txt").toString(), triangleJob);
		MainStartfromBKBJobs.main(new String[] { "2", "net.txt", "PXRs/GB32pJobs.txt" });
		// The second program names its output after the job file, with Cliques.lists appended.
		assertTriangleAndOneFourClique(cliques("PXRs/GB32pJobs.txtCliques.lists"));
	}

	@Test
	public void degenerateOrderGivesTheTriangleJob() throws Exception {
		UndirectedSparseGraph<Node, Edge> net = net(clique("AT7", "AT8", "AT9"));
		// With 3 as the last argument, a bare triangle is expected to yield exactly one job.
		ArrayList<String> jobs = new PXR(incidentEdges(net), null, null, 3).ExtractPRXSets();
		assertEquals(jobs.toString(), 1, jobs.size());
		assertTrue(jobs.get(0), jobs.get(0).matches("P:\\{(AT[789],){2}\\};R:\\{AT[789],\\};X:\\{\\};"));
		// the size check leaves the job's candidates as they are
		THashSet<Node> p = new THashSet<Node>(set(new Node("AT8"), new Node("AT9")));
		// With two candidates in p and one gene in the second set, the check against 3 is expected
		// to return true.
		assertTrue(new MaxCliquefromBKB(net, 3, 1).Size_Check(p, new THashSet<Node>(set(new Node("AT7"))), 3));
		assertEquals(set(new Node("AT8"), new Node("AT9")), p);
	}
}
