/*
 * Checks the description lookup against a copy of the merged description file written into the
 * ProgramTest temporary folder. The file is loaded into a name map, four nodes are wrapped in an
 * InteractUnit, and the unit's description string is compared.
 */
import static org.junit.Assert.assertEquals;

import io.ReadFile;

import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Test;

import util.InteractUnit;
import util.Node;
import util.utils;

/* StringTest reads files/Merged.Descriptions.kog.tair.zmays.txt from where it starts: the same calls on a temporary folder. */
public class StringTestTest extends ProgramTest {

	@Test
	public void describesTheUnitByItsMostCommonPhrase() throws Exception {
		// Three of the four descriptions mention arginase, one inside a semicolon-separated pair,
		// so the phrase with the highest count is arginase with 3.
		write("files/Merged.Descriptions.kog.tair.zmays.txt", "AT4G08870.1\targinase", "AT4G08900.1\targinase; unknown function",
				"GRMZM2G174671_T01\tunknown function", "GRMZM5G831308_T01\targinase");
		utils u = new utils();
		HashMap<String, String> Name_Map = u.AddtoNameMap(new ReadFile(dir + "files/Merged.Descriptions.kog.tair.zmays.txt").OpenFile(), new HashMap<String, String>());
		LinkedList<Node> testlist = new LinkedList<Node>();
		testlist.add(new Node("AT4G08870.1"));
		testlist.add(new Node("AT4G08900.1"));
		testlist.add(new Node("GRMZM2G174671_T01"));
		testlist.add(new Node("GRMZM5G831308_T01"));
		// The expected text begins with a space and puts the count in brackets after the phrase.
		assertEquals(" arginase(3)", u.fetchIUDescription(new InteractUnit("COG0010", testlist), Name_Map));
	}
}
