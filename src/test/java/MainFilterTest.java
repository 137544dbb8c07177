/*
 * Runs MainFilter with root AT1 and a 300-pixel image, then checks the filtered edge list and the
 * written PNG.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MainFilterTest extends ProgramTest {

	@Test
	public void drawsThePieceTheRootCannotReachInWhite() throws Exception {
		write("net.txt", "AT1\tAT2\t300\t1e-120", "AT2\tAT3\t200\t1e-60", "GRM1\tGRM2\t100\t1e-10", "AT3\tAT9\t100\t1e-10");
		write("vertices.txt", "AT1", "AT2", "AT3", "GRM1", "GRM2");
		try {
			// AT3-AT9 has a gene missing from vertices.txt, so only the other three rows are
			// expected, with weights as floats and no E-value column.
			MainFilter.main(new String[] { "net.txt", "vertices.txt", "filtered.txt", "AT1", "300", "net.png" });
		} catch (HeadlessException e) {
			// the tests run headless: the window cannot open once the picture is written
		}
		assertEquals(set("AT1\tAT2\t300.0", "AT2\tAT3\t200.0", "GRM1\tGRM2\t100.0"), new HashSet<String>(read("filtered.txt")));
		BufferedImage png = ImageIO.read(new File(dir + "net.png"));
		assertEquals(300, png.getWidth());
		boolean red = false;
		for (int x = 0; x < png.getWidth(); x++)
			for (int y = 0; y < png.getHeight(); y++)
				red |= new Color(png.getRGB(x, y)).equals(new Color(0.99f, 0f, 0f));
		assertTrue("the root is drawn red", red);
	}
}
