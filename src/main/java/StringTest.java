/*
 * Loads a name map from a fixed relative file and prints the description that utils builds for one
 * hard-coded ID with four test nodes, as a manual check of fetchIUDescription.
 */
import io.ReadFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import util.InteractUnit;
import util.Node;
import util.utils;

public class StringTest {

	public static void main(String[] args) throws IOException {
		// Relative path, so it resolves against the process working directory; the program fails
		// if the file is absent there.
		String Source_Names_path = "files/Merged.Descriptions.kog.tair.zmays.txt";
		utils u = new utils();
		HashMap<String, String> Name_Map = new HashMap<String, String>();
		//Create Name Map
	    ReadFile file1 = new ReadFile(Source_Names_path);
	    LinkedList<String> rows = file1.OpenFile();
	    Name_Map = u.AddtoNameMap(rows, Name_Map);
	    
	    String ID = "COG0010";
	    LinkedList<Node> testlist = new LinkedList<Node>();
	    testlist.add(new Node("AT4G08870.1"));
	    testlist.add(new Node("AT4G08900.1"));
	    testlist.add(new Node("GRMZM2G174671_T01"));
	    testlist.add(new Node("GRMZM5G831308_T01"));
	    
	    InteractUnit iu = new InteractUnit(ID,testlist);
	    System.out.println(u.fetchIUDescription(iu,Name_Map));
	}

}
