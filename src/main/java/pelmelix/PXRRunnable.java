package pelmelix;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import util.Edge;
import util.Node;

public class PXRRunnable implements Runnable{

	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private final ConcurrentHashMap<Integer, Node> DList;
	private final LinkedBlockingQueue<String> Results;
	private final int b,e,min_c;
	
	public PXRRunnable(ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<Integer, Node> dlist2, LinkedBlockingQueue<String> results,int beg,int end,int minc){
		Graph=graph;
		DList=dlist2;
		Results = results;
		b=beg;
		e=end;
		min_c=minc;
	}

	@Override
	public void run() {
		PXR pxr = new PXR(Graph,DList,Results,min_c);
		try {
			pxr.ExtractPRXSets(b, e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}		
	}

}
