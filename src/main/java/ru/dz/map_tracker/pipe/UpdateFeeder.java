package ru.dz.map_tracker.pipe;

import ru.dz.map_tracker.api.pojo.TargetUpdate;

/**
 * 
 * 
 * Abstract source of updates
 * 
 * 
 *
 */
public interface UpdateFeeder extends Runnable
{

    /**
     * Blocks waiting for next update.
     * @return null if no update is available.
     */
    public TargetUpdate getUpdate();
    
    /**
     * Pipeline that this feeder delivers its updates to.
     */
    public void setDestination( DataPipeLine pipeLine );
    
    
    
    
}
