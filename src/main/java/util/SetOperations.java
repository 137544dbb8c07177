/*
 * Set helpers that build a new THashSet for union, intersection, difference and copy, leaving the
 * argument sets unchanged, and that split a Stack into sets around one position.
 */
package util;

import gnu.trove.set.hash.THashSet;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Stack;

public class SetOperations<V> {
    public THashSet<V> union(THashSet<V> s1, THashSet<V> s2){
        THashSet<V> s3 = new THashSet<V>();
        s3.addAll(s1);
        s3.addAll(s2);
        return s3;
    }
    public THashSet<V> intersect (THashSet<V> common, THashSet<V> cliq){
        THashSet<V> s3 = new THashSet<V>();
        s3.addAll(common);
        s3.retainAll(cliq);
        return s3;
    }
    public THashSet<V> difference (THashSet<V> s1, THashSet<V> s2){
        THashSet<V> s3 = new THashSet<V>();
        s3.addAll(s1);
        s3.removeAll(s2);
        return s3;
    }
    /**
     * A Stack iterates from the bottom (first pushed) to the top, so index counts from the bottom;
     * e.g. [a,b,c] with index 1 gives the list [{a},{b},{c}], and an index outside the stack
     * leaves the middle set empty.
     */
    public LinkedList<THashSet<V>> split (Stack<V> S, int index){
        LinkedList<THashSet<V>> sets = new LinkedList<THashSet<V>>();
        THashSet<V> pre = new THashSet<V>();
        THashSet<V> post = new THashSet<V>();
        THashSet<V> indexnode = new THashSet<V>();
        int i=0;
        for(V n : S){
            if(i < index) {
                pre.add(n);
            }
            else if(i > index) {
                post.add(n);
            }
            else if(i == index) {
                indexnode.add(n);
            }
            i++;
        }
        sets.add(pre);
        sets.add(indexnode);
        sets.add(post);
        return sets;
    }
    public THashSet<V> CopySet(THashSet<V> p1){
        THashSet<V> p2 = new THashSet<V>();
        p2.addAll(p1);
        return p2;
    }
    THashSet<V> pre = new THashSet<V>();
    /**
     * Copies inter first so that retainAll does not alter the caller's collection.
     */
    public THashSet<V> intersect(Collection<? extends V> inter, THashSet<Node> cliq) {
        THashSet<V> s3 = new THashSet<V>();
        s3.addAll(inter);
        s3.retainAll(cliq);
        return s3;
    }
}
