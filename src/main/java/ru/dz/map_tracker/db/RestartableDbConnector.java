/*
 * Wraps a DbConnector that a background daemon thread opens and reopens every ten seconds whenever
 * it is missing. The connection starts absent, so writes made before the first successful attempt,
 * or after a failed operation until the next attempt succeeds, return without storing anything.
 * Writes, reconnect and close lock this object, the same lock the loop holds while opening, so the
 * connector is never swapped during a write. Loads are not served here and return null.
 */
package ru.dz.map_tracker.db;

import java.io.IOException;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.List;

import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.ui.bar.MsgBarIconErrorMessage;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class RestartableDbConnector implements IDbConnector
{
    private       final DbParameters p;
    private IDbConnector c;
    
    /**
     * Volatile so the loop sees a stop request from close without holding the lock.
     */
    private volatile boolean run = true;
    
    private MsgBarIconErrorMessage msg = null;
    
    public RestartableDbConnector(DbParameters p, String name) 
    {
        this.p = p;
        String dbname = p.getConnectString()+" ("+name+")";
        msg = new MsgBarIconErrorMessage("Нет связи с БД "+dbname);
        Thread t = new Thread(()->reconnectLoop());
        t.setName("reconnect for "+p.getConnectString());
        t.setDaemon(true);
        t.start();
    }
    
    private void reconnectLoop() 
    {
        // again marks an ongoing failure streak, so the exception and status-bar message appear
        // once per streak; first makes the DbDisconnect event appear only for the first failure
        // ever.
        boolean again = false;
        boolean first = true;
        
        while(run)
        {
            try 
            {
                // The sleep comes before the attempt, so the first connect happens about ten
                // seconds after construction.
                Thread.sleep(10000);
                if(!run) break;

                synchronized(this)
                {
                    if( c == null )
                    {
                        c = new DbConnector( p );
                        again = false;
                        
                        ErrorLogDialog.addEvent(new TargetEvent(EventType.DbConnect, p.getConnectString()));
                        showInformer(false);
                    }
                }
            } 
            catch(Exception e) 
            {
                // Report only once, when it started to happen
                if(!again) 
                {
                    ErrorLogDialog.addException(e);
                    
                    showInformer(true);
                }
                again = true;

                if( first) ErrorLogDialog.addEvent(new TargetEvent(EventType.DbDisconnect, p.getConnectString()));
                first = false;
            }
        }
    }

    private void showInformer(boolean active) 
    {
        msg.setActive(active);
    }

    @Override
    synchronized
    public void reconnect() throws IOException 
    {
        doReconnect();
    }
    
    private void doReconnect() throws IOException 
    {
        // c is cleared only after close returns, which lets the loop open a new connector on its
        // next pass.
        if( c != null) c.close();
        c = null;
    }

    @Override
    synchronized
    public void close() throws IOException 
    {
        // Stops the loop after its current sleep; clearing c then closes the open connection.
        run = false;
        reconnect();
    }

    private void tryDbOp( DbcConsumer consumer )  throws SQLException
    {
        if(c == null) return;
        try 
        {
            // Any failure, not only SQLException, drops the connection, is logged, and is rethrown
            // to the caller.
            consumer.accept(c);
        } 
        catch(Exception e) 
        {
            try 
            {
                doReconnect();
            }catch(Throwable e1) 
            { }
            ErrorLogDialog.addException(e);
            ErrorLogDialog.addEvent(new TargetEvent(EventType.DbDisconnect, p.getConnectString()));
            throw e;
        }        
    }
    
    @Override
    synchronized
    public void store(TargetUpdate update) throws SQLException 
    {
        tryDbOp( ic -> ic.store(update) );
    }

    @Override
    synchronized
    public void store(TargetEvent event) throws SQLException 
    {
        tryDbOp( ic -> ic.store(event) );
    }

    @Override
    public List<LocalDateTime> loadUniqueDates() throws SQLException 
    {
        return null;
    }

    @Override
    public List<LocalDateTime> loadEventsUniqueDates() throws SQLException 
    {
        return null;
    }

    @Override
    public List<TargetUpdate> loadRows(TargetFilter filter) throws SQLException 
    {
        return null;
    }

    @Override
    public List<TargetEvent> loadEventRows(LocalDateTime from, LocalDateTime to) throws SQLException 
    {
        return null;
    }

}
