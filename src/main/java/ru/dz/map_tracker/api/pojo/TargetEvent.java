/*
 * Records one logged event about an object: its type, the object's name, the object's own time, an
 * optional short parameter and a message, plus the time the record was made. New events are handed
 * to the global state through write, and store inserts one as a table row. load and the ResultSet
 * constructor read rows back in the same column order, and loadUniqueDates lists the days that
 * have events. As a ListableItem, an event can be marked current but never selected.
 */
package ru.dz.map_tracker.api.pojo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.map.ListableItem;

public class TargetEvent implements ListableItem {
    private final EventType type;
    private final String object;
    private Instant objectTime = null;
    private String parameter = null; // for short string
    /**
     * Defaults to construction time; rows read from the database replace it with the stored value.
     */
    private Instant regTime = Instant.now(); // time it was created, may be different from objectTime
    private String message = null;
    private boolean current;

    public TargetEvent(EventType type, String object) {
        this.type = type;
        this.object = object;
    }
    public TargetEvent(EventType type, String object, Instant time, String message) {
        this.type = type;
        this.object = object;
        objectTime = time;
        this.message = message;
    }
    public TargetEvent(EventType type, String object, Instant time, String parameter, String message) {
        this.type = type;
        this.object = object;
        objectTime = time;
        this.parameter = parameter;
        this.message = message;
    }
    public TargetEvent(EventType type, TargetUpdate u, String message) {
        this.type = type;
        // An update contributes its id as the object name and its time as the object time.
        this.object = u.getId().toString();
        objectTime = u.getTime();
        this.message = message;
    }
    public TargetEvent(EventType type, TargetUpdate u, String parameter, String message) {
        this.type = type;
        this.object = u.getId().toString();
        objectTime = u.getTime();
        this.parameter = parameter;
        this.message = message;
    }
    public TargetEvent(ResultSet r) throws SQLException {
        objectTime = r.getTimestamp(1).toInstant();
        regTime = r.getTimestamp(2).toInstant();
        int typeOrd = r.getInt(3);
        // The type is stored as an ordinal, so reordering or inserting EventType constants changes
        // the meaning of stored rows, and an ordinal past the end throws.
        type= EventType.values()[typeOrd];
        object = r.getString(4);
        parameter = r.getString(5);
        message = r.getString(6);
    }

    @Override
    public String toString() {
        if( parameter != null )
            return String.format("%s %16s: %s -> %s (%s)", timeToString(), object, type, parameter, message);
        return String.format("%s %16s: %s (%s)", timeToString(), object, type, message);
    }

    public static String getListHeader() {
        return "Время           Объект          Тип                     Инфо";
    }

    private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM HH:mm:ss");

    public String timeToString() {
        // Prefers the object's time and falls back to registration time; the format has no year
        // and uses the JVM default time zone.
        Instant time = this.objectTime;
        if( time == null )
            time = this.regTime;
        if( time == null ) return "?t";

        Date date = Date.from(time);
        return formatter.format(date);
    }

    public void write() {
        // Hands the event to the global state queue instead of writing to the database here.
        GlobalState.get().enqueueEvent(this);
    }

    public void store(Connection connection) throws SQLException {
        // VALUES has no column list, so the six bindings must follow the table's column order:
        // object time, registration time, type ordinal, object, parameter, message.
        try( PreparedStatement p = connection.prepareStatement("INSERT INTO TargetEvent VALUES( ?, ?, ?, ?, ?, ? );") ) {
            // Missing times are set to now on this object before binding, so storing an event also
            // changes it.
            if( objectTime == null ) objectTime = Instant.now();
            if( regTime == null ) regTime = Instant.now();
            p.setTimestamp(1, Timestamp.from(objectTime));
            p.setTimestamp(2, Timestamp.from(regTime));
            p.setInt(3, type.ordinal());
            p.setString(4, this.object);
            p.setString(5, parameter);
            p.setString(6, message);
            p.executeUpdate();
        }
    }

    public static List<TargetEvent> load(Connection connection, LocalDateTime from, LocalDateTime to) throws SQLException {
        try( PreparedStatement s = connection.prepareStatement("SELECT * FROM TargetEvent WHERE " +
                    " objectTime >= ? AND objectTime <= ?;") ) {
            int p = 1;
            System.out.println("from " + from + " to "+to);
            // Timestamp.valueOf interprets the LocalDateTime in the JVM default time zone.
            s.setTimestamp(p++, Timestamp.valueOf(from));
            s.setTimestamp(p++, Timestamp.valueOf(to));
            List<TargetEvent> out = new ArrayList<>();
            try (ResultSet r = s.executeQuery()) {
                while (r.next()) {
                    out.add(new TargetEvent(r));
                }
            }
            return out;
        }
    }
    public static List<LocalDateTime> loadUniqueDates(Connection connection) throws SQLException {
        try( PreparedStatement s = connection.prepareStatement("SELECT DISTINCT cast(objectTime as DATE) FROM TargetEvent ;") ) {
            List<LocalDateTime> out = new ArrayList<>();
            try (ResultSet r = s.executeQuery()) {
                while (r.next()) {
                    // Each distinct date comes back as a LocalDateTime at midnight of that day.
                    out.add(r.getTimestamp(1).toLocalDateTime());
                }
            }
            return out;
        }
    }

    @Override
    public boolean isSelected() {
        // Events cannot be selected: this always reports false, and toggleSelected does nothing.
        return false;
    }

    @Override
    public void toggleSelected() {

    }

    @Override
    public void setCurrent(boolean b) {
        current = b;
    }

    @Override
    public boolean isCurrent() {
        return current;
    }
}
