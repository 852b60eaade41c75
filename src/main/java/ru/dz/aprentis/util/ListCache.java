package ru.dz.aprentis.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import ru.dz.aprentis.Engine;
import ru.dz.aprentis.data.AprentisList;
import ru.dz.aprentis.data.ref.AprentisCategoryReference;

/**
 * Actually this is a cache o fLists, becouse multiple View reference to same list
 * should be the same list reference.
 */
public class ListCache
{
    private final Map<ListKey,AprentisList> lists = new HashMap<>();
    
    public AprentisList getList( AprentisCategoryReference ref )
    {
        // A null view means the default view.
        return getList(ref,null);
    }
    
    public AprentisList getList( AprentisCategoryReference ref, String view)
    {
        Engine.get().checkStarted();

        AprentisList have = null;
        ListKey key = new ListKey(ref, view);
        
        // Lookup and creation share one lock, so concurrent callers for the same key get the same
        // instance. The load runs while the lock is held and blocks other lookups.
        synchronized( lists )
        {
            have = lists.get(key);
            if( have == null )
            {
                try {
                    have = new AprentisList(ref, view);
                    lists.put(key, have);
                } catch (IOException e) {
                    // Nothing is cached on failure, so the next call retries the load.
                    throw new UncheckedIOException(e);
                }
            }
        }
        
        return have;        
    }
    
    /**
     *
     * Load and put in cache, but bypass existing cache instance
     * 
     */    
    public AprentisList loadList( AprentisCategoryReference ref, String view)
    {
        Engine.get().checkStarted();

        AprentisList have = null;
        ListKey key = new ListKey(ref, view);
        
        synchronized( lists )
        {
                try {
                    have = new AprentisList(ref, view);
                    // Replaces any cached instance. Callers still holding the old list keep using
                    // it.
                    lists.put(key, have);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
        }
        
        return have;        
    }
    
}
