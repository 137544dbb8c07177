/*
 * Builds subgraphs of the undirected graph given at construction by copying the edges that pass a
 * test into a new graph. The tests are: edges within K steps of a set of source vertices, edges
 * whose two endpoints both lie in a given collection, and edges whose two endpoints both belong to
 * listed species. Each method only reads its input graph and returns a separate graph that holds
 * the same edge and vertex objects.
 */
package filtering;

import edu.uci.ics.jung.algorithms.filters.Filter;
import edu.uci.ics.jung.algorithms.filters.KNeighborhoodFilter;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.set.hash.THashSet;

import java.util.ArrayList;
import java.util.Collection;

import util.EdgeFormat;
import util.Node;

public class FilterNets<V extends Node, E extends EdgeFormat<V>> {

    private UndirectedSparseGraph<V, E> G;

    public FilterNets(UndirectedSparseGraph<V, E> graph) {
        this.G = graph;
    }

    public UndirectedSparseGraph<V, E> KStepNet(int K, THashSet<V> sources) {

        UndirectedSparseGraph<V, E> KstepNet = new UndirectedSparseGraph<V, E>();
        // With IN_OUT the neighbourhood spreads along edges in either direction from each source
        // vertex.
        Filter<V, E> filter = new KNeighborhoodFilter<V, E>(sources, K, KNeighborhoodFilter.EdgeType.IN_OUT);
        Graph<V, E> temp = filter.transform(G);

        // Only edges are copied, so a vertex that the filter reaches but that has no edge does not
        // appear in the returned graph.
        for (E e : temp.getEdges()) {
            KstepNet.addVertex(e.getSource());
            KstepNet.addVertex(e.getDest());
            KstepNet.addEdge(e, e.getSource(), e.getDest());
        }

        return KstepNet;
    }


    public UndirectedSparseGraph<V, E> Filterwithinvertices(UndirectedSparseGraph<V, E> net, Collection<V> root) {
        UndirectedSparseGraph<V, E> filterednet = new UndirectedSparseGraph<V, E>();

        for (E e : net.getEdges()) {
            // Both endpoints must be in root, so an edge with only one endpoint inside is dropped.
            if (root.contains(e.getSource()) && root.contains(e.getDest())) {
                filterednet.addVertex(e.getSource());
                filterednet.addVertex(e.getDest());
                filterednet.addEdge(e, e.getSource(), e.getDest());
            }
        }
        return filterednet;
    }


    //Select the interaction between the defined species.
    public UndirectedSparseGraph<V, E> filterbySpecies(ArrayList<String> speciestoFilter) {

        UndirectedSparseGraph<V, E> filterednet = new UndirectedSparseGraph<V, E>();
        for (E e : G.getEdges()) {
            if (speciestoFilter.contains(e.getSource().getSpecies()) && speciestoFilter.contains(e.getDest().getSpecies())) {
                filterednet.addEdge(e, e.getSource(), e.getDest());
            }
        }
        return filterednet;
    }
}
