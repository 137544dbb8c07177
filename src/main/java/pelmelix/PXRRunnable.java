/*
 * Runs one block of positions, beg to end, of PXR.ExtractPRXSets on a worker thread, using a fresh
 * PXR over the shared graph, DList and Results. Errors are printed; on interruption the thread's
 * interrupt flag is set again so the executor can see it.
 */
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
	private final int beg,end,min_c;
	
	public PXRRunnable(ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<Integer, Node> dlist, LinkedBlockingQueue<String> results,int beg,int end,int minc){
		Graph=graph;
		DList=dlist;
		Results = results;
		this.beg=beg;
		this.end=end;
		min_c=minc;
	}

	@Override
	public void run() {
		PXR pxr = new PXR(Graph,DList,Results,min_c);
		try {
			pxr.ExtractPRXSets(beg, end);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}		
	}

}
