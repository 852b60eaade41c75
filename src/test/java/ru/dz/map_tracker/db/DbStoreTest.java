/*
 * Exercises the database layer against a live PostgreSQL. Target updates written by DbUpdatePusher
 * and events written by EventWriteQueue are read back through AutoDbConnector, and a wrong
 * password must surface as an SQLException with a cause. Writes happen on other threads, so reads
 * poll through waitFor until the expected row count appears.
 */
package ru.dz.map_tracker.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;
import ru.dz.map_tracker.pipe.DbUpdatePusher;

/** Runs against the local PostgreSQL set up as the README says (.ci/run does it). */
class DbStoreTest {
    /**
     * Shared connection parameters; the failure test uses the same URL and user with another
     * password.
     */
    static final DbParameters DB = new DbParameters("jdbc:postgresql://127.0.0.1:5432/maptracker", "tracker", "tracker");

    /** Updates pushed to the database are listed by date and found again through the history filter. */
    @Test
    void targetUpdatesAreStoredAndLoaded() throws Exception {
        // A random latitude between 10 and 11 keeps this run's rows apart from rows of earlier
        // runs, so the narrow latitude filter below finds only these two.
        double lat = 10 + Math.random();
        TargetId id = new TargetId(new RadarId("#db", 1, 2), 7);
        // The builder is reused: each build takes the id and time set here plus the position and
        // height set just before it.
        TargetUpdateBuilder b = new TargetUpdateBuilder().setId(id).setTime(Instant.now());
        DbUpdatePusher pusher = new DbUpdatePusher(new DbConnector(DB));
        // The pusher is started on its own thread before updates are given to it.
        new Thread(pusher).start();
        pusher.acceptInput(b.setPosition(new GeoPosition(lat, 20)).setHeight(100).build());
        pusher.acceptInput(b.setPosition(new GeoPosition(lat, 20.001)).setHeight(300).build());

        AutoDbConnector db = new AutoDbConnector(DB);
        TargetFilter f = new TargetFilter();
        // The window is 0.0001 degrees either side of lat; both updates share that latitude.
        f.setLatFilter(lat - 0.0001, lat + 0.0001);
        // Waits for exactly two rows; rows.get(1) must be the second update, at longitude 20.001.
        List<TargetUpdate> rows = waitFor(() -> db.loadRows(f), 2);
        assertEquals(id, rows.get(0).getId());
        assertEquals(20.001, rows.get(1).getLon(), 1e-4);

        // The height range 200 to 400 applies once the limit is enabled; only the 300 m update
        // lies inside it, so one row.
        f.setHeightFilter(200, 400);
        f.enableHeightLimit(true);
        assertEquals(1, db.loadRows(f).size());
        assertTrue(db.loadUniqueDates().stream().anyMatch(d -> d.toLocalDate().equals(LocalDate.now())));
        // Ends the pusher thread started above.
        pusher.shutDown();
    }

    /** Events queued for the database are listed for their time slot. */
    @Test
    void eventsAreStoredAndLoaded() throws Exception {
        // A nanoTime suffix marks this run's event so it can be picked out among other events by
        // its text.
        String object = "test-" + System.nanoTime();
        new EventWriteQueue(new DbConnector(DB)).enqueue(new TargetEvent(EventType.HeartBeat, object, Instant.now(), "ping"));

        AutoDbConnector db = new AutoDbConnector(DB);
        LocalDateTime now = LocalDateTime.now();
        // Events are read for one minute either side of now, then filtered to those mentioning
        // this run's object.
        List<TargetEvent> rows = waitFor(() -> db.loadEventRows(now.minusMinutes(1), now.plusMinutes(1)).stream()
                .filter(e -> e.toString().contains(object)).toList(), 1);
        assertTrue(rows.get(0).toString().contains("ping"));
        assertTrue(db.loadEventsUniqueDates().stream().anyMatch(d -> d.toLocalDate().equals(LocalDate.now())));
    }

    /** With no database reachable a load fails as an SQL error that carries the connection failure. */
    @Test
    void noDatabaseIsAnSqlError() {
        AutoDbConnector db = new AutoDbConnector(new DbParameters("jdbc:postgresql://127.0.0.1:5432/maptracker", "tracker", "wrong"));
        // The load must fail with an SQLException, and its cause must carry the connection
        // failure.
        SQLException e = assertThrows(SQLException.class, db::loadUniqueDates);
        assertNotNull(e.getCause());
    }

    /**
     * Calls load once, then up to 50 more times at 100 ms while fewer than n rows come back, about
     * 5 s in all. It asserts exactly n, so too many rows fail too. For example, with n = 2, rows
     * seen as 0, 0, 2 return after two retries.
     */
    private static <T> List<T> waitFor(Callable<List<T>> load, int n) throws Exception {
        List<T> rows = load.call();
        for( int i = 0; i < 50 && rows.size() < n; i++ ) {
            Thread.sleep(100);
            rows = load.call();
        }
        assertEquals(n, rows.size());
        return rows;
    }
}
