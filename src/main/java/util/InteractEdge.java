/*
 * An edge joining two InteractUnit endpoints with a given length.
 */
package util;

public class InteractEdge extends EdgeFormat<InteractUnit>

{
	
	public InteractEdge(double edge_length, InteractUnit source, InteractUnit dest)
	{
		super(edge_length, source, dest);
	}

}
