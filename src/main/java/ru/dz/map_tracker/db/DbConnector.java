/*
 * Holds one JDBC connection to a PostgreSQL database and carries out reads and writes over it.
 * Construction loads the driver and connects at once, so a DbConnector that exists has an open
 * connection. The connect string and credentials are kept so that reconnect can open a fresh
 * connection after close. Each load and store is passed straight to the static or instance methods
 * of TargetUpdate and TargetEvent, using the current connection.
 */
package ru.dz.map_tracker.db;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;

/** Connect, storing data in database */
public class DbConnector implements IDbConnector
{
    private static final Logger log = Logger.getLogger(DbConnector.class.getName());
    private Connection connection;

    // Saved here, for reconnect
    private String dbConnect;
    private String dbUserName;
    private String dbPassword;

    public DbConnector(DbParameters parameters) throws IOException 
    {
        this(parameters.getConnectString(), parameters.getUserName(), parameters.getPassword());
    }

    public DbConnector(String dbConnect, String dbUserName, String dbPassword) throws IOException 
    {
        this.dbConnect = dbConnect;
        this.dbUserName = dbUserName;
        this.dbPassword = dbPassword;

        try 
        {
            // Registers the PostgreSQL driver with DriverManager before the first getConnection; a
            // missing driver surfaces as an IOException wrapping ClassNotFoundException.
            Class.forName("org.postgresql.Driver");
            connect();
        } 
        catch (ClassNotFoundException e) 
        {
            throw new IOException(e);
        }
    }

    private void connect() throws IOException 
    {
        try 
        {
            // Replaces the connection reference without closing any earlier connection, which is
            // why reconnect calls close first.
            connection = DriverManager.getConnection(dbConnect, dbUserName, dbPassword);        
        } 
        catch (SQLException e) 
        {
            // Wrapping in IOException gives callers of both constructors one checked exception
            // type for connect problems.
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException
    {
        // Guards the case where no connection was ever assigned; after close the field still holds
        // the closed connection until connect replaces it.
        if(connection == null) return;

        try 
        {
            connection.close();
        } 
        catch (SQLException e) 
        {
            throw new IOException(e);
        }
    }

    @Override
    public void reconnect() throws IOException 
    {
        close();
        connect();
    }

    // ---------------------------------------------------------------------------
    // Read data from database
    // ---------------------------------------------------------------------------

    @Override
    public List<TargetUpdate> loadRows(TargetFilter filter) throws SQLException 
    {
        // All queries run on this one connection; when a statement fails, this class does not
        // reconnect and leaves it to the caller to call reconnect.
        return TargetUpdate.load(connection, filter);
    }

    @Override
    public List<TargetEvent> loadEventRows(LocalDateTime from, LocalDateTime to) throws SQLException 
    {
        return TargetEvent.load(connection, from, to);
    }
    
    // ---------------------------------------------------------------------------
    // Store new object
    // ---------------------------------------------------------------------------

    @Override
    public void store(TargetUpdate update) throws SQLException
    {
        update.store(connection);
    }
    
    @Override
    public void store(TargetEvent event) throws SQLException 
    {
        event.store(connection);
    }

    @Override
    public List<LocalDateTime> loadUniqueDates() throws SQLException 
    {
        return TargetUpdate.loadUniqueDates(connection);
    }

    @Override
    public List<LocalDateTime> loadEventsUniqueDates() throws SQLException 
    {
        return TargetEvent.loadUniqueDates(connection);
    }

    // ---------------------------------------------------------------------------
    // Tests
    // ---------------------------------------------------------------------------

    public static void main(String[] args) 
    {
        try (DbConnector dbc = new DbConnector("jdbc:postgresql://127.0.0.1:5432/template0", "map_user", "<db-password>");) 
        {
            // Stores one update built with the builder's defaults as a smoke test;
            // try-with-resources closes the connection whether or not the store succeeds.
            TargetUpdate u = new TargetUpdateBuilder().build();
            dbc.store(u);
            System.out.println("Запись записана");
        }
        catch(Exception ex) 
        {
            log.log(Level.SEVERE, null, ex);
        }
    }
}
