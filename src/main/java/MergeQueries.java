/*
 * Reads two query files, named by the first two arguments relative to the working directory, and
 * compares every query of the first set with every query of the second. For each pair it prints a
 * tab-separated line and scores the overlap as twice the shared member count over the summed
 * member counts. Each pair goes into the highest of three bands (0.75, 0.5 or 0.25) it reaches.
 * The three bands are then written to fixed file names in the working directory.
 */
import gnu.trove.set.hash.THashSet;

import io.ReadFile;
import io.writeFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import util.Node;
import util.Query;
import util.SetOperations;
import util.utils;

//This program calculates the overlap between two sets of enzyme queries predicted to be involved in the same pathway/function. 
//It writes the query pairs sharing at least 75, 50 or 25 percent of their members to separate files

public class MergeQueries {

	public static void main(String[] args) throws IOException{
		
		SimpleDateFormat ft = new SimpleDateFormat ("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		System.out.println("Program started running at "+ft.format(new Date().getTime()));

		utils util1 = new utils();
		writeFile wf = new writeFile();

		
		String Directory = System.getProperty("user.dir").concat("/");

        

		
		String Mapfile = Directory+args[0];
        
		ReadFile file1 = new ReadFile (Mapfile);
		LinkedList<String> mappings = file1.OpenFile();
		// OpenFile's result is indexed at 0 here, so an empty input file makes get(0) throw before
		// any query is parsed.
		System.out.println(mappings.get(0));
		// Queries are collected into a hash set, so equal queries are kept once and iteration
		// order does not follow the file.
		THashSet<Query> queries1 = new THashSet<Query>();
		queries1.addAll(util1.GetQueries(mappings));
		System.out.println("Number of queries "+queries1.size());
		
		
		
		Mapfile = Directory+args[1];
		file1 = new ReadFile (Mapfile);
		mappings = file1.OpenFile();
		System.out.println(mappings.get(0));
		THashSet<Query> queries2 = new THashSet<Query>();
		queries2.addAll(util1.GetQueries(mappings));
		System.out.println("Number of queries "+queries2.size());
		
		SetOperations<Node> Set = new SetOperations<Node>();
		
		ArrayList<String> query_75 = new ArrayList<String>();
		ArrayList<String> query_50 = new ArrayList<String>();
		ArrayList<String> query_25 = new ArrayList<String>();
		utils u = new utils();
		THashSet<Node> intersect = new THashSet<Node>();
		int q1size=0;
		int q2size=0;
		THashSet<Node> q1members = new THashSet<Node>();
		THashSet<Node> q2members = new THashSet<Node>();
		for(Query q1:queries1){
			q1members = q1.getqueries();
			q1size = q1members.size();
			for(Query q2:queries2){
				q2members = q2.getqueries();
				q2size = q2members.size();
				intersect = Set.intersect(q1members, q2members);
				// Columns are first enzyme, first size, second enzyme, second size, shared count
				// and overlap score, printed for every pair whatever its score.
				System.out.println(q1.getenzyme()+"\t"+q1size+"\t"+q2.getenzyme()+"\t"+ q2size +"\t"+Set.intersect(q1members, q2members).size()+"\t"+2.0*intersect.size()/(q1size+q2size));
				// Worked example: sizes 4 and 6 with 3 shared give 2.0*3/10 = 0.6, which fails
				// 0.75 and lands in the 50 band. The else-if chain puts each pair in one band at
				// most. If both sizes are 0 the double division gives NaN, every comparison is
				// false and no band takes the pair.
				if(2.0*intersect.size()/(q1size+q2size) >= 0.75){
					query_75.add(q1.getpathway()+"\t"+q1.getenzyme()+"\t"+u.sticknodes(q1.getqueries())+"\t"+u.sticknodes(q2.getqueries())+"\t"+q2.getenzyme()+"\t"+q2.getpathway());
				}
				else if(2.0*intersect.size()/(q1size+q2size) >= 0.5){
					query_50.add(q1.getpathway()+"\t"+q1.getenzyme()+"\t"+u.sticknodes(q1.getqueries())+"\t"+u.sticknodes(q2.getqueries())+"\t"+q2.getenzyme()+"\t"+q2.getpathway());	
				}
				
				else if(2.0*intersect.size()/(q1size+q2size) >= 0.25){
					query_25.add(q1.getpathway()+"\t"+q1.getenzyme()+"\t"+u.sticknodes(q1.getqueries())+"\t"+u.sticknodes(q2.getqueries())+"\t"+q2.getenzyme()+"\t"+q2.getpathway());					
				}
			}
		}
		
		
		// Pairs scoring below 0.25 appear only in the printed output and are written to no file.
		wf.writeToFile(query_75, Directory+"75_percent_shared.txt");
		wf.writeToFile(query_50, Directory+"50_percent_shared.txt");
		wf.writeToFile(query_25, Directory+"25_percent_shared.txt");
		
		
		
		
	}
	
	

}
