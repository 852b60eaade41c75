/*
 * One pump step takes at most one event from the shared queue and stores it through the connector.
 */
package ru.dz.map_tracker.db;

import java.sql.SQLException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.pipe.AbstractPump;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Pumps events from in queue to a database.
*/
public class EventWritePump extends AbstractPump
{
    private final IDbConnector dbConnector;
    private final BlockingQueue<TargetEvent> inQueue;
    
    public EventWritePump(IDbConnector dbConnector, BlockingQueue<TargetEvent> inQueue) 
    {
        this.dbConnector = dbConnector;
        this.inQueue = inQueue;
    }
    
    @Override
    protected void executeStep() 
    {
        try 
        {
            // Waits up to one second, so a step returns even when no events arrive.
            TargetEvent e = inQueue.poll(1, TimeUnit.SECONDS);
            if(e == null) return;
            dbConnector.store(e);
        } 
        catch (InterruptedException | SQLException ex) 
        {
            // A failed store is only logged; the event has already left the queue and is not
            // retried.
            ErrorLogDialog.addException(ex);
        }
    }

    /**
     * Nothing to prepare here; connecting is left to the connector.
     */
    @Override
    protected void start() throws Exception 
    {
    }

    @Override
    protected void stop() 
    {
        // Should be done safely, in case disconnect throws at us
        ErrorLogDialog.logException(()->dbConnector.close());
    }
    
}
