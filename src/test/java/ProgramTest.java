import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import util.Edge;
import util.Node;
import util.utils;

/* Runs a program's main in a temporary folder that holds its input. */
public abstract class ProgramTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected String dir;
	/**
	 * The property is shared by every test in the JVM, so its previous value is kept for
	 * resetUserDir.
	 */
	private String userDir;

	@Before
	public void setUserDir() {
		userDir = System.getProperty("user.dir");
		// dir ends in a separator, so callers join file names by plain concatenation.
		dir = tmp.getRoot().getPath() + "/";
		// Set before each test runs, so a program's own reading of user.dir sees the temporary
		// folder.
		System.setProperty("user.dir", tmp.getRoot().getPath());
	}

	@After
	public void resetUserDir() {
		System.setProperty("user.dir", userDir);
	}

	protected void write(String name, String... lines) throws IOException {
		write(name, Arrays.asList(lines));
	}

	protected void write(String name, List<String> lines) throws IOException {
		File f = new File(dir + name);
		// Parents are made so names like Groupings/x can be written; a bare name's parent is the
		// temporary root.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
	}

	/* Network rows joining every pair of the genes */
	protected static List<String> clique(String... genes) {
		// Each unordered pair once, weight 0.9 and 1e-10; four genes give six rows.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < genes.length; i++)
			for (int j = i + 1; j < genes.length; j++)
				rows.add(genes[i] + "\t" + genes[j] + "\t0.9\t1e-10");
		return rows;
	}

	/* Two 4-cliques sharing AT3 and AT4, a triangle, and an edge */
	protected static List<String> overlappingCliques() {
		List<String> rows = clique("AT1", "AT2", "AT3", "AT4");
		rows.addAll(clique("AT3", "AT4", "AT5", "AT6"));
		rows.addAll(clique("AT7", "AT8", "AT9"));
		rows.addAll(clique("AT9", "AT10"));
		return rows;
	}

	/* A Tair and a Zea cluster, each a triangle with a tail, joined by one weak edge */
	protected static List<String> twoSpeciesNetwork() {
		List<String> rows = clique("AT1", "AT2", "AT3");
		rows.addAll(clique("GRM1", "GRM2", "GRM3"));
		rows.addAll(Arrays.asList("AT3\tAT4\t0.8\t1e-60", "AT4\tAT5\t0.7\t1e-40", "GRM3\tGRM4\t0.8\t1e-60",
				"GRM4\tGRM5\t0.7\t1e-40", "AT5\tGRM5\t0.1\t1e-5"));
		return rows;
	}

	/* The network of the rows, defined as the programs define theirs */
	protected static UndirectedSparseGraph<Node, Edge> net(List<String> rows) {
		// Threshold 0.0 with GREATERTHAN, the same arguments the programs pass.
		return new utils().defineNet(new UndirectedSparseGraph<Node, Edge>(), new LinkedList<String>(rows), 0.0f, "GREATERTHAN");
	}

	/* Each gene's incident edges: the map that the clique and walk workers share */
	protected static ConcurrentHashMap<Node, LinkedList<Edge>> incidentEdges(UndirectedSparseGraph<Node, Edge> net) {
		ConcurrentHashMap<Node, LinkedList<Edge>> graph = new ConcurrentHashMap<Node, LinkedList<Edge>>();
		for (Node n : net.getVertices())
			graph.put(n, new LinkedList<Edge>(net.getIncidentEdges(n)));
		return graph;
	}

	protected void assertTriangleAndOneFourClique(Set<Set<String>> cliques) {
		// Either 4-clique is accepted because the two overlap and either can be reported.
		assertTrue(cliques.toString(), cliques.equals(set(set("AT7", "AT8", "AT9"), set("AT1", "AT2", "AT3", "AT4")))
				|| cliques.equals(set(set("AT7", "AT8", "AT9"), set("AT3", "AT4", "AT5", "AT6"))));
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

	protected interface Program {
		void run() throws Exception;
	}

	/* What the program prints */
	protected static String printed(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The capture uses the platform charset, and toString decodes with the same one.
		System.setOut(new PrintStream(printed));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	protected static void assertHas(List<String> lines, String line) {
		assertTrue(line + " not in " + lines, lines.contains(line));
	}
}
