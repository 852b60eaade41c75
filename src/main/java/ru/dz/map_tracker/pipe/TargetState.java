/*
 * Holds what is known about one tracked target: its fixed id, the latest update, newest-first
 * lists of positions and updates, the geo zone it is in, and its duplicate-group membership. The
 * constructor takes the id from the first update and feeds that update through add, so lastUpdate
 * is set before any getter reads it. Each later update also goes through add, which compares the
 * target's zone with the previous one to log enter and leave events, then prepends to both lists.
 * The group and the suppressed flag are written by TargetDupGroup when targets are grouped and a
 * primary is chosen.
 */
package ru.dz.map_tracker.pipe;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.zone.GeoZone;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.util.HistoryList;

public class TargetState
{
    /** Target id, constant */
    private final TargetId id;

    /** Last update and its timestamp */
    private Instant lastUpdateTime = Instant.now();

    /** Reference to last update we have */
    private TargetUpdate lastUpdate = null;
    
    
    /** Inside this zone */
    private GeoZone inZone; 
    
    /**
     * Positions only, newest first, kept in step with history.
     */
    private final HistoryList<GeoPosition> tail =  new HistoryList<>();
    
    /** List of last updates */
    private final HistoryList<TargetUpdate> history = new HistoryList<>();

    /** Part of this duplicate group */
    private TargetDupGroup group;
    /**
     * True when this target is in a duplicate group but another member was chosen as primary; set
     * by TargetDupGroup.
     */
    private boolean suppressed = false;

    
    
    public TargetState( TargetUpdate u )
    {
        id = u.getId();
        
        add(u);
    }
    
     
    public void add( TargetUpdate u )
    {
        if( !u.getId().equals(id) )
            throw new RuntimeException("update with wron id!");
                
        this.lastUpdate = u;
        this.lastUpdateTime = Instant.now();
        
        // First check for zone events
        
        GeoZone newZone = MapFrame.checkGeoZones(u.getPosition());
        
        // Zones are compared by reference. Moving straight from one zone into another logs the
        // leave event before the enter event.
        if( inZone != newZone )
        {
            if( inZone != null )
            {
                ErrorLogDialog.addEvent( new TargetEvent(EventType.TargetLeavesZone,
                        u,
                        inZone.getName(),
                        "Выход из зоны "+inZone+" цель "+u
                        ));
            }
            if( newZone != null )
            {
                ErrorLogDialog.addEvent( new TargetEvent(EventType.TargetEntersZone,
                        u,
                        newZone.getName(),
                        "Вход зону "+newZone+" цель "+u
                        ));
            }
            
            inZone = newZone;
        }
        
        
        // Now update tail
        
        GeoPosition p = u.getPosition();
        
        // Newest position and update are kept at index 0.
        tail.add(0, p);
        history.add(0, u);
    }

    public TargetId getId() 
    {
        return id;
    }

    public HistoryList<GeoPosition> getTail() 
    {
        return tail;
    }
    

    public HistoryList<TargetUpdate> getHistory() 
    {
        return history;
    }
    
    
    public boolean isOutdated()
    {
        // until counts whole seconds only, so with a timeout of 30 an age of 30.9 s gives 30 and
        // is not yet outdated, while 31 s is.
        long secondsSinceUpdate = lastUpdateTime.until(Instant.now(), ChronoUnit.SECONDS);
        
        if( secondsSinceUpdate > SavedState.get().targetStateTimeout )
            return true;
        
        return false;
    }


    public boolean isInZone() 
    {
        if( inZone != null ) return true;
        
        return false;
    }
    
    public GeoZone getZone()
    {
        return inZone;
    }


    public GeoPosition getPosition()
    {
        return lastUpdate.getPosition();
    }

    public float getHeight()
    {
        return lastUpdate.getHeight();
    }

    
    /**
     * Type from the latest update only; TargetDupGroup.similarity treats targets whose current
     * types differ as unrelated.
     */
    public int getType() 
    {
        return lastUpdate.getType();
    }


    public String getTypeName()
    {
        return lastUpdate.getTypeName();
    }


    public void setGroup(TargetDupGroup group)
    {
        this.group = group;
    }
    
    public TargetDupGroup getGroup()
    {
        return this.group;
    }
    
    public boolean isInGroup()
    {
        if( group != null ) return true;
        
        return false;
    }
    
    public void setSuppressed( boolean b)
    {
        suppressed = b;
    }

    public boolean isSuppressed()
    {
        return suppressed;
    }
    
}
