/*
 * Holds one query: pathway, enzyme, symbol, EC id and a set of query nodes, built either from a
 * tab-separated row or from given values.
 */
package util;

import gnu.trove.set.hash.THashSet;

public class Query
{
	private String id;
	private String pathway;
	private String enzyme;
	private String symbol;
	private String ECid;
	private THashSet<Node> queries = new THashSet<Node>();
	
	public Query(String row,String id)
	{
		utils u= new utils();
		// The row needs at least five tab-separated fields; the fifth is a comma-separated node
		// list where entries containing "--" are skipped, so "a,--,b" yields nodes a and b.
		String[] arr=row.split("\t");
		pathway = arr[0];
		enzyme = arr[1];
		symbol=arr[2];
		ECid=arr[3];
		setId(id);
		String[] queryset = arr[4].split(",");
		for(int i=0;i<queryset.length;i++)
		{
			if(queryset[i].contains("--")==false)
			{
				queries.add(new Node(queryset[i]));
			}
		}
	}
	public Query(String Id,String Pathway, String Enzyme,String Symbol,String ecid,THashSet<Node> Queries)
	{
		this.pathway=Pathway;
		this.enzyme=Enzyme;
		this.symbol=Symbol;
		this.ECid=ecid;
		this.queries=new THashSet<Node>();
		this.queries.addAll(Queries);
		this.id=Id;
	}
	public String getpathway()
	{
		return pathway;
	}
	public String getenzyme()
	{
		return enzyme;
	}
	public String getSymbol()
	{
		return symbol;
	}
	public String getECid()
	{
		return ECid;
	}
	public THashSet<Node> getqueries()
	{
		return queries;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
