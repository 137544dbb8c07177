/*
 * Scores each query gene set by the larger of the mean positive statistic and the mean absolute
 * negative statistic over members that have a statistic. The constructor first builds, for each
 * distinct scored-set size, a frequency table of that same score on random samples of that size.
 * Estimate_Enrichment then compares each set's score with the table for its size, and
 * GetEnrichmentResults returns the scores with their p-values.
 */
package util;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.LinkedList;

public class GeneSetEnrichment<E> {
	
	private THashMap<E,LinkedList<Node>> Query_Maps ;
	private THashMap<Node,Double> Node_Statistics;
	private LinkedList<Integer> query_sizes;
	/**
	 * Maps a scored-set size to counts of sampled scores, keyed by exact double value.
	 */
	private TIntObjectHashMap<TDoubleIntHashMap> population;
	
	private THashMap<E,Results> EnrichmentResults = new THashMap<E,Results>();
	private int Rand_rep;
	private int Perm_rep;
	private utils u = new utils();
	public GeneSetEnrichment (THashMap<E,LinkedList<Node>> query_maps, THashMap<Node,Double> node_statistics, int randomization_reps, int permutation_reps){
		this.Query_Maps = query_maps;
		this.Node_Statistics = node_statistics;
		Rand_rep = randomization_reps;
		Perm_rep = permutation_reps;
		query_sizes = getQuerysizes(Query_Maps);
		population = new TIntObjectHashMap<TDoubleIntHashMap>();
		createRandomizedPopulation(Rand_rep);
		System.out.println("population has "+ population.size());
	}
	
	/**
	 * Draws the requested number of random samples for each distinct set size and tallies their
	 * scores.
	 */
	private void createRandomizedPopulation(int replicates){
		TIntObjectHashMap<TDoubleIntHashMap> Pop = new TIntObjectHashMap<TDoubleIntHashMap>();
		TDoubleIntHashMap repfreqs = new TDoubleIntHashMap();
		THashMap<Node,Double> samplestats = new THashMap<Node,Double>();
		for(Integer qsize : query_sizes ){
			repfreqs = new TDoubleIntHashMap();
			for(int rep = 0; rep < replicates ; rep++){
				samplestats = u.getSample(Node_Statistics, qsize);
				repfreqs= updatefreqtable(estimateMaxMean(samplestats), repfreqs);
			}
			population.put(qsize, repfreqs);
		}
	}
	
	/**
	 * A new score gets count 1; a repeat adds one, so 0.4 seen twice holds 2.
	 */
	private TDoubleIntHashMap updatefreqtable(double MaxMeanScore,TDoubleIntHashMap repfreqs){
		int count =1;
		if(repfreqs.contains(MaxMeanScore)){
			count = repfreqs.get(MaxMeanScore);
			repfreqs.put(MaxMeanScore, count+1);
		} else{
			repfreqs.put(MaxMeanScore, count);
		}
		return repfreqs;
	}
	
	/**
	 * For example 1.0, -3.0 and 0.5 give positive sum 1.5 and negative sum -3.0 over 3 members, so
	 * the result is max(0.5, 1.0) = 1.0. Callers here only pass non-empty maps.
	 */
	private double estimateMaxMean(THashMap<Node,Double> samplestats){
		double s_plus_z = 0;
		double s_minus_z = 0;
		int num = samplestats.keySet().size();
		double value =0;
		for(Node node : samplestats.keySet()){
			value = samplestats.get(node);
			s_plus_z = s_plus_z +u.max(value, 0);//positive Z-normalized scores
			s_minus_z = s_minus_z + u.min(value, 0);// negative Z-normalized scores
		}
		
		return   u.max(s_plus_z/num, Math.abs(s_minus_z)/num );// max(mean(s_+^z),mean(|s_-^z|))
	}

	
	/**
	 * Sets with no scored members get no result entry.
	 */
	public void Estimate_Enrichment(){
		LinkedList<Node> geneset = new LinkedList<Node>();
		THashMap<Node, Double> Node_statistic = new THashMap<Node, Double>()  ;
		double score = 0;
		double Zscore = 0;
		double p_value = 0;
		for(E query : this.Query_Maps.keySet()){
			geneset = this.Query_Maps.get(query);
			System.out.println("genenset has "+ geneset.size());
			Node_statistic = FetchStatistics(geneset);
			if(Node_statistic.size() > 0) {
			score = estimateMaxMean(Node_statistic);
			System.out.println("score to be compared "+ score);
			// The lookup by size matches because the query sizes were also computed with
			// FetchStatistics.
			TDoubleIntHashMap pop_geneset = this.population.get(Node_statistic.size());
			Zscore  = u.standerdize(score, pop_geneset);
			p_value = u.estimate_pvalue(score, pop_geneset);
			EnrichmentResults.put(query, new Results(score,p_value));
			}
		}
		 
		
	}
	
	private double pvaluebypermutation(double zscore, TDoubleIntHashMap pop_geneset,THashMap<Node,Double> node_statistic){
		
		return 0;
		
		
	}
	
	/**
	 * Keeps only members with a statistic; a repeated node becomes one key, so the size can be
	 * smaller than the list.
	 */
	private THashMap<Node, Double> FetchStatistics(LinkedList<Node> geneset){
		THashMap<Node, Double > scores = new THashMap<Node, Double>();
		for (Node n : geneset){
			if(this.Node_Statistics.contains(n)) {
				scores.put(n, this.Node_Statistics.get(n));
			}
		}
		
		return scores;
	}
	/**
	 * Collects each distinct positive scored-set size once.
	 */
	private LinkedList<Integer> getQuerysizes(THashMap<E,LinkedList<Node>> query_Maps){
		LinkedList<Integer> qsizes = new LinkedList<Integer>();
		Integer qsize = 0;
		for(E e: query_Maps.keySet()){
			qsize = FetchStatistics(query_Maps.get(e)).size();// only members with statistics are scored
			if(qsize > 0 && !qsizes.contains(qsize)){
				qsizes.add(qsize);
			}
		}
		return qsizes;
	}
	
	public THashMap<E, Results> GetEnrichmentResults(){
		return this.EnrichmentResults;
	}
	
	 
	
	/**
	 * Holds the score and p-value of one query.
	 */
	public class Results{
		private double Score;
		private double Pval;
		
		public Results(double score, double pval){
			this.setScore(score);
			this.setPval(pval);
		}

		public double getScore() {
			return Score;
		}

		public void setScore(double score) {
			Score = score;
		}

		public double getPval() {
			return Pval;
		}

		public void setPval(double pval) {
			Pval = pval;
		}
	}

}
