/*
 * Set that holds its members through weak references, so registering an object does not keep it
 * alive. Each reference is tied to a queue, and the garbage collector enqueues references it
 * clears. Every add or forEach drains the queue first, removing those entries from the backing
 * HashSet.
 */
package ru.dz.map_tracker.ui.animation;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.function.Consumer;

/**
 * Hash set with objects can be removed when no more
 * references left.
 *
 * @param <T> Type for references
 */
public class WeakHashSet<T>
{
    /**
     * WeakElement entries hash and compare by their referent, so the set holds each equal object
     * only once.
     */
    private HashSet<WeakElement<T>> base;

    private ReferenceQueue<T> queue;

    public WeakHashSet()
    {
        base = new HashSet<>(10);
        queue = new ReferenceQueue<>();
    }

    public void forEach(Consumer<T> action)
    {
        processQueue();

        // A referent can be cleared after processQueue ran; such entries are skipped until a later
        // call removes them.
        for( WeakReference<T> i: base )
        {
            T ro = i.get();
            if( ro == null )
                continue;

            action.accept(ro);
        }
    }

    public boolean add(T o)
    {
        processQueue();

        // Returns false when an equal live object is already present.
        return base.add(create(o,queue));
    }



    // ----------------------------------------------------------------------
    // Internals
    // ----------------------------------------------------------------------

    private final void processQueue()
    {
        WeakElement<T> wv = null;
        while( (wv = (WeakElement<T>) queue.poll()) != null )
        {
            // Removal works because the element keeps its cached hash, and equals matches it by
            // identity even though its referent is now null.
            base.remove(wv);
        }
    }

    private WeakElement<T> create( T o, ReferenceQueue<T> q )
    {
        // A null argument yields a null entry instead of a reference.
        return (o == null) ? null : new WeakElement<>(o,q);
    }

    private static class WeakElement<T> extends WeakReference<T> {
        /**
         * Taken from the referent at creation, since the referent's hashCode cannot be asked again
         * once it is cleared.
         */
        private int hash;

        private WeakElement( T o ) {
            super(o);
            hash = o.hashCode();
        }

        private WeakElement( T o, ReferenceQueue<T> q ) {
            super(o,q);
            hash = o.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof WeakElement))
                return false;
            Object t = this.get();
            Object u = ((WeakElement) o).get();
            // Two cleared elements both return null here and count as equal.
            if (t == u) {
                return true;
            }
            if (t == null || u == null) {
                return false;
            }
            return t.equals(u);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

}
