/*
 * Pairs an edge with a bit score and an e-value, unchanged from construction.
 */
package util;

public class EdgeParams {
	
	
	private Edge edge;
	private double BitScore;
	private double evalue;
	
	public EdgeParams(Edge e, double bit, double eval){
		this.edge = e;
		this.BitScore = bit;
		this.evalue = eval;
	}
	
	public Edge getEdge(){
		return edge;
	}
	
	public double getBitScore(){
		return BitScore;
	}
	
	public double getevalue(){
		return evalue;
	}
	
	

}
