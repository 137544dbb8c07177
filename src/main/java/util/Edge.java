/*
 * An edge between two Node endpoints, with the rounding and equality of EdgeFormat.
 */
package util;

public class Edge extends EdgeFormat<Node> {

	public Edge(double e, Node s, Node d)  {
		super(e, s, d);
	}

}
