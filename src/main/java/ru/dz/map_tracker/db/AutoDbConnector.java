package ru.dz.map_tracker.db;

import java.io.IOException;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.List;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/** 
 * Тот же самый интерфейс, что и DbConnector, но может подсоединяться к нескольким
 * кандидатам в базы данных, и прозрачно перекидывать соединение на ту БД, которая отвечает.
 */
public class AutoDbConnector implements IDbConnector
{
    /**
     * Candidates in the order they are tried. The default constructor puts db1 before db2.
     */
    private final DbParameters[] dbs;
    private DbConnector c;

    public AutoDbConnector(DbParameters... connectors) 
    {
        dbs = connectors;
    }

    public AutoDbConnector() 
    {
        this(SavedState.getDb1Parameters(), SavedState.getDb2Parameters());
    }

    /**
     * Each call closes the current connection and opens a new one. Candidates are tried in array
     * order and the first that connects is used, so earlier entries take priority. Throws
     * SQLException, with the last candidate's failure as its cause, when none connects.
     */
    private IDbConnector getConnector() throws SQLException
    {
        Throwable failure = null;
        // First, close existed
        ErrorLogDialog.logException(() -> close());

        // Now iterate all possible options
        for (DbParameters parameters : dbs)
        {
            try
            {
                c = new DbConnector(parameters); 
                return c;
            } 
            catch(Throwable e ) 
            {    
                failure = e;
            }
        }
        // no db
        ErrorLogDialog.addError("AutoDbConnector: No available database found");
        throw new SQLException("AutoDbConnector: No available database found", failure);
    }

    @Override
    public void close() throws IOException 
    {
        if(c != null) c.close();
    }

    @Override
    public void reconnect() throws IOException 
    {
        // Only closes. The next operation opens a connection again through getConnector.
        close();
    }

    @Override
    public void store(TargetUpdate update) throws SQLException 
    {
        getConnector().store(update);
    }
    
    @Override
    public void store(TargetEvent event) throws SQLException 
    {
        getConnector().store(event);
    }
    
    @Override
    public List<LocalDateTime> loadUniqueDates() throws SQLException
    {
        return getConnector().loadUniqueDates();
    }
    
    @Override
    public List<LocalDateTime> loadEventsUniqueDates() throws SQLException
    {
        return getConnector().loadEventsUniqueDates();
    }

    @Override
    public List<TargetUpdate> loadRows(TargetFilter filter) throws SQLException {
        return getConnector().loadRows(filter);
    }

    @Override
    public List<TargetEvent> loadEventRows(LocalDateTime from, LocalDateTime to) throws SQLException 
    {
        return getConnector().loadEventRows(from, to);
    }


}
