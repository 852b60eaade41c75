/*
 * Buffers events in a bounded queue and starts one EventWritePump on a thread of its own executor,
 * which drains the queue into the given connector.
 */
package ru.dz.map_tracker.db;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Pumps events from in queue to a database.
*/
public class EventWriteQueue
{
    private final ExecutorService exec = Executors.newCachedThreadPool();
    private final BlockingQueue<TargetEvent> inQueue = new ArrayBlockingQueue<>(1000);
    private final EventWritePump pump;
    
    public EventWriteQueue(IDbConnector dbConnector) 
    {
        pump = new EventWritePump(dbConnector, inQueue);
        exec.execute( pump );
    }

    public void enqueue(TargetEvent e) 
    {
        // offer never blocks the caller; once 1000 events are waiting, the new event is dropped
        // and reported as data loss.
        boolean done = inQueue.offer(e);
        if(done) return;
        ErrorLogDialog.addError("Event queue data loss: "+e);
    }
    
}
