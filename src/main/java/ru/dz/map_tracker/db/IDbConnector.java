package ru.dz.map_tracker.db;

import java.io.Closeable;
import java.io.IOException;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.List;

import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetUpdate;

/**
 * Database connector, see {@link DbConnector} or {@link RestartableDbConnector} 
 */
public interface IDbConnector extends Closeable 
{
    /** Store given update in database. 
     * @throws SQLException 
     */
    void store(TargetUpdate update) throws SQLException;
    
    /** Store given event in database. 
     * @throws SQLException 
     */
    void store(TargetEvent event) throws SQLException;

    /** 
     * Load all unique dates by reporting time at the states table
     * @return may be null!
    */
    List<LocalDateTime> loadUniqueDates() throws SQLException;
    
    /** 
     * Load all unique dates by reporting time at the events table
     * @return may be null!
    */
    List<LocalDateTime> loadEventsUniqueDates() throws SQLException;
    
    @Override
    void close() throws IOException;

    /**
     * Drops the current connection. DbConnector reopens it at once, RestartableDbConnector leaves
     * that to its background loop, and AutoDbConnector reopens on the next operation.
     */
    public void reconnect() throws IOException;
    
    /** 
     * Load from database at given time period,
     * restrict filters optionally, see {@link TargetFilter}
     */
    public List<TargetUpdate> loadRows(TargetFilter filter) throws SQLException;

    /**
     * Events between from and to. RestartableDbConnector always returns null here.
     */
    public List<TargetEvent> loadEventRows(LocalDateTime from, LocalDateTime to) throws SQLException;
    
}
