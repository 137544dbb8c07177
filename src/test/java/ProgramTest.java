import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/* Runs a program's main in a temporary folder that holds its input. */
public abstract class ProgramTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected String dir;
	private String userDir;

	@Before
	public void setUserDir() {
		userDir = System.getProperty("user.dir");
		dir = tmp.getRoot().getPath() + "/";
		System.setProperty("user.dir", tmp.getRoot().getPath());
	}

	@After
	public void resetUserDir() {
		System.setProperty("user.dir", userDir);
	}

	protected void write(String name, String... lines) throws IOException {
		File f = new File(dir + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	protected List<String> read(String name) throws IOException {
		return Files.readAllLines(new File(dir + name).toPath(), StandardCharsets.UTF_8);
	}

	/* The member sets of a clique-list file ("1 -> a,b,c") */
	protected Set<Set<String>> cliques(String name) throws IOException {
		Set<Set<String>> sets = new HashSet<Set<String>>();
		for (String line : read(name))
			sets.add(new HashSet<String>(Arrays.asList(line.split(" -> ")[1].split(","))));
		return sets;
	}

	@SafeVarargs
	protected static <T> Set<T> set(T... members) {
		return new HashSet<T>(Arrays.asList(members));
	}

	protected static void assertHas(List<String> lines, String line) {
		assertTrue(line + " not in " + lines, lines.contains(line));
	}
}
