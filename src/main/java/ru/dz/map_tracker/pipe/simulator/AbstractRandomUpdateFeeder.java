/*
 * Base for simulated targets. Each subclass keeps a current position in point and a prefilled
 * update builder in ref, and getUpdate turns them into one target update per call. getUpdate waits
 * 100 ms and returns null while the simulator is disabled in saved state. Otherwise it calls the
 * subclass's updateSelf to move point and adjust height, then stamps the builder with the current
 * time and position before building. start and stop do nothing here.
 */
package ru.dz.map_tracker.pipe.simulator;

import java.time.Instant;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;
import ru.dz.map_tracker.pipe.AbstractUpdateFeeder;

public abstract class AbstractRandomUpdateFeeder extends AbstractUpdateFeeder
{
    protected GeoPosition point;
    protected TargetUpdateBuilder ref;
    /**
     * Shared by every instance of every subclass, so each feeder constructed takes the next
     * number, starting at 70, as its target number.
     */
    private static int idCounter =70; 

    protected AbstractRandomUpdateFeeder(GeoPosition startPoint, String type)
    {
        point = startPoint;
        
        ref =
            new TargetUpdateBuilder()
                .setHeight(100)
                .setSpeed(0)
                .setDirection(0.0)
                .setId(new TargetId( new RadarId(type, 0,0), idCounter++ ));
    }
    
    
    private final static double SHIFT = 0.001;
    
    protected double randomShift()
    {
        // Uniform in [-0.001, 0.001): a Math.random() of 0.75 gives 0.0015 - 0.001 = 0.0005.
        return (Math.random() * SHIFT * 2) - SHIFT;
    }

    @Override
    protected void start()
    {
    }
    
    @Override
    protected void stop()
    {
    }

    
    @Override
    public final TargetUpdate getUpdate()
    {
        try {
            // Paces the feed to at most about ten updates a second.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Kept for the pump loop, which ends on it.
            Thread.currentThread().interrupt();
        }
        
        // Checked before updateSelf, so a disabled simulator also freezes the target's movement.
        if( ! SavedState.get().enableSimulator ) return null;
        
        updateSelf();
        // No point, such as between replays of a track: nothing to send.
        if( point == null ) return null;
        ref.setTime(Instant.now());
        ref.setPosition(point);
        
        return ref.build();
    }

    protected abstract void updateSelf();


}
