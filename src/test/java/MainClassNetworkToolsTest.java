/*
 * Builds a seven-gene chain from AT1 to AT7 and takes its 4-step subnetwork from AT1. It then
 * writes the subnetwork, the parameters of its genes and each gene's step distance from the
 * source. Node parameters are read for all seven genes, and fetchNodeParams is then given the
 * subnetwork's vertices.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import filtering.FilterNets;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.util.HashSet;

import org.junit.Test;

import util.Edge;
import util.Node;
import util.utils;

/* Main_Class_NetworkTools reads a fixed folder: the same calls, in the same order, on a temporary one. */
public class MainClassNetworkToolsTest extends ProgramTest {

	@Test
	public void writesTheKStepSubnetwork() throws Exception {
		write("Exam2.step4.abcd", "AT1\tAT2\t0.9\t0", "AT2\tAT3\t0.9\t0", "AT3\tAT4\t0.9\t0", "AT4\tAT5\t0.9\t0", "AT5\tAT6\t0.9\t0", "AT6\tAT7\t0.9\t0");
		String[] params = new String[7];
		for (int i = 0; i < 7; i++)
			params[i] = "AT" + (i + 1) + "\t0." + (i + 1) + "\t0.2\t0.02\t1";
		write("Node_Parameters.Clustering.1e-50.set2.wrst.abcd", params);
		write("Example2.list", "AT1");
		Integer StepSize = 4;
		utils util1 = new utils();
		writeFile wf = new writeFile();
		UndirectedSparseGraph<Node, Edge> Net = util1.defineNet(new UndirectedSparseGraph<Node, Edge>(), new ReadFile(dir + "Exam2.step4.abcd").OpenFile(), 0.0f, "GREATERTHAN");
		FilterNets<Node, Edge> filter = new FilterNets<Node, Edge>(Net);
		THashMap<Node, THashMap<String, Float>> node_params = util1.defineNodeParameters(new ReadFile(dir + "Node_Parameters.Clustering.1e-50.set2.wrst.abcd").OpenFile());
		THashSet<Node> sources = util1.defineNodes(new ReadFile(dir + "Example2.list").OpenFile());
		// Four steps from AT1 reach AT5, so the subnetwork is AT1 to AT5 with four edges, and AT6
		// and AT7 fall outside it.
		UndirectedSparseGraph<Node, Edge> Subnet = filter.KStepNet(StepSize, sources);
		THashMap<Node, THashMap<String, Float>> SubnetNodeparams = util1.fetchNodeParams(Subnet.getVertices(), node_params);
		// Distances are counted in edges from the sources, so AT1 is 0 and AT5 is 4.
		TObjectIntHashMap<Node> Node_Stepmap = util1.getDistance(Subnet, sources);
		wf.writetoFile(Subnet, dir.concat("SubNet.").concat(StepSize.toString()).concat(".txt"));
		wf.writetoFile(SubnetNodeparams, dir.concat("Node_params.").concat(StepSize.toString()).concat("Neighbors.txt"));
		wf.writetoFile(Node_Stepmap, dir.concat("Step_Distances.").concat(StepSize.toString()).concat(".txt"));

		assertEquals(4, read("SubNet.4.txt").size());
		assertEquals(set("AT1\t0", "AT2\t1", "AT3\t2", "AT4\t3", "AT5\t4"), new HashSet<String>(read("Step_Distances.4.txt")));
		// The parameter values come back as floats, so the trailing 1 is written as 1.0.
		assertHas(read("Node_params.4Neighbors.txt"), "AT2\t0.2\t0.2\t0.02\t1.0");
	}
}
