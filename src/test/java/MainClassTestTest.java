/*
 * Runs MainClassTest with no arguments and checks only the last two lines it prints.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainClassTestTest extends ProgramTest {

	@Test
	public void handsEveryJobOut() throws Exception {
		String text = printed(() -> MainClassTest.main(new String[0]));
		assertTrue(text.endsWith("i 133182" + System.lineSeparator() + "job 133183 submitted" + System.lineSeparator()));
	}
}
