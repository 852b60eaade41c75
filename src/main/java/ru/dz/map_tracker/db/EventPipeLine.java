/*
 * Sends each event to up to two write queues, one per configured database, each with its own
 * self-reconnecting connector. The first queue is always built; the second is built only when the
 * second database's connect string is not blank.
 */
package ru.dz.map_tracker.db;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.TargetEvent;

/**
 * Writes all events to  up to two databases.
*/
public class EventPipeLine 
{
    private final EventWriteQueue q1;
    private EventWriteQueue q2;

    public EventPipeLine() 
    {
        q1 = new EventWriteQueue(new RestartableDbConnector(SavedState.getDb1Parameters(), "events"));
        if(SavedState.getDb2Parameters().isValid())
        {
            q2 = new EventWriteQueue(new RestartableDbConnector(SavedState.getDb2Parameters(), "events"));
        }
    }

    public void enqueue(TargetEvent e) 
    {
        if(q1 != null) q1.enqueue(e);
        if(q2 != null) q2.enqueue(e);
    }
    
}
