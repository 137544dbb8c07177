/*
 * Defines a three-edge AT path and renders it to a 200-pixel PNG using the parameter map that
 * defineNet returned. It then checks the edge count and the image width.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.io.File;

import javax.imageio.ImageIO;

import io.ReadFile;

import org.junit.Test;

import util.Edge;
import util.Net_Parameter;
import util.Node;
import util.VisualizeNet;
import util.utils;

/* Main_Visualize_Net reads a fixed folder: the same calls, in the same order, on a temporary one. */
public class MainVisualizeNetTest extends ProgramTest {

	@Test
	public void drawsTheNetworkToPNG() throws Exception {
		write("Example1/Exam1.step4.abcd", "AT1\tAT2\t300\t1e-120", "AT2\tAT3\t200\t1e-60", "AT3\tAT4\t50\t1e-5");
		String ImageName = dir.concat("Example1/Example1.net.png");
		Integer ImageLength = 200;
		utils util1 = new utils();
		UndirectedSparseGraph<Node, Edge> Net = new UndirectedSparseGraph<Node, Edge>();
		java.util.LinkedList<String> rows = new ReadFile(dir + "Example1/Exam1.step4.abcd").OpenFile();
		Net_Parameter netp = util1.defineNet(Net, rows);
		// defineNet runs a second time on the same graph and rows; the edge count checked below is
		// still 3, so repeating the rows adds no edges.
		netp = util1.defineNet(Net, rows);
		Net = netp.getGraph();
		VisualizeNet vn = new VisualizeNet(ImageLength, ImageLength);
		// Rendering takes its parameter map from the Net_Parameter that built the graph.
		vn.RenderNet_Big(Net, netp.getParam_map(), ImageName);

		assertEquals(3, Net.getEdgeCount());
		assertEquals(200, ImageIO.read(new File(ImageName)).getWidth());
	}
}
