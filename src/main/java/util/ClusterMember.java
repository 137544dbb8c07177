/*
 * Holds one node with its raw score, normalised score, species-normalised score and p-value. The
 * constructor fills each field through its setter.
 */
package util;

public class ClusterMember {

	private Node node;
	private double score;
	private double norm_score;
	private double species_norm_score;
	private double pval;
	
	public ClusterMember(Node n, double scor, double norm_scor,double species_norm_score,  double p_val){
		this.setNode(n);
	    this.setScore(scor);
	    this.setNorm_score(norm_scor);
	    this.setSpecies_norm_score(species_norm_score);
		this.setPval(p_val);
	}
	
	public Node getNode() {
		return node;
	}
	public void setNode(Node node) {
		this.node = node;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public double getNorm_score() {
		return norm_score;
	}
	public void setNorm_score(double norm_score) {
		this.norm_score = norm_score;
	}

	public double getPval() {
		return pval;
	}

	public void setPval(double pval) {
		this.pval = pval;
	}

	public double getSpecies_norm_score() {
		return species_norm_score;
	}

	public void setSpecies_norm_score(double species_norm_score) {
		this.species_norm_score = species_norm_score;
	}
	
}
