package ru.dz.map_tracker.pipe;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.util.HistoryList;

/**
 * 
 * 
 * Group of duplicate targets, pick one for UI
 * 
 * 
 *
 */
public class TargetDupGroup
{
    /** Minimal history length for duplicate detection */
    private static final int MIN_HISTORY = 5;
    
    /** Start similarity threashold */
    private static final double START_SIMILARITY = 0.8;
    
    /** Later on similarity can go lower, but not below this one */
    private static final double MIN_SIMILARITY = 0.6;
    
    /** Compare at most this many history entries for duplicate detection */
    private static final int REQ_COUNT = 50;


    /** These targets are duplicates of each other */
    private final Set<TargetState> group = new HashSet<>();
    
    
    /**
     * Keeps the membership set and the target's back-reference in step; both sides change
     * together.
     */
    private void add(TargetState s)
    {
        this.group.add(s);
        s.setGroup(this);
    }
    
    /**
     * Clears the back-reference too, so isInGroup() turns false for the removed target.
     */
    private void remove(TargetState s)
    {
        this.group.remove(s);
        s.setGroup(null);
    }
    
    
    /**
     * Exactly one member, the given primary, stays unsuppressed. If primary is not in the group,
     * every member is suppressed.
     */
    private void selectPrimaryTarget(TargetState primary)
    {
        for( TargetState s : group )
        {
            s.setSuppressed( s != primary );
        }
    }
    
    
    /**
     * Returns 0 for different types, or if either history has fewer than MIN_HISTORY (5) entries.
     * Otherwise it returns the mean of the pairwise update scores.
     */
    public static double similarity( TargetState sa, TargetState sb )
    {
        if( sa.getType() != sb.getType() ) return 0;

        HistoryList<TargetUpdate> ha = sa.getHistory();
        HistoryList<TargetUpdate> hb = sb.getHistory();

        if( ha.size() < MIN_HISTORY ) return 0;
        if( hb.size() < MIN_HISTORY ) return 0;
        
        // find lowwer border for the longer list
        
        int ia = 0;
        int ib = 0;
        
        if( ha.get(0).isSimilar(hb.get(0)) < START_SIMILARITY )
        {
            if( ha.get(1).isSimilar(hb.get(0)) >= START_SIMILARITY )
            {
                ia++;
            }
            else if( ha.get(0).isSimilar(hb.get(1)) >= START_SIMILARITY )
            {
                   ib++;
            }
            else return 0;
        }
        ia++;
        ib++;
        
        double similarity = 0;
        int count = 0;
        
        while(ia < ha.size() && ib < hb.size() )
        {
            double s = ha.get(ia).isSimilar(hb.get(ib));
            ia++; ib++;
            
            similarity += s;
            count++;
            
            // Gives up with 0 as soon as the running mean drops below MIN_SIMILARITY (0.6).
            if( similarity / count < MIN_SIMILARITY ) return 0;

            // The loop breaks once count exceeds REQ_COUNT, so at most 51 pairs are compared.
            if( count > REQ_COUNT ) break;
        }
        
        return similarity / count;
    }
    
    
    /**
     * The comparison is strict: a score of exactly 0.6 is not similar, and a 0 result never is.
     */
    public static boolean isSimilar( TargetState sa, TargetState sb )
    {
        double sim = similarity(sa,sb);
        if( sim > MIN_SIMILARITY ) return true;
        
        return false;
    }
    

    /**
     * Prefers sa's existing group, then sb's. A new group is created only when neither target has
     * one. A target joining another group leaves its old one.
     */
    public static TargetDupGroup makeGroup(TargetState sa, TargetState sb)
    {
        if( sa.isInGroup() )
        {
            TargetDupGroup g = sa.getGroup();
            if( sb.isInGroup() ) sb.getGroup().remove(sb);
            g.add(sb);
            return g;
        }
        
        if( sb.isInGroup() )
        {
            TargetDupGroup g = sb.getGroup();
            g.add(sa);
            return g;
        }
        
        TargetDupGroup g = new TargetDupGroup();
        g.add(sa);
        g.add(sb);
        
        return g;
    }
    

    /**
     * Needs a non-empty group, since next() throws on an empty set. The member with the longest
     * history wins. Ties go to the first member in HashSet order, which is not fixed.
     */
    public void choosePrimaryTarget()
    {
        Iterator<TargetState> i = group.iterator();
        TargetState s = i.next();
        int sz = s.getHistory().size();
        
        while( i.hasNext() )
        {
            TargetState s1 = i.next();
            int sz1 = s1.getHistory().size();
            if( sz1 > sz )
            {
                sz = sz1;
                s = s1;
            }
        }
        
        selectPrimaryTarget(s);
    }
    
    
}
