/*
 * An edge with text endpoints and a weight; the constructor reorders its arguments to match
 * EdgeFormat.
 */
package util;

public class ClustEdge extends EdgeFormat<String> {

	public ClustEdge(String s, String d, Double p) {
		super(p,s,d);
	}

}
