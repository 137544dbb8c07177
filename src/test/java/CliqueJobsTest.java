import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
		assertTriangleAndOneFourClique(cliques("PXRs/GB32pJobs.txtCliques.lists"));
	}
}
